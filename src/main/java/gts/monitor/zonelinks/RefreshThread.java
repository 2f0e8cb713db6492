/*
 * Runs owner.refreshZones() in a GThread's run method, after the base run() call.
 */
package gts.monitor.zonelinks;

import gts.client.swing.GThread;

class RefreshThread extends GThread {
	final MonitorForm owner;

	RefreshThread(MonitorForm owner) {
		this.owner = owner;
		super();
	}
	
	
	@Override
	public void run() {
		super.run();
		owner.refreshZones();
	}
}
