/*
 * Sends the edited profile through the broker in a GThread, disabling the dialog's OK and Cancel
 * buttons in beforeRun and enabling them again in afterRun. Only a non-null reply of type 1 hides
 * the dialog and calls setZonesOpen(false); otherwise the dialog stays open with the edits intact.
 */
package gts.monitor.zonelinks;

import gts.broker.BMessage;
import gts.client.swing.GThread;

class SaveProfileThread extends GThread {

	final gts.common.zones.ZonesProfile profile;
	final ZoneEditPanel dialog;
	final ZoneListPanel owner;
	
	SaveProfileThread(ZoneListPanel owner, ZoneEditPanel dialog, gts.common.zones.ZonesProfile profile) {
		this.owner = owner;
		this.dialog = dialog;
		this.profile = profile;
		super();
	}
	
	@Override
	public void beforeRun() {
		super.beforeRun();
		dialog.disableControls();
	}
	
	@Override
	public void run() {
		super.run();
		BMessage message = owner.getMonitor().getBroker().send(profile.getBrokerProfile());
		if(message != null && message.type == 1) {
			dialog.hideDialog();
			owner.setZonesOpen(false);	
		}
	}
	
	@Override
	public void afterRun() {
		super.afterRun();
		dialog.enableControls();
	}
}
