/*
 * Deletes every zone in the owner's filtered zone list, checked or not, with one broker
 * deleteZones call on a GThread, then calls setDevicesOpen(false) on the host, keeping the tab's
 * loader visible until the finally block.
 */
package gts.monitor.zonelinks;

import gts.client.swing.GThread;
import gts.common.CommonUtils;
import gts.common.zones.Zone;

import java.util.ArrayList;
import java.util.List;

class DeleteAllZonesThread extends GThread
{
	final ZoneMonitorPanel owner;
	
	DeleteAllZonesThread(ZoneMonitorPanel owner)
		{
		
		this.owner = owner;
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
			Object[] zones = owner.zoneTable.getModel().getFilteredDataList().toArray();
			List zoneIds = new ArrayList();
			
			// Every row of the filtered list is taken, with no isChecked test as in the copy and
			// move threads.
			for (Object zone : zones)
				zoneIds.add(((Zone)zone).id);
			
			owner.host.getMonitor().getBroker().deleteZones(CommonUtils.getIntegerArray(zoneIds));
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
