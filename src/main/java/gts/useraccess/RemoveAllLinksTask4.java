package gts.useraccess;

import gts.broker.users.BUserCatalogFuelStationLink;

/**
 * Deletes every station link visible in the right table; rows hidden by the filter are kept.
 */
class RemoveAllLinksTask4 extends GLoaderTask {

	private final UserAccessCatalogFuelStationsPanel owner;

	RemoveAllLinksTask4(UserAccessCatalogFuelStationsPanel owner) {
		this.owner = owner;
		super(owner);
	}

	public void run() {
		super.run();
		// Uses the filtered list, so links hidden by the table's filter are never sent for
		// deletion.
		Object[] data = owner.linkTable.getModel().getFilteredDataList().toArray();
		int[] ids = new int[data.length];
		for (int i = 0; i < data.length; i++) {
			BUserCatalogFuelStationLink link = (BUserCatalogFuelStationLink) data[i];
			// A null row still yields id 0, keeping one id per row.
			ids[i] = (link != null) ? link.id : 0;
		}
		owner.session.deleteUserCatalogFuelStationLinks(ids);
	}

	public void afterRun() {
		super.afterRun();
		owner.refresh();
	}
}
