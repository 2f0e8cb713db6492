/*
 * Deletes the given list of ids in one deleteRouteZone broker call and reloads the zone list. The
 * list is turned into an array by CommonUtils.getIntegerArray, and the tab loader is shown and
 * then hidden in finally.
 */
package gts.monitor.routes;

import gts.client.swing.GThread;
import gts.common.CommonUtils;

import java.util.List;

class DeleteRoutesThread extends GThread {

	DeleteRoutesThread(RouteMonitorPanel panel, List routeIds) {
		this.panel = panel;
		this.routeIds = routeIds;
		super();
	}
	
	final RouteMonitorPanel panel;
	final List routeIds;

	public void run() {
		
		super.run();
		
		if (this.panel.tab != null) {
        	this.panel.tab.setVisibleGLoader(true);
    	}
		
		try {
			this.panel.controller.getMonitor().getBroker().deleteRouteZone(CommonUtils.getIntegerArray(this.routeIds));
			this.panel.controller.reloadSelectedZones(false);
		}
		finally {
			if (this.panel.tab != null) {
	       		this.panel.tab.setVisibleGLoader(false);
			}
		}
		
	}

}
