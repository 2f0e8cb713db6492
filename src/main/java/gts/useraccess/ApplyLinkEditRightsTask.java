/*
 * Toggles the edit right on a user's vehicle-group links from the links table header. run reads
 * the filtered rows of the links table, collects the ids of the affected links, picks the new flag
 * from how many of them already have it, and sends one save through the panel's session. afterRun
 * asks the panel to reload its tables only when a save was made.
 */
package gts.useraccess;

import gts.broker.users.BUserCatalogVehicleGroupLink;
import gts.broker.users.BUserCatalogVehicleGroupLinks1;
import gts.common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

class ApplyLinkEditRightsTask extends PanelBoundTask {
	/**
	 * Set by either save in run; afterRun reloads only when it is true.
	 */
	private boolean changed;

	final VehicleGroupLinksTable outer;

	ApplyLinkEditRightsTask(VehicleGroupLinksTable linksTable) {

		this.outer = linksTable;
		super(linksTable.outer);
	}

	@Override
	public void run() {
		super.run();

		Object[] objects = this.outer.getModel().getFilteredDataList().toArray();
		// An empty table returns before any save, so changed stays false and nothing reloads.
		if (objects.length == 0) return;

		int[] selectedRows = this.outer.getSelectedRows();

		// With more than one selected row only those rows are affected, otherwise all rows
		int linkEditAllowed = 0;
		int linkEditNotAllowed = 0;
		List ids = new ArrayList();
		// Selected row indices are used directly as positions in the filtered list; with zero or
		// one selected row the loop covers every row.
		for (int i = 0; i < (selectedRows.length > 1 ? selectedRows.length : objects.length); i++) {
			BUserCatalogVehicleGroupLink link = (selectedRows.length > 1 ? (BUserCatalogVehicleGroupLink) objects[selectedRows[i]] : (BUserCatalogVehicleGroupLink) objects[i]);

			ids.add(Integer.valueOf(link.id));

			if (link.edit) linkEditAllowed++;
			else {
				linkEditNotAllowed++;
			}
		}

		// Revoke the edit right if every link has it, otherwise grant it
		boolean edit = (linkEditAllowed > 0) && (linkEditNotAllowed == 0) ? false : true;
		if ((edit) && (linkEditAllowed == 0)) {
			this.outer.outer.session.saveUserCatalogVehicleGroupLinks(new BUserCatalogVehicleGroupLinks1(CommonUtils.getIntegerArray(ids), true));

			this.changed = true;
			// Marks the save as done so the next block sends no second one; for example, three
			// links with none allowed are saved once with true.
			linkEditAllowed = -1;
		}

		// Reached when some links are allowed: all allowed gives edit false, while two of three
		// allowed gives edit true for all three ids.
		if (linkEditAllowed >= 0) {
			this.outer.outer.session.saveUserCatalogVehicleGroupLinks(new BUserCatalogVehicleGroupLinks1(CommonUtils.getIntegerArray(ids), edit));

			this.changed = true;
		}
	}

	@Override
	public void afterRun() {
		super.afterRun();

		if (this.changed)
			this.outer.outer.reloadTables();
	}
}
