/*
 * Links every vehicle group in the groups table's filtered list to the selected user in one save,
 * then asks the panel to reload its tables.
 */
package gts.useraccess;

import gts.broker.catalogs.BCatalogVehicleGroup;
import gts.broker.users.BUserCatalogVehicleGroupLinks0;

class LinkAllGroupsTask extends PanelBoundTask {
	final VehicleGroupsPanel outer;

	LinkAllGroupsTask(VehicleGroupsPanel panel) {

		this.outer = panel;
		super(panel);
	}

	@Override
	public void run() {
		super.run();

		// An empty filtered list still sends a save, with an empty id array.
		Object[] objects = this.outer.vehicleGroupsTable.getModel().getFilteredDataList().toArray();
		int[] ids = new int[objects.length];

		for (int i = 0; i < objects.length; i++) {
			BCatalogVehicleGroup group = (BCatalogVehicleGroup) objects[i];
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
