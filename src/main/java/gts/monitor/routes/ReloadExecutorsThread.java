package gts.monitor.routes;

import gts.client.swing.GThread;

class ReloadExecutorsThread extends GThread {

	ReloadExecutorsThread(ComponentRowFactory handler) {
		this.handler = handler;
		super();
	}
	
	final ComponentRowFactory handler;

	public void run() {
		super.run();
		this.handler.reloadExecutorsNow();
	}

}
