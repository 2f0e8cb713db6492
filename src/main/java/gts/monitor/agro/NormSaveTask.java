/*
 * Saves an edited norm record in the background: controls are disabled first, the record is sent
 * through the broker, and a response of type 1 copies it into the panel's record, hides the dialog
 * and triggers reloading; controls are re-enabled afterwards.
 */
package gts.monitor.agro;

import gts.broker.BMessage;
import gts.client.swing.GThread;
import gts.common.agrocache.WorkNode;

class NormSaveTask extends GThread {

	final WorkNode norms;
	final AgroNormPanel panel;
	
	NormSaveTask(AgroNormPanel panel, WorkNode norms) {

		this.panel = panel;

		this.norms = norms;
		super();
	}

	@Override
	public void beforeRun() {
		super.beforeRun();
		panel.disableControls();
	}

	@Override
	public void run() {
		super.run();
		BMessage response = panel.context.getBroker().send(norms.toBroker());
		// Any other response, or none, leaves the dialog open for another try.
		if(response != null && response.type == 1) {
			panel.norms.update(norms);
			panel.hideDialog();
			panel.context.showReloading(false);
		}
	}

	@Override
	public void afterRun() {
		super.afterRun();
		panel.enableControls();
	}

}
