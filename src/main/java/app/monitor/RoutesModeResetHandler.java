/*
 * Route list panel that handles conflicts after the base route update while a route tool is
 * active. It clears the popup editor's selection when a legend point is being edited, and it turns
 * zone selection off through zonesControl while zone editing is on. When the routes layer mode is
 * NONE, nothing changes.
 */
package app.monitor;

import gts.monitor.map.ZoneShape;
import gts.monitor.routes.RouteListPanel;

class RoutesModeResetHandler extends RouteListPanel {
    final MainMonitorPanel monitor;

    RoutesModeResetHandler(MainMonitorPanel monitor, MainMonitorPanel mainPanel) {
        this.monitor = monitor;
        super(mainPanel);
	}

	@Override
	public void updateMapRoute() {
		super.updateMapRoute();

		if (monitor.mapPanel.getRoutesLayer().getMode() != ZoneShape.NONE) {
			// map tool is in point editing mode
			if (monitor.mapPanel.getLegendLayer().getMode() != -1) {
				// cancel edit point
				if (monitor.popupEditor != null) {
					monitor.popupEditor.setSelection(-1);
				}
			}

			// disable zones
			if (monitor.mapPanel.getZonesLayer().getEditMode() != ZoneShape.NONE) {
				if (monitor.zonesControl != null) {
					monitor.zonesControl.setSelectedState(false);
				}
			}
		}
	}

}
