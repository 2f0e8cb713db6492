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
		
    	if (this.panel.frame != null) {
			this.panel.frame.setVisibleGLoader(true);
    	}
    	
		try {
				
			if (event.getSource().equals(this.panel.moveUpButton)) {
				if (this.zone.internalNumber > 1) {
					this.zone.internalNumber--;
				} else {
					this.zone.internalNumber = (short)this.panel.route.getZones().size();
				}
			} else if (event.getSource().equals(this.panel.moveDownButton)){
				if (this.zone.internalNumber < this.panel.route.getZones().size()) {
					this.zone.internalNumber++;
				} else {
					this.zone.internalNumber = 1;
				}	
			}

			this.panel.routeMonitor.getApplication().getBroker().saveRouteZone(this.zone.toBRouteZone());
			
			this.panel.routeMonitor.reload(false);
			
		}
		finally {

			if (this.panel.frame != null) {
	        	this.panel.frame.setVisibleGLoader(false);
	    	}
			
		}
		
	}
	
	public void afterRun() {
		super.afterRun();
		this.panel.zoneTable.getSelectionModel().setSelectionInterval(this.zone.internalNumber - 1, this.zone.internalNumber - 1);
	}

}
