/*
 * Changes the edit flag across many links in one broker call. It scans the selected links, or all
 * links when at most one row is selected. It clears the flag when every scanned link already has
 * it, and otherwise sets it on all of them. The panel is reloaded only if a save was sent.
 */
package gts.useraccess;

import gts.broker.users.BUserCatalogCompanyLink;
import gts.broker.users.BUserCatalogCompanyLinks1;
import gts.common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

class UpdateLinksEditTask extends LoadingThread {

    private boolean changed;

    final EditableLinkTable table;

    UpdateLinksEditTask(EditableLinkTable table) {

	this.table = table;
	super(table.panel);
    }

    @Override
    public void run() {
	super.run();

	Object[] drivers = table.getModel().getFilteredDataList().toArray();
	if (drivers.length == 0) {
	    return;
	}

	int[] rows = table.getSelectedRows();
	BUserCatalogCompanyLink link;
	int countEdit = 0;
	int countNonEdit = 0;
	List<Integer> nonEditList = new ArrayList<Integer>();
	// With 3 rows selected, only those 3 links are scanned; with 0 or 1 selected, every filtered
	// row is. nonEditList collects each scanned id, flagged or not.
	for (int i = 0; i < (rows.length > 1 ? rows.length : drivers.length); i++) {
	    link = (BUserCatalogCompanyLink) (rows.length > 1 ? drivers[rows[i]] : drivers[i]);
	    nonEditList.add(link.id);
	    if (link.edit) {
		countEdit++;
	    } else {
		countNonEdit++;
	    }
	}

	// flag ends false only when all scanned links have edit set; a mixed or all-clear set gives
	// true.
	boolean flag;
	// all links have the edit flag: clear it
	if (countEdit > 0 && countNonEdit == 0) {
	    flag = false;
	} else {
	    // otherwise set it
	    flag = true;
	}

	// no link has the edit flag: set it on all
	if (flag && countEdit == 0) {
	    // countEdit becomes -1 so the next block won't save again. With 2 clear links this save
	    // runs once. With 1 set and 1 clear, the next block saves true, and with 2 set it saves
	    // false.
	    table.panel.broker.saveUserCatalogCompanyLinks(new BUserCatalogCompanyLinks1(CommonUtils.getIntegerArray(nonEditList), true));
	    changed = true;
	    countEdit = -1;
	}

	if (countEdit >= 0) {
	    table.panel.broker.saveUserCatalogCompanyLinks(new BUserCatalogCompanyLinks1(CommonUtils.getIntegerArray(nonEditList), flag));
	    changed = true;
	}
    }

    @Override
    public void afterRun() {
	super.afterRun();

	// changed stays false only after the early return on an empty list, so no reload happens then.
	if (changed) {
	    table.panel.reloadData();
	}
    }
}
