/*
 * Loader task that links the catalog fuel stations selected in the owner's table to the owner's
 * current user, then refreshes the owner.
 */
package gts.useraccess;

import gts.broker.catalogs.BCatalogFuelStation;
import gts.broker.users.BUserCatalogFuelStationLinks0;

class AddFuelStationLinksAction extends GLoaderTask {

	final UserAccessCatalogFuelStationsPanel owner;

	AddFuelStationLinksAction(UserAccessCatalogFuelStationsPanel owner) {
		this.owner = owner;
		super(owner);
	}

	public void run() {
		super.run();

		// Selected row indexes are read against the filtered list, giving one id per selected row;
		// an empty selection sends an empty array.
		Object[] data = owner.catalogTable.getModel().getFilteredDataList().toArray();
		int[] selectedRows = owner.catalogTable.getSelectedRows();
		int[] ids = new int[selectedRows.length];
		BCatalogFuelStation csu = null;
		for (int i = 0; i < selectedRows.length; i++) {
			csu = (BCatalogFuelStation) data[selectedRows[i]];
			ids[i] = csu.id;
		}

		owner.session.updateUserCatalogFuelStationLinks(new BUserCatalogFuelStationLinks0(owner.currentUser.getId(), ids));
	}

	public void afterRun() {
		super.afterRun();
		owner.refresh();
	}
}
