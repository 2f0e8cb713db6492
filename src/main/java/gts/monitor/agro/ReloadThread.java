/*
 * Task whose run calls the panel's reloadWorks with false after the base run logic.
 */
package gts.monitor.agro;

import gts.client.swing.GThread;

class ReloadThread extends GThread {
	final AgroOrdersPanel2 panel;

	ReloadThread(AgroOrdersPanel2 panel) {
		this.panel = panel;
		super();
	}

	@Override
	public void run() {
		super.run();
		panel.reloadWorks(false);
	}
}
