/*
 * Copies a zone into another route through the broker. If the given zone is checked, the ids of
 * every checked zone in the filtered table go out in one copy request, and the current route's
 * zones and lines are refreshed. Otherwise a single converted zone is saved with its id and number
 * set to 0 and its route set to the target. In both cases the target route's zones and lines are
 * refreshed and the zone list is reloaded, with the tab loader shown meanwhile.
 */
package gts.monitor.routes;

import gts.broker.routes.BRouteZone;
import gts.broker.routes.BRouteZoneCopy;
import gts.client.swing.GThread;
import gts.common.CommonUtils;
import gts.common.routes.RouteZone;

import java.util.ArrayList;
import java.util.List;

/**
 * Копирует зону(ы) в указанный сценарий мониторинга.
 */
class CopyRouteZoneThread extends GThread {

	CopyRouteZoneThread(RouteMonitorPanel panel, Object dataObject, int routeTo) {
		this.panel = panel;
		this.routeObject = dataObject;
		this.zoneId = routeTo;
		super();
	}
	
	final RouteMonitorPanel panel;
	
	/**
	 * Копируемая зона; если она отмечена, копируются все отмеченные зоны. 
	 */
	final Object routeObject;

	/**
	 * Идентификатор сценария, в который копируется зона(ы). 
	 */
	final int zoneId;

	public void run() {
		
		super.run();
		
    	if (this.panel.tab != null) {
			this.panel.tab.setVisibleGLoader(true);
    	}
    	
		try {
			
			RouteZone dataObject = (RouteZone)routeObject;
			
			if (dataObject.isChecked()) {
								
				// Only rows that pass the table filter are scanned, so checked zones hidden by the
				// filter are not copied.
				Object[] dataObjects = this.panel.table.getModel().getFilteredDataList().toArray();
				
				List dataIds = new ArrayList();
				
				for (Object object : dataObjects) {
					RouteZone indexObj = (RouteZone)object;
					if (indexObj.isChecked())
						dataIds.add(indexObj.id);
				}
				
				this.panel.controller.getMonitor().getBroker().saveRouteZone(new BRouteZoneCopy(this.zoneId, CommonUtils.getIntegerArray(dataIds)));
				this.panel.controller.getRouteChecker().refreshZonesAndLines(this.panel.route.id);
				
			} else {
				
				BRouteZone bRouteZone = dataObject.toBRouteZone();
				bRouteZone.id = 0;
				// zoneId holds the target route id given to the constructor as routeTo.
				bRouteZone.routeId = this.zoneId;
				bRouteZone.internalNumber = 0;
				this.panel.controller.getMonitor().getBroker().saveRouteZone(bRouteZone);
				
			}
			
			this.panel.controller.getRouteChecker().refreshZonesAndLines(this.zoneId);
			this.panel.controller.reloadSelectedZones(false);
			
		}
		finally {

			if (this.panel.tab != null) {
	        	this.panel.tab.setVisibleGLoader(false);
	    	}
			
		}

	}

}
