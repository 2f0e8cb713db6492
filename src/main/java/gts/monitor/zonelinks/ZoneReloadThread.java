/*
 * Calls the owner panel's loadZones from this GThread's run method, with no other work.
 */
package gts.monitor.zonelinks;

import gts.client.swing.GThread;

class ZoneReloadThread extends GThread {

	final ZoneListPanel owner;
	
	ZoneReloadThread(ZoneListPanel owner) {
		this.owner = owner;
		super();
	}
	
	@Override
	public void run() {
		super.run();
		owner.loadZones();
	}
}
