/*
 * Sends the dialog's zone ids and crop id to the broker, with the dialog's controls disabled from
 * beforeRun until afterRun.
 */
package gts.monitor.zonelinks;

import gts.broker.BMessage;
import gts.broker.zones.BZoneEditAgroCrop;
import gts.client.swing.GThread;

class SendAgroCropThread extends GThread {
	final AgroCropDialog dialog;

	SendAgroCropThread(AgroCropDialog dialog) {
		this.dialog = dialog;
		super();
	}

	public void beforeRun() {
		super.beforeRun();
		this.dialog.disableControls();
	}

	public void run() {
		super.run();
		BMessage resultMsg = this.dialog.context.getMonitor().getBroker()
				.send(new BZoneEditAgroCrop(this.dialog.zoneIds, this.dialog.cropId));
		// Only a reply of type 1 closes the dialog and calls setDevicesOpen(false); otherwise the
		// dialog stays open.
		if (resultMsg != null && resultMsg.type == 1) {
			this.dialog.hideDialog();
			this.dialog.context.setDevicesOpen(false);
		}

	}

	public void afterRun() {
		super.afterRun();
		this.dialog.enableControls();
	}
}
