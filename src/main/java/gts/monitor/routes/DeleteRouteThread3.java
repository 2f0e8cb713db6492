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
				
		if (this.panel.frame != null) {
			this.panel.frame.setVisibleGLoader(true);
    	}
    	
		try {
			
			this.panel.routeMonitor.getApplication().getBroker().deleteRouteZone(this.zone.id);
			
			this.panel.zoneTable.getSelectionModel().clearSelection();
			
			this.panel.routeMonitor.reload(false);
			
		}
		finally {

			if (this.panel.frame != null) {
	        	this.panel.frame.setVisibleGLoader(false);
	    	}
			
		}

	}

}
