/*
 * Runs the list panel's loadCounters on this thread.
 */
package gts.monitor.zonelinks;

import gts.client.swing.GThread;

class MonitorRefreshThread extends GThread {
	
	final ZoneListPanel monitor;
	
	MonitorRefreshThread(ZoneListPanel c) {
		monitor = c;
		super();
	}
	
	public void run() {		
		super.run();
		monitor.loadCounters();
	}
	
}
