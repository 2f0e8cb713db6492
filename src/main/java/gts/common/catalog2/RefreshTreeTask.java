/*
 * Background task that rebuilds the owner's group tree and then reselects a starting group and
 * vehicle. OK and Cancel are disabled in beforeRun and enabled again in afterRun, so the dialog
 * cannot close mid-refresh.
 */
package gts.common.catalog2;

import gts.client.swing.GThread;
import gts.common.catalog.CatalogVehicle;

class RefreshTreeTask extends GThread{
	final CatalogVehiclesPanel owner;
	RefreshTreeTask(CatalogVehiclesPanel owner){
		this.owner=owner;
		super();
	}
	
	@Override
	public void beforeRun() {
		super.beforeRun();
		owner.okButton.setEnabled(false);
		owner.cancelButton.setEnabled(false);
	}

	@Override
	public void run() {
		super.run();
		owner.openDialog(false);

		owner.groupTree.refreshTree(owner.buildTreeRoot());
		// A positive initialRow is looked up in the rebuilt tree; 0 or less leaves the tree
		// selection alone.
		if(owner.initialRow > 0) {
			owner.groupTree.findNodeTree(owner.initialRow);
		}
		if(owner.initialColumn > 0){
			// find vehicle
			Object[] vehicles = owner.vehicleTable.getModel().getFilteredDataList().toArray();
			if(vehicles == null || vehicles.length <= 0) {
				return;
			}
			
			// The index in the filtered list is used as the table row, so this relies on the table
			// showing rows in filtered-list order.
			for(int i = 0; i < vehicles.length; i++) {
				Object vehicle = vehicles[i];
				if(vehicle == null || !(vehicle instanceof CatalogVehicle)) {
					continue;
				}
				if(((CatalogVehicle)vehicle).id == owner.initialColumn) {
					owner.vehicleTable.setRowSelectionInterval(i, i);
					break;
				}
			}
		}
	}

	@Override
	public void afterRun() {
		super.afterRun();
		owner.okButton.setEnabled(true);
		owner.cancelButton.setEnabled(true);
	}
}
