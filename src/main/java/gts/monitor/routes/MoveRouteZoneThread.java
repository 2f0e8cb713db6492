/*
 * Moves a zone from its route to another route through the broker. If the given zone is checked,
 * the ids of every checked zone in the filtered table go out in one move request. Otherwise the
 * single zone is converted, given the target route id and saved. Afterwards the zone list is
 * reloaded, the target route's zones and lines are refreshed and the list is reloaded again, all
 * while the tab loader is shown.
 */
package gts.monitor.routes;

import gts.broker.routes.BRouteZone;
import gts.broker.routes.BRouteZoneMove;
import gts.client.swing.GThread;
import gts.common.CommonUtils;
import gts.common.routes.RouteZone;

import java.util.ArrayList;
import java.util.List;

/**
 * Перемещает зону(ы) из одного сценария мониторинга в другой.
 */
class MoveRouteZoneThread extends GThread {

	MoveRouteZoneThread(RouteMonitorPanel panel, Object dataObject, int routeTo) {
		this.panel = panel;
		this.routeObject = dataObject;
		this.zoneId = routeTo;
		super();
	}
	
	final RouteMonitorPanel panel;
	
	/**
	 * Перемещаемая зона; если она отмечена, перемещаются все отмеченные зоны. 
	 */
	final Object routeObject;

	/**
	 * Идентификатор сценария, в который перемещается зона(ы). 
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
								
				// Only filtered rows are scanned, so checked zones hidden by the filter stay where
				// they are.
				Object[] dataObjects = this.panel.table.getModel().getFilteredDataList().toArray();
				
				List dataIds = new ArrayList();
				
				for (Object object : dataObjects) {
					RouteZone indexObj = (RouteZone)object;
					if (indexObj.isChecked())
						dataIds.add(indexObj.id);
				}
				
				this.panel.controller.getMonitor().getBroker().saveRouteZone(new BRouteZoneMove(CommonUtils.getIntegerArray(dataIds), this.zoneId));
				
			} else {
				
				BRouteZone bRouteZone = dataObject.toBRouteZone();
				// zoneId is the target route id passed in as routeTo; the zone keeps its own id,
				// so the save updates its route.
				bRouteZone.routeId = this.zoneId;
				this.panel.controller.getMonitor().getBroker().saveRouteZone(bRouteZone);
				
			}
			
			this.panel.controller.reloadSelectedZones(false);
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
