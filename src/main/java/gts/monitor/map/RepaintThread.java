/*
 * Repaints the map panel on each GThread tick and passes period, daemon, priority and keepAlive
 * straight to GThread.
 */
package gts.monitor.map;

import gts.client.swing.GThread;

class RepaintThread extends GThread {
	final MapCompositePanel panel;

	RepaintThread(MapCompositePanel panel_, int periodMs, boolean daemon, int priority, boolean keepAlive) {
		this.panel = panel_;
		super(periodMs, daemon, priority, keepAlive);
	}

	@Override
	public void run() {
		super.run();
		this.panel.repaint();
	}
}
