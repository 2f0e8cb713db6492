/*
 * Calls the owner panel's loadDevices from this GThread's run method, with no other work.
 */
package gts.monitor.zonelinks;

import gts.client.swing.GThread;

class ZoneLoadThread extends GThread {

	final ZoneListPanel owner;
	
	ZoneLoadThread(ZoneListPanel owner) {
		this.owner = owner;
		super();
	}
	
	@Override
	public void run() {
		super.run();
		owner.loadDevices();
	}
}
