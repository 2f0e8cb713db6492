/*
 * Calls the owning list panel's reloadExecutorsNow on this GThread after the base run step.
 */
package gts.monitor.routes;

import gts.client.swing.GThread;

class ReloadExecutorsThread extends GThread {

	ReloadExecutorsThread(RouteListPanel handler) {
		this.handler = handler;
		super();
	}
	
	final RouteListPanel handler;

	public void run() {
		super.run();
		this.handler.reloadExecutorsNow();
	}

}
