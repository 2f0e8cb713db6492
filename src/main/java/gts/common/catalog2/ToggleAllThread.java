/*
 * Toggles the checked state of the vehicles in the table's filtered list. If every one is checked,
 * all are cleared; otherwise all are checked. The table repaints in afterRun. For example, 3
 * checked out of 5 checks all 5, while 5 out of 5 clears them. An empty list changes nothing.
 */
package gts.common.catalog2;

import gts.client.swing.GThread;
import gts.common.catalog.CatalogVehicle;

class ToggleAllThread extends GThread {
	
	final VehicleTable table;

	ToggleAllThread(VehicleTable table) {
		this.table = table;
		super();
	}
	
	@Override
	public void run() {
		super.run();
		
		int totalCount  = 0, selectedCount = 0, unselectedCount = 0;
		Object[] items = table.getModel().getFilteredDataList().toArray();
		for (int i = 0; i < items.length; i++) {
			CatalogVehicle vehicle = (CatalogVehicle) items[i];
			if (vehicle.isSelected()) {
				selectedCount++;
			} else {
				unselectedCount++;
			}
		}
		boolean newSelected = !(selectedCount > 0 && unselectedCount == 0);
		for (int i = 0; i < items.length; i++) {
			CatalogVehicle vehicle = (CatalogVehicle) items[i];
			vehicle.setSelected(newSelected);
		}		
	}
	
	@Override
	public void afterRun() {
		super.afterRun();
		table.repaint();
	}
}
