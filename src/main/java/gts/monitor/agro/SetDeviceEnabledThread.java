/*
 * Task that calls the panel's reloadTable with the reload flag fixed at construction, after the
 * base run logic.
 */
package gts.monitor.agro;

import gts.client.swing.GThread;

class SetDeviceEnabledThread extends GThread {
	final boolean reloadFlag;
	final AgroOrdersPanel2 panel;
	
	SetDeviceEnabledThread(AgroOrdersPanel2 panel, boolean reloadFlag) {
		this.panel = panel;
		this.reloadFlag = reloadFlag;
		super();
	}

	@Override
	public void run() {
		super.run();
		panel.reloadTable(reloadFlag);
	}
}
