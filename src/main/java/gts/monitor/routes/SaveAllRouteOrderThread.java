package gts.monitor.routes;

import gts.client.swing.GThread;
import gts.common.CommonUtils;
import gts.common.routes.RouteZone;

import java.util.ArrayList;
import java.util.List;

/**
 * Передаёт идентификаторы всех отображаемых зон в порядке таблицы.
 */
class SaveAllRouteOrderThread extends GThread {

	SaveAllRouteOrderThread(RouteMonitorPanel panel) {
		this.panel = panel;
		super();
	}
	
	final RouteMonitorPanel panel;

	public void run() {
		
		super.run();
		
    	if (this.panel.frame != null) {
			this.panel.frame.setVisibleGLoader(true);
    	}
    	
		try {
			
			Object[] objs = this.panel.zoneTable.getModel().getFilteredDataList().toArray();
			
			List ids = new ArrayList(); 
			
			for (Object obj : objs) {
				RouteZone zone = (RouteZone)obj;
				ids.add(zone.id);
			}
			
			this.panel.routeMonitor.getApplication().getBroker().deleteRouteZone(CommonUtils.getIntegerArray(ids));

			this.panel.routeMonitor.reload(false);
			
		}
		finally {

			if (this.panel.frame != null) {
	        	this.panel.frame.setVisibleGLoader(false);
	    	}
			
		}

	}

}
