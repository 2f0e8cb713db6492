/*
 * Deletes a profile through the broker by its id, then closes the zones view with
 * setZonesOpen(false).
 */
package gts.monitor.zonelinks;

import gts.client.swing.GThread;
import gts.common.zones.ZonesProfile;

class DeleteProfileThread extends GThread {
	
	final ZoneListPanel monitor;
	final ZonesProfile profile;
	
	DeleteProfileThread(ZoneListPanel m, ZonesProfile d) {
		monitor = m;
		profile = d;
		super();
	}
	
	public void run() {		
		super.run();
		monitor.monitor.getBroker().deleteProfile(profile.id);
		monitor.setZonesOpen(false);
	}
	
}
