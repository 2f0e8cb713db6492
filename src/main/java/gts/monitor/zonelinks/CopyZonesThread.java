/*
 * Copies zones into the profile given by profileId on a GThread and then shows that profile on the
 * host. If the clicked row is checked, the ids of all checked zones in the table's filtered list
 * go to the broker in one BZoneCopy, and the owner's own profile is refreshed. Otherwise the row's
 * broker zone is saved again with id 0 and the target profile. The tab's loader is shown for the
 * duration and hidden in finally, even when a broker call throws.
 */
package gts.monitor.zonelinks;

import gts.broker.zones.BZone;
import gts.broker.zones.BZoneCopy;
import gts.client.swing.GThread;
import gts.common.zones.Zone;
import gts.common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

class CopyZonesThread extends GThread
{
	final int profileId;
	final Object row;
	final ZoneMonitorPanel owner;

	CopyZonesThread(ZoneMonitorPanel owner, Object row, int profileId)
		{

		this.owner = owner;
		this.row = row;
		this.profileId = profileId;
		// The fields are set before super(), so they already hold their values while the GThread
		// constructor runs.
		super();
		}

	//=========================================================================================

	public void run()
		{
		super.run();

		if (owner.tab != null)
			owner.tab.setVisibleGLoader(true);

		BZone bZone;
		Object[] zones;
		List zoneIds;

		try
			{
			// a checked row copies all checked zones, otherwise only the row itself
			if (((Zone)row).isChecked())
				{
				zones = owner.zoneTable.getModel().getFilteredDataList().toArray();
				zoneIds = new ArrayList();

				for (Object zone : zones)
					{
					if (((Zone)zone).isChecked())
						zoneIds.add(((Zone)zone).id);
					}
				
				owner.host.getMonitor().getBroker().saveZone(new BZoneCopy(profileId, CommonUtils.getIntegerArray(zoneIds)));
				owner.host.getProfiles().refresh(owner.profile.id, true, false, false, false);
				}
			else
				{
				bZone = ((Zone)row).getBrokerZone();
				// Zeroing the id is what sets this apart from MoveZonesThread's single-row path,
				// which keeps the id.
				bZone.id = 0;
				bZone.zonesProfileId = profileId;
				owner.host.getMonitor().getBroker().saveZone(bZone);
				}

			owner.host.showProfileById(profileId);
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
