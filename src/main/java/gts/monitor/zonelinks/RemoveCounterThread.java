package gts.monitor.zonelinks;

import gts.client.swing.GThread;
import gts.common.zones.ZonesProfile;

class RemoveCounterThread extends GThread {
	
	final ZoneListPanel monitor;
	final ZonesProfile device;
	
	RemoveCounterThread(ZoneListPanel m, ZonesProfile d) {
		monitor = m;
		device = d;
		super();
	}
	
	/**
	 * Deletes the profile through the broker, then reloads the profile list so the deleted row
	 * disappears.
	 */
	public void run() {		
		super.run();
		monitor.monitor.getBroker().deleteProfile(device.id);
		monitor.setZonesOpen(false);
	}
	
}
