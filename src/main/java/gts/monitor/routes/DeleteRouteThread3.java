/*
 * Deletes one zone by its id through the broker, clears the table selection so no row stays
 * selected after the removed zone, and reloads the zone list. The tab loader is shown until this
 * finishes, even on failure.
 */
package gts.monitor.routes;

import gts.client.swing.GThread;
import gts.common.routes.RouteZone;

class DeleteRouteThread3 extends GThread {

	DeleteRouteThread3(RouteMonitorPanel panel, RouteZone zone) {
		this.panel = panel;
		this.zone = zone;
		super();
	}
	
	final RouteMonitorPanel panel;
	final RouteZone zone;

	public void run() {
		
		super.run();
				
		if (this.panel.tab != null) {
			this.panel.tab.setVisibleGLoader(true);
    	}
    	
		try {
			
			this.panel.controller.getMonitor().getBroker().deleteRouteZone(this.zone.id);
			
			this.panel.table.getSelectionModel().clearSelection();
			
			this.panel.controller.reloadSelectedZones(false);
			
		}
		finally {

			if (this.panel.tab != null) {
	        	this.panel.tab.setVisibleGLoader(false);
	    	}
			
		}

	}

}
