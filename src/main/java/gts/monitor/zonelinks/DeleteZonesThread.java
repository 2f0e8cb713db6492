/*
 * Deletes the zones whose ids the caller passes, in one broker deleteZones call on a GThread, then
 * calls setDevicesOpen(false) on the host, with the tab's loader hidden in finally.
 */
package gts.monitor.zonelinks;

import gts.client.swing.GThread;
import gts.common.CommonUtils;

import java.util.List;

class DeleteZonesThread extends GThread
{
	/**
	 * The caller's list is stored as given and is read only when run converts it with
	 * getIntegerArray.
	 */
	final List zoneIds;
	final ZoneMonitorPanel owner;
	
	DeleteZonesThread(ZoneMonitorPanel owner, List zoneIds)
		{
		
		this.owner = owner;
		this.zoneIds = zoneIds;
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
