/*
 * Calls the owner panel's loadEvents from this GThread's run method, with no other work.
 */
package gts.monitor.zonelinks;

import gts.client.swing.GThread;

class ZoneSyncThread extends GThread {

	final ZoneListPanel owner;
	
	ZoneSyncThread(ZoneListPanel owner) {
		this.owner = owner;
		super();
	}
	
	@Override
	public void run() {
		super.run();
        owner.loadEvents();
	}
}
