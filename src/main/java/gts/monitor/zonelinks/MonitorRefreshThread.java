package gts.monitor.zonelinks;

import gts.client.swing.GThread;

class MonitorRefreshThread extends GThread {
	
	final ClientWindow monitor;
	
	MonitorRefreshThread(ClientWindow c) {
		monitor = c;
	}
	
	/**
	 * Runs GThread's own run step, then has the window refresh its data.
	 */
	public void run() {		
		super.run();
		monitor.refreshData();
	}
	
}
