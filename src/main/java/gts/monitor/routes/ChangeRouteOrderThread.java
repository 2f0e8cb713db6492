/*
 * Moves one zone a place up or down in its route's order, wrapping at either end, saves it through
 * the broker and reloads the zone list, then reselects the zone's row in afterRun. The tab loader,
 * when there is one, is shown for the whole save and hidden in the finally block even if the save
 * throws.
 */
package gts.monitor.routes;

import gts.client.swing.GThread;
import gts.common.routes.RouteZone;

import java.awt.event.ActionEvent;

/**
 * Меняет порядковый номер зоны.
 */
class ChangeRouteOrderThread extends GThread {

	ChangeRouteOrderThread(RouteMonitorPanel panel, ActionEvent event, RouteZone zone) {
		this.panel = panel;
		this.event = event;
		this.zone = zone;
		super();
	}
	
	final RouteMonitorPanel panel;
	
	final ActionEvent event;
	final RouteZone zone;
	
	public void run() {
		
		super.run();
		
    	if (this.panel.tab != null) {
			this.panel.tab.setVisibleGLoader(true);
    	}
    	
		try {
				
			if (event.getSource().equals(this.panel.upButton)) {
				// Wraps around: with 5 zones, pressing up on zone 1 gives it number 5, and
				// pressing down on zone 5 gives it number 1.
				if (this.zone.internalNumber > 1) {
					this.zone.internalNumber--;
				} else {
					this.zone.internalNumber = (short)this.panel.route.getZones().size();
				}
			} else if (event.getSource().equals(this.panel.downButton)){
				if (this.zone.internalNumber < this.panel.route.getZones().size()) {
					this.zone.internalNumber++;
				} else {
					this.zone.internalNumber = 1;
				}	
			}

			this.panel.controller.getMonitor().getBroker().saveRouteZone(this.zone.toBRouteZone());
			
			this.panel.controller.reloadSelectedZones(false);
			
		}
		finally {

			if (this.panel.tab != null) {
	        	this.panel.tab.setVisibleGLoader(false);
	    	}
			
		}
		
	}
	
	public void afterRun() {
		super.afterRun();
		// The 1-based internal number minus one is used as the zero-based table row, so zone
		// number 3 selects row 2.
		this.panel.table.getSelectionModel().setSelectionInterval(this.zone.internalNumber - 1, this.zone.internalNumber - 1);
	}

}
