/*
 * Runs periodically on a GThread. beforeRun enables tooltips on the one layer matching the monitor
 * mode: device for 0, zone for 1, order for 2, none otherwise. Each run asks that layer in turn
 * for a hovered track, then a route tooltip, then a zone tooltip, and stops at the first that
 * reports true. A hit sets activeCursor; otherwise the cursor is moveCursor or defaultCursor,
 * depending on moveMode. Finishing or being destroyed clears panel.cursorThread.
 */
package gts.monitor.map;

import gts.client.swing.GThread;

// Computes the cursor of the map panel for the current monitor mode.
class CursorUpdateThread extends GThread {
	final MapCompositePanel panel;

	CursorUpdateThread(MapCompositePanel panel_, int period) {
		this.panel = panel_;
		super(period);
	}

	@Override
	public void beforeRun() {
		super.beforeRun();
		switch (panel.monitor.getMode()) {
		case 0:
			panel.deviceMapLayer.setTooltipsEnabled(true);
			break;
		case 1:
			panel.zoneMapLayer.setTooltipsEnabled(true);
			break;
		case 2:
			panel.orderMapLayer.setTooltipsEnabled(true);
			break;
		default:
			break;
		}
	}

	@Override
	public void run() {
		super.run();
		boolean selected = false;
		switch (panel.monitor.getMode()) {
		case 0:
			// In mode 0 the first check runs only while device history tracking is on; otherwise
			// the route tooltip is tried first.
			if (panel.monitor.getDevices().isHistoryTracking()) {
				selected = panel.deviceMapLayer.updateHoverInfo();
			}
			break;
		case 1:
			selected = panel.zoneMapLayer.hasHoveredTrack();
			break;
		case 2:
			selected = panel.orderMapLayer.hideTrackPopup();
			break;
		default:
			break;
		}

		if (!selected) {
			// The mode is read again in each switch, so a mode change between reads can make later
			// checks use a different layer.
			switch (panel.monitor.getMode()) {
			case 0:
				selected = panel.deviceMapLayer.updateRouteTooltip(false);
				break;
			case 1:
				selected = panel.zoneMapLayer.updateRouteTooltip(false);
				break;
			case 2:
				selected = panel.orderMapLayer.updateRouteTooltip(false);
				break;
			default:
				break;
			}

			if (!selected) {
				switch (panel.monitor.getMode()) {
				case 0:
					selected = panel.deviceMapLayer.updateZoneTooltip(false);
					break;
				case 1:
					selected = panel.zoneMapLayer.updateZoneTooltip(false);
					break;
				case 2:
					selected = panel.orderMapLayer.updateZoneTooltip(false);
					break;
				default:
					break;
				}
			}
		}

		if (selected) {
			panel.setCursor(panel.activeCursor);
		} else {
			panel.setCursor(panel.moveMode ? panel.moveCursor : panel.defaultCursor);
		}
	}

	@Override
	public void afterRun() {
		super.afterRun();
		panel.cursorThread = null;
	}

	@Override
	public void afterDestroy() {
		super.afterDestroy();
		panel.cursorThread = null;
	}
}
