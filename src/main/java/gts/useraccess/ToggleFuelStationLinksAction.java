/*
 * Loader task that sets the edit flag of a group of fuel-station links in one update, and
 * refreshes the owner panel only when an update was sent.
 */
package gts.useraccess;

import gts.broker.users.BUserCatalogFuelStationLink;
import gts.broker.users.BUserCatalogFuelStationLinks1;
import gts.common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

class ToggleFuelStationLinksAction extends GLoaderTask {

	final FuelStationLinksTable table;
	private boolean changed;

	ToggleFuelStationLinksAction(FuelStationLinksTable table) {
		this.table = table;
		super(table.owner);
	}

	public void run() {
		super.run();

		Object[] data = table.getModel().getFilteredDataList().toArray();
		if (data.length == 0) {
			return;
		}
		int[] selectedRows = table.getSelectedRows();
		int j = 0;
		int j2 = 0;
		List ids = new ArrayList();
		// When more than one row is selected, only the selection is changed; with zero or one row
		// selected, every filtered row is affected.
		for (int i = 0; i < (selectedRows.length > 1 ? selectedRows.length : data.length); i++) {
			BUserCatalogFuelStationLink b = (BUserCatalogFuelStationLink) (selectedRows.length > 1 ? data[selectedRows[i]] : data[i]);
			ids.add(Integer.valueOf(b.id));
			if (b.edit) {
				j++;
			} else {
				j2++;
			}
		}
		boolean editable;
		// If every affected link is editable, they all become non-editable; otherwise they all
		// become editable. Example: flags true, false, true give j=2 and j2=1, so all are set to
		// true. When all flags are false, the first update call below runs and j=-1 skips the
		// second.
		if (j > 0 && j2 == 0) {
			editable = false;
		} else {
			editable = true;
		}

		if (editable && j == 0) {
			table.owner.session.updateUserCatalogFuelStationLinks(new BUserCatalogFuelStationLinks1(CommonUtils.getIntegerArray(ids), true));
			changed = true;
			j = -1;
		}

		if (j >= 0) {
			table.owner.session.updateUserCatalogFuelStationLinks(new BUserCatalogFuelStationLinks1(CommonUtils.getIntegerArray(ids), editable));
			changed = true;
		}
	}

	public void afterRun() {
		super.afterRun();
		if (changed) {
			table.owner.refresh();
		}
	}
}
