/*
 * Periodically refreshes the map layer with the renderer's current tiles, but only when the
 * renderer's version is positive and the panel has no pending tracks or removals.
 */
package gts.monitor.map;

import gts.client.swing.GThread;
import app.monitor.MainMonitorPanel;

class MapRefreshThread extends GThread {
	final MapCompositePanel panel;
	final MapLayerDefault mapLayer;
	final MainMonitorPanel monitor;

	MapRefreshThread(MapCompositePanel panel_, int periodMs, boolean daemon, int priority,
		MapLayerDefault mapLayer_, MainMonitorPanel monitor_) {
		this.panel = panel_;
		this.mapLayer = mapLayer_;
		this.monitor = monitor_;
		super(periodMs, daemon, priority);
	}

	@Override
	public void run() {
		super.run();

		int i = 0;

		if (this.mapLayer != null
			&& this.panel.pendingTracks.isEmpty()
			&& this.panel.pendingRemovals.isEmpty()) {

			int pt = this.monitor.getMapRenderer().getVersion();

			if (pt > 0) {
				try {
					this.mapLayer.refresh(this.monitor.getMapRenderer().getMapTiles().toArray());
				} finally {
					// The version read before refreshing is handed back in finally, so it is
					// decreased even when refresh throws.
					this.monitor.getMapRenderer().decreaseVersion(pt);
				}
			}
		}
	}
}
