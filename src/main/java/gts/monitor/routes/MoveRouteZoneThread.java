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
		
    	if (this.panel.frame != null) {
			this.panel.frame.setVisibleGLoader(true);
    	}
    	
		try {
			
			RouteZone dataObject = (RouteZone)routeObject;
			
			if (dataObject.isChecked()) {
								
				Object[] dataObjects = this.panel.zoneTable.getModel().getFilteredDataList().toArray();
				
				List dataIds = new ArrayList();
				
				for (Object object : dataObjects) {
					RouteZone indexObj = (RouteZone)object;
					if (indexObj.isChecked())
						dataIds.add(indexObj.id);
				}
				
				this.panel.routeMonitor.getApplication().getBroker().saveRouteZone(new BRouteZoneMove(CommonUtils.getIntegerArray(dataIds), this.zoneId));
				
			} else {
				
				BRouteZone bRouteZone = dataObject.toBRouteZone();
				bRouteZone.routeId = this.zoneId;
				this.panel.routeMonitor.getApplication().getBroker().saveRouteZone(bRouteZone);
				
			}
			
			this.panel.routeMonitor.reload(false);
			this.panel.routeMonitor.reloadRoute(this.zoneId);
			this.panel.routeMonitor.reload(false);
			
		}
		finally {

			if (this.panel.frame != null) {
	        	this.panel.frame.setVisibleGLoader(false);
	    	}
			
		}

	}

}
