/*
 * Toggles the edit flag of several links in one save. With more than one row selected, only those
 * rows are used; otherwise every filtered row is. If all chosen links are editable, the flag is
 * cleared; otherwise it is set on all of them.
 */
package gts.useraccess;

import gts.broker.users.BUserCatalogObjectLink;
import gts.broker.users.BUserCatalogObjectLinks1;
import gts.common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

class SaveLinksTask extends LoaderThread6 {
	
	final EditableLinksTable table;
	private boolean changed;

	SaveLinksTask(EditableLinksTable table) {
		this.table = table;
		super(table.owner);
	}
	
	public void run() {
		super.run();
		
		Object[] objs = table.getModel().getFilteredDataList().toArray();
		// For an empty table nothing is saved and changed stays false, so afterRun skips the
		// refresh.
		if (objs.length == 0)
			return;
		
		int[] selectedRows = table.getSelectedRows();
		int selectedLength = 0;
		boolean value = true;
		int trueCount = 0;
		int falseCount = 0;
		BUserCatalogObjectLink link;
		List selectedIds = new ArrayList();
		// with more than one selected row only those are toggled, otherwise all rows
		for (int j = 0; j < (selectedRows.length > 1 ?
			selectedRows.length : objs.length); j++) {
			link = (BUserCatalogObjectLink)
				(selectedRows.length > 1 ?
				objs[selectedRows[j]] : objs[j]);
			
			selectedIds.add(link.id);
			
			if (link.edit)
				trueCount += 1;
			else
				falseCount += 1;
		}
		
		// all editable: clear the flag, otherwise set it
		if (!(trueCount > 0 && falseCount == 0))
			value = true;
		else value = false;
		
		// All read-only (trueCount 0) saves true here, and selectedLength -1 skips the second
		// save. A mix, such as 2 editable and 1 not, reaches the second save with true. All
		// editable saves false.
		if (value && trueCount == 0) {
			table.owner.currentUser.saveUserCatalogObjectLinks(
				new BUserCatalogObjectLinks1(CommonUtils
				.getIntegerArray(selectedIds), true));
			changed = true;
			selectedLength = -1;
		}
		
		if (selectedLength >= 0) {
			table.owner.currentUser.saveUserCatalogObjectLinks(
				new BUserCatalogObjectLinks1(CommonUtils
				.getIntegerArray(selectedIds), value));
			changed = true;
		}
	}
	
	public void afterRun() {
		super.afterRun();
		if (changed)
			table.owner.refreshLinks();
	}
}
