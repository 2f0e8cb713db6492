/*
 * Applies a drag of one zone row onto another: it gives the target zone a new internal number
 * derived from the source zone and the drop row, saves the target through the broker and reloads
 * the zone list. The tab loader is shown during the work.
 */
package gts.monitor.routes;

import gts.client.swing.GThread;
import gts.common.routes.RouteZone;

class ReorderRouteThread extends GThread {
	
	ReorderRouteThread(RouteMonitorPanel panel, RouteZone source, RouteZone target, int row) {
		this.panel = panel;
		this.sourceRoute = source;
		this.targetRoute = target;
		this.targetRow = row;
		super();
	}

	final RouteMonitorPanel panel;
	
	final RouteZone sourceRoute;
	final RouteZone targetRoute;
	final int targetRow;
	
	public void run() {
		
		super.run();
		
		if (this.panel.tab != null) {
			this.panel.tab.setVisibleGLoader(true);
    	}
		
		try {

			// Source 2 and target 5 give the target number 2. Source 5 and target 2 give 4 when
			// the drop row is inside the table, or 5 at or past its end. Equal numbers leave the
			// target unchanged, but it is still saved.
			if (this.sourceRoute.internalNumber < this.targetRoute.internalNumber) {
				
				this.targetRoute.internalNumber = this.sourceRoute.internalNumber;
				
			} else if (this.sourceRoute.internalNumber > this.targetRoute.internalNumber) {
				
				this.targetRoute.internalNumber = (short)(this.sourceRoute.internalNumber - (this.targetRow < this.panel.table.getRowCount() ? 1:0));
				
			}

			this.panel.controller.getMonitor().getBroker().saveRouteZone(this.targetRoute.toBRouteZone());
			
			this.panel.controller.reloadSelectedZones(false);
			
		}
		finally {

			if (this.panel.tab != null) {
	        	this.panel.tab.setVisibleGLoader(false);
	    	}
			
		}

	}

}
