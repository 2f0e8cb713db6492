/*
 * Runs the list panel's loadLinks on this thread.
 */
package gts.monitor.zonelinks;

import gts.client.swing.GThread;

class MonitorUpdateThread extends GThread {
	
	final ZoneListPanel monitor;
	
	MonitorUpdateThread(ZoneListPanel c) {
		monitor = c;
		super();
	}
	
	public void run() {
		super.run();
		monitor.loadLinks();
	}
	
}
