package gts.useraccess;

import gts.broker.catalogs.BCatalogFuelStation;
import gts.broker.users.BUserCatalogFuelStationLinks0;

/**
 * Links every visible station of the left table to the current user; rows hidden by the filter
 * are not included.
 */
class AddStationLinksTask extends GLoaderTask {

	private final UserAccessCatalogFuelStationsPanel owner;

	AddStationLinksTask(UserAccessCatalogFuelStationsPanel owner) {
		this.owner = owner;
		super(owner);
	}

	public void run() {
		super.run();
		// Only the filtered rows are taken, so the ids follow the table's current filter. If every
		// row is filtered out, an empty array is sent.
		Object[] data = owner.catalogTable.getModel().getFilteredDataList().toArray();
		int[] ids = new int[data.length];
		for (int i = 0; i < data.length; i++) {
			ids[i] = ((BCatalogFuelStation) data[i]).id;
		}
		owner.session.updateUserCatalogFuelStationLinks(new BUserCatalogFuelStationLinks0(owner.currentUser.getId(), ids));
	}

	public void afterRun() {
		super.afterRun();
		owner.refresh();
	}
}
