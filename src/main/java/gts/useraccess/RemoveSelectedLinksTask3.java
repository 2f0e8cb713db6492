/*
 * Turns each selected row of the link table into the link at that position of its filtered list.
 * run sends the collected ids to deleteUserCatalogFuelStationLinks, and afterRun calls
 * owner.refresh().
 */
package gts.useraccess;

import gts.broker.users.BUserCatalogFuelStationLink;

/**
 * Deletes the station links selected in the right table.
 */
class RemoveSelectedLinksTask3 extends GLoaderTask {

	private final UserAccessCatalogFuelStationsPanel owner;

	RemoveSelectedLinksTask3(UserAccessCatalogFuelStationsPanel owner) {
		this.owner = owner;
		super(owner);
	}

	public void run() {
		super.run();
		Object[] data = owner.linkTable.getModel().getFilteredDataList().toArray();
		int[] selectedRows = owner.linkTable.getSelectedRows();
		int[] ids = new int[selectedRows.length];
		for (int i = 0; i < selectedRows.length; i++) {
			// Selected row numbers index the filtered list directly, so they must follow its row
			// order; a null entry sends id 0.
			BUserCatalogFuelStationLink link = (BUserCatalogFuelStationLink) data[selectedRows[i]];
			ids[i] = (link != null) ? link.id : 0;
		}
		owner.session.deleteUserCatalogFuelStationLinks(ids);
	}

	public void afterRun() {
		super.afterRun();
		owner.refresh();
	}
}
