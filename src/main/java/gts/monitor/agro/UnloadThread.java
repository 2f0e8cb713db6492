/*
 * Task whose run calls the panel's reloadShipments with false after the base run logic.
 */
package gts.monitor.agro;

import gts.client.swing.GThread;

class UnloadThread extends GThread {
	final AgroOrdersPanel2 panel;
	
	UnloadThread(AgroOrdersPanel2 panel) {
		this.panel = panel;
		super();
	}

	@Override
	public void run() {
		super.run();
		panel.reloadShipments(false);
	}
}
