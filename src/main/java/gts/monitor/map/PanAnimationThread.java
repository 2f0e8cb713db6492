/*
 * Animates a pan over ANIMATION_STEPS ticks by moving panel.animatedOrigin from dragOrigin along
 * panVector and repainting on each tick. Once the steps run out or panVector is null, pause
 * converts the last point to map coordinates, clears the drag fields and asks the monitor to pan
 * there. start resets the counters, and the shared panel fields are changed under the panel's
 * lock.
 */
package gts.monitor.map;

import gts.client.swing.GThread;
import app.monitor.MainMonitorPanel;

import java.awt.Point;

// Animation for panning the map.
class PanAnimationThread extends GThread {
	final MapCompositePanel panel;
	final MainMonitorPanel monitor;
	final int ANIMATION_STEPS = 20;

	int stepsLeft;
	double offset;

	PanAnimationThread(MapCompositePanel panel_, int period, boolean daemon, int priority, MainMonitorPanel monitor_) {
		this.panel = panel_;
		this.monitor = monitor_;
		super(period, daemon, priority);
	}

	@Override
	public void start() {
		super.start();
		this.stepsLeft = ANIMATION_STEPS;
		this.offset = 0;
	}

	@Override
	public void run() {
		super.run();

		if (this.stepsLeft > 0 && this.panel.panVector != null) {
			synchronized (this.panel) {
				this.stepsLeft--;

				Point p = new Point(this.panel.dragOrigin);
				// At step k the fraction is k*0.05 minus the accumulated offset: the first tick
				// gives 0.05, and the second gives 0.10-0.012 = 0.088.
				Point d = new Point((int) (this.panel.panVector.x * ((ANIMATION_STEPS - this.stepsLeft) * 0.05 - offset)), (int) (this.panel.panVector.y * ((ANIMATION_STEPS - this.stepsLeft) * 0.05 - offset)));
				p.translate(d.x, d.y);

				this.offset += 0.01 + ((ANIMATION_STEPS - this.stepsLeft) * 0.002);
				this.panel.animatedOrigin = p;
			}

			this.panel.repaint();
		} else {
			this.pause();
		}
	}

	@Override
	public void pause() {
		super.pause();
		try {
			Point a = this.panel.animatedOrigin;
			if (a == null) return;

			Point b = this.panel.toMapPoint(new Point(a));
			if (b == null) return;

			synchronized (this.panel) {
				this.panel.dragOrigin = null;
				this.panel.animatedOrigin = null;
				this.panel.panVector = null;

				// If panMap refuses the point, the viewport update and the repaint are skipped,
				// but finally still resets the paint buffers.
				if (!this.monitor.panMap(b.x, b.y)) return;
			}

			this.monitor.updateMapViewport();
			this.panel.repaint();
		} finally {
			this.monitor.setAllPaintBuffers(false);
		}
	}
}
