/*
 * Links the vehicle groups selected in the groups table to the selected user with one save through
 * the session, then has the panel reload its tables.
 */
package gts.useraccess;

import gts.broker.catalogs.BCatalogVehicleGroup;
import gts.broker.users.BUserCatalogVehicleGroupLinks0;

class LinkSelectedGroupsTask extends PanelBoundTask {
	final VehicleGroupsPanel outer;

	LinkSelectedGroupsTask(VehicleGroupsPanel panel) {

		this.outer = panel;
		super(panel);
	}

	@Override
	public void run() {
		super.run();

		Object[] objects = this.outer.vehicleGroupsTable.getModel().getFilteredDataList().toArray();
		// Selected row indices index the filtered list directly: selecting rows 0 and 2 sends the
		// ids of objects[0] and objects[2]. The add button starts this task only when at least one
		// row is selected.
		int[] selectedRows = this.outer.vehicleGroupsTable.getSelectedRows();
		int[] ids = new int[selectedRows.length];

		for (int i = 0; i < selectedRows.length; i++) {
			BCatalogVehicleGroup group = (BCatalogVehicleGroup) objects[selectedRows[i]];
			ids[i] = group.id;
		}

		this.outer.session.saveUserCatalogVehicleGroupLinks(new BUserCatalogVehicleGroupLinks0(this.outer.selectedUser.getId(), ids));
	}

	@Override
	public void afterRun() {
		super.afterRun();

		this.outer.reloadTables();
	}
}
