/*
 * Deletes one zone by its id through the broker on a GThread, clears the zone table's selection
 * and calls setDevicesOpen(false) on the host, with the tab's loader shown before the call and
 * hidden in finally whatever the outcome.
 */
package gts.monitor.zonelinks;

import gts.client.swing.GThread;
import gts.common.zones.Zone;

class DeleteZoneThread extends GThread
{
	final Zone zone;
	final ZoneMonitorPanel owner;
	
	DeleteZoneThread(ZoneMonitorPanel owner, Zone zone)
		{
		
		this.owner = owner;
		this.zone = zone;
		super();
		}
	
	//=========================================================================================
	
	public void run()
		{
		super.run(); 
		
		if (owner.tab != null)
			owner.tab.setVisibleGLoader(true);
		try
			{
			owner.host.getMonitor().getBroker().deleteZones(zone.id);
			owner.zoneTable.getSelectionModel().clearSelection();
			owner.host.setDevicesOpen(false);
			}
		finally
			{
			if (owner.tab != null)
				owner.tab.setVisibleGLoader(false);
			}
		}
	
	//=========================================================================================
	
}
