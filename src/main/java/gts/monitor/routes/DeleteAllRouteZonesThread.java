/*
 * Deletes every zone currently shown in the zone table. It collects the ids of all filtered rows
 * in table order, sends them to the broker in one delete call and reloads the zone list, with the
 * tab loader shown meanwhile.
 */
package gts.monitor.routes;

import gts.client.swing.GThread;
import gts.common.CommonUtils;
import gts.common.routes.RouteZone;

import java.util.ArrayList;
import java.util.List;

/**
 * Передаёт идентификаторы всех отображаемых зон в порядке таблицы.
 */
class DeleteAllRouteZonesThread extends GThread {

	DeleteAllRouteZonesThread(RouteMonitorPanel panel) {
		this.panel = panel;
		super();
	}
	
	final RouteMonitorPanel panel;

	public void run() {
		
		super.run();
		
    	if (this.panel.tab != null) {
			this.panel.tab.setVisibleGLoader(true);
    	}
    	
		try {
			
			// Rows hidden by the filter are left alone; an empty table still sends an empty id
			// array.
			Object[] objs = this.panel.table.getModel().getFilteredDataList().toArray();
			
			List ids = new ArrayList(); 
			
			for (Object obj : objs) {
				RouteZone zone = (RouteZone)obj;
				ids.add(zone.id);
			}
			
			this.panel.controller.getMonitor().getBroker().deleteRouteZone(CommonUtils.getIntegerArray(ids));

			this.panel.controller.reloadSelectedZones(false);
			
		}
		finally {

			if (this.panel.tab != null) {
	        	this.panel.tab.setVisibleGLoader(false);
	    	}
			
		}

	}

}
