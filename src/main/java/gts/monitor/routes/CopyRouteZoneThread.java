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
				
				this.panel.routeMonitor.getApplication().getBroker().saveRouteZone(new BRouteZoneCopy(this.zoneId, CommonUtils.getIntegerArray(dataIds)));
				this.panel.routeMonitor.getRouteCache().refresh(this.panel.route.id);
				
			} else {
				
				BRouteZone bRouteZone = dataObject.toBRouteZone();
				bRouteZone.id = 0;
				bRouteZone.routeId = this.zoneId;
				bRouteZone.internalNumber = 0;
				this.panel.routeMonitor.getApplication().getBroker().saveRouteZone(bRouteZone);
				
			}
			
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
