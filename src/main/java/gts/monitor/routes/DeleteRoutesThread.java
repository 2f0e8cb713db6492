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
		
		if (this.panel.frame != null) {
        	this.panel.frame.setVisibleGLoader(true);
    	}
		
		try {
			this.panel.routeMonitor.getApplication().getBroker().deleteRouteZone(CommonUtils.getIntegerArray(this.routeIds));
			this.panel.routeMonitor.reload(false);
		}
		finally {
			if (this.panel.frame != null) {
	       		this.panel.frame.setVisibleGLoader(false);
			}
		}
		
	}

}
