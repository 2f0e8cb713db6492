/*
 * Deletes the links selected in the links table by their link ids in one session call, then has
 * the panel reload its tables.
 */
package gts.useraccess;

import gts.broker.users.BUserCatalogVehicleGroupLink;

class UnlinkSelectedGroupsTask extends PanelBoundTask {
	final VehicleGroupsPanel outer;

	UnlinkSelectedGroupsTask(VehicleGroupsPanel panel) {

		this.outer = panel;
		super(panel);
	}

	@Override
	public void run() {
		super.run();

		Object[] objects = this.outer.linksTable.getModel().getFilteredDataList().toArray();
		int[] selectedRows = this.outer.linksTable.getSelectedRows();
		int[] ids = new int[selectedRows.length];

		for (int i = 0; i < selectedRows.length; i++) {
			BUserCatalogVehicleGroupLink link = (BUserCatalogVehicleGroupLink) objects[selectedRows[i]];
			// A null row yields id 0, so the array keeps one slot for each selected row.
			if (link == null) ids[i] = 0;
			else {
				ids[i] = link.id;
			}
		}

		// Link ids, not group ids, identify what is deleted.
		this.outer.session.deleteUserCatalogVehicleGroupLinks(ids);
	}

	@Override
	public void afterRun() {
		super.afterRun();

		this.outer.reloadTables();
	}
}
