package gts.common.catalog2;

import gts.broker.BMessage;
import gts.client.swing.GThread;
import gts.common.catalog.CatalogVehicle;

/**
 * Sends a vehicle save request; on response type 1 it copies the result into the dialog's
 * original, closes the dialog and reloads the owner.
 */
class SaveItemThread extends GThread {
	
	final CatalogVehicle group;
	final CatalogItemNameDialog dialog;
	
	SaveItemThread(CatalogItemNameDialog dialog, CatalogVehicle group) {
		this.dialog = dialog;
		this.group = group;
		super();
	}
	
	@Override
	public void beforeRun() {
		super.beforeRun();
		
		// Buttons stay disabled while the request is in flight, which prevents a second save.
		dialog.disableControls();
	}
	@Override
	public void run() {
		super.run();
		
		BMessage response = dialog.owner.getBroker().send(group.toBroker());
		if (response != null && response.type == 1) {
			dialog.group.update(group);
			dialog.hideDialog();
			dialog.owner.openDialog(false);
		}
	}
	@Override
	public void afterRun() {
		super.afterRun();
		
		dialog.enableControls();
	}
}
