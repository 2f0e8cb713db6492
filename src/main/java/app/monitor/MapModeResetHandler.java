/*
 * Zone list panel that handles conflicts after the base map mode update while zone editing is on.
 * It clears the popup editor's selection when a legend point is being edited, and it switches an
 * active route tool off through routesControl. When the zones layer edit mode is NONE, nothing
 * changes.
 */
package app.monitor;

import gts.monitor.map.ZoneShape;
import gts.monitor.zonelinks.ZoneListPanel;

class MapModeResetHandler extends ZoneListPanel {
    final MainMonitorPanel monitor;

    MapModeResetHandler(MainMonitorPanel monitor, MainMonitorPanel mainPanel) {
        this.monitor = monitor;
        super(mainPanel);
	}

	@Override
	public void updateMapMode() {
		super.updateMapMode();

		if (monitor.mapPanel.getZonesLayer().getEditMode() != ZoneShape.NONE) {
			// map tool is in point editing mode
			if (monitor.mapPanel.getLegendLayer().getMode() != -1) {
				// cancel edit point
				if (monitor.popupEditor != null) {
					monitor.popupEditor.setSelection(-1);
				}
			}

			// disable routes
			if (monitor.mapPanel.getRoutesLayer().getMode() != ZoneShape.NONE) {
				if (monitor.routesControl != null) {
					monitor.routesControl.setCreateState(false);
				}
			}
		}
	}

}
