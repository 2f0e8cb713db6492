/*
 * Saves a renamed catalog vehicle group through the owner panel's broker while the name dialog's
 * controls are disabled. Only a TYPE_OK response copies the saved values into the dialog's
 * original group, closes the dialog and reopens the owner at that group's name and id. On a null
 * or different response the dialog stays open, and afterRun re-enables its controls.
 */
package gts.common.catalog2;

import gts.broker.BMessage;
import gts.client.swing.GThread;
import gts.common.catalog.CatalogVehicleGroup;

class SaveCatalogNameThread extends GThread {
	
	final CatalogVehicleGroup entry;
	final CatalogNameDialog dialog;
	
	SaveCatalogNameThread(CatalogNameDialog dialog, CatalogVehicleGroup entry) {
		this.dialog = dialog;
		this.entry = entry;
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
		
		BMessage response = dialog.owner.getBroker().send(entry.toBroker());
		if (response != null && response.type == BMessage.TYPE_OK) {
			dialog.entry.update(entry);
			dialog.hideDialog();
			dialog.owner.openDialogAt(false, entry.name, entry.id);
		}
	}
	@Override
	public void afterRun() {
		super.afterRun();
		
		dialog.enableControls();
	}
}
