/*
 * Flips one boolean setting on a batch of user links, working in the background from the groups
 * table of a RootManagersPanel. run() reads the table's filtered rows and current selection,
 * collects the ids of eligible BUserLink rows, and counts how many have the setting on. It then
 * sends one save of the chosen value to the broker. afterRun() asks the panel to reload only if a
 * save was made.
 */
package gts.useraccess;

import gts.broker.BJSONMap;
import gts.broker.users.BUserLink;
import gts.broker.users.BUserLinks1;
import gts.common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

class ApplySettingTask extends LoaderThread {

    /**
     * Set by run() once a save has been sent; afterRun() reads it to decide whether to reload.
     */
    private boolean changed;

    final int column;
    final String settingName;
    final RootManagersPanel panel;

    ApplySettingTask(RootManagersPanel panel, int column, String settingName) {
	this.panel = panel;
	this.column = column;
	this.settingName = settingName;
	super(panel);
    }

    public void run() {
	super.run();
	Object[] items = this.panel.groupsTable.getModel().getFilteredDataList()
		.toArray();
	if (items.length == 0) {
	    return;
	}
	int[] selectedRow = this.panel.groupsTable.getSelectedRows();
	int enabledCount = 0;
	int disabledCount = 0;
	List objects = new ArrayList();
	// A selection of more than one row limits the work to those rows. A single selected row counts
	// the same as no selection, so all filtered rows are used.
	for (int i = 0; i < (selectedRow.length > 1 ? selectedRow.length
		: items.length); i++) {
	    Object object = selectedRow.length > 1 ? items[selectedRow[i]]
		    : items[i];
	    // Only BUserLink rows whose cell in this column is editable are counted and saved.
	    if (object instanceof BUserLink && this.panel.groupsTable.getModel()
		    .isCellEditable(selectedRow.length > 1 ? selectedRow[i] : i,
			    this.column)) {
		BUserLink link = (BUserLink) object;
		objects.add(link.id);
		if (link.isSetting(this.settingName, true)) {
		    enabledCount++;
		} else {
		    disabledCount++;
		}
	    }
	}
	// the setting is switched off only when every affected link has it on
	boolean stateToApply;
	if (enabledCount > 0 && disabledCount == 0) {
	    stateToApply = false;
	} else {
	    stateToApply = true;
	}
	// Covers the case where nothing was on, including when no row was eligible. True is saved, and
	// enabledCount is set to -1 so the next block skips a second save.
	if (stateToApply && enabledCount == 0) {
	    this.panel.owner.getBroker()
		    .saveUserLinks(new BUserLinks1(CommonUtils.getIntegerArray(objects),
			    new BJSONMap(new String[]{this.settingName},
				    new Object[]{true})));
	    this.changed = true;
	    enabledCount = -1;
	}
	// Mixed states save true, e.g. 2 on and 1 off saves true for all three ids; all on saves
	// false.
	if (enabledCount >= 0) {
	    this.panel.owner.getBroker()
		    .saveUserLinks(new BUserLinks1(CommonUtils.getIntegerArray(objects),
			    new BJSONMap(new String[]{this.settingName},
				    new Object[]{stateToApply})));
	    this.changed = true;
	}
    }

    public void afterRun() {
	super.afterRun();
	if (this.changed) {
	    this.panel.reload();
	}
    }

}
