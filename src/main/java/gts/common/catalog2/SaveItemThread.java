/*
 * Saves a renamed catalog vehicle through the owner panel's broker, with the dialog's buttons
 * disabled in beforeRun and re-enabled in afterRun. Only a TYPE_OK response copies the saved
 * values into the dialog's original vehicle, closes the dialog and reopens the owner panel. A null
 * or different response leaves the dialog open.
 */
package gts.common.catalog2;

import gts.broker.BMessage;
import gts.client.swing.GThread;
import gts.common.catalog.CatalogVehicle;

class SaveItemThread extends GThread {
	
	final CatalogVehicle vehicle;
	final CatalogItemNameDialog dialog;
	
	SaveItemThread(CatalogItemNameDialog dialog, CatalogVehicle vehicle) {
		this.dialog = dialog;
		this.vehicle = vehicle;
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
		
		BMessage response = dialog.owner.getBroker().send(vehicle.toBroker());
		if (response != null && response.type == BMessage.TYPE_OK) {
			dialog.vehicle.update(vehicle);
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
