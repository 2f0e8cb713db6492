/*
 * Moves zones to the profile given by profileId on a GThread and then shows that profile. A
 * checked row moves every checked zone in the filtered list through one BZoneMove built from their
 * ids. An unchecked row saves its own broker zone again with only zonesProfileId changed, keeping
 * its id. The tab's loader is hidden in finally.
 */
package gts.monitor.zonelinks;

import gts.broker.zones.BZone;
import gts.broker.zones.BZoneMove;
import gts.client.swing.GThread;
import gts.common.zones.Zone;
import gts.common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

class MoveZonesThread extends GThread
{
	final int profileId;
	final Object row;
	final ZoneMonitorPanel owner;
	
	MoveZonesThread(ZoneMonitorPanel owner, Object row, int profileId)
		{
		
		this.owner = owner;
		this.row = row;
		this.profileId = profileId;
		super();
		}
	
	//=========================================================================================
	
	public void run()
		{
		super.run();
		
		if (owner.tab != null)
			owner.tab.setVisibleGLoader(true);
		
		BZone bZone;
		
		try
			{
			// a checked row moves all checked zones, otherwise only the row itself
			if (((Zone)this.row).isChecked())
				{
				Object[] zones = owner.zoneTable.getModel().getFilteredDataList().toArray();
				List zoneIds = new ArrayList();
				
				for (Object zone : zones)
					{
					if (((Zone)zone).isChecked())
						zoneIds.add(((Zone)zone).id);
					}
				// BZoneMove takes the ids first and the profile id second, the reverse of
				// BZoneCopy's argument order.
				owner.host.getMonitor().getBroker().saveZone(new BZoneMove(CommonUtils.getIntegerArray(zoneIds), this.profileId));
				}
			else
				{
				bZone = ((Zone)this.row).getBrokerZone();
				bZone.zonesProfileId = this.profileId;
				owner.host.getMonitor().getBroker().saveZone(bZone);
				}
			
			owner.host.setDevicesOpen(false);
			owner.host.showProfileById(this.profileId);
			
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
