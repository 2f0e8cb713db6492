/*
 * Flips the edit flag of many links at once after a click on the header of the links table's edit
 * column. The panel reloads only if a save was made.
 */
package gts.useraccess;

import gts.broker.users.BUserAgroEquipmentGroupLink;
import gts.broker.users.BUserAgroEquipmentGroupLinks1;
import gts.common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

class ToggleEditAccessTask extends gts.useraccess.LoadingTask {
    private boolean changed;
    final LinksTable table;

    ToggleEditAccessTask(final LinksTable dfm) {
        table = dfm;
        super(dfm.panel);
    }

    public void run() {
        super.run();

        Object[] objs = table.getModel().getFilteredDataList().toArray();
        if (objs.length == 0)
            return;
        // Uses the selected rows when more than one is selected, otherwise all rows
        int[] indexes = table.getSelectedRows();
        int edit = 0;
        int noEdit = 0;
        List ids = new ArrayList();
        // With exactly one row selected, the loop still covers every row rather than just that
        // one.
        for (int i = 0; i < (indexes.length > 1 ? indexes.length : objs.length); i++) {
            BUserAgroEquipmentGroupLink link = (BUserAgroEquipmentGroupLink) (indexes.length > 1 ? objs[indexes[i]]
                    : objs[i]);
            ids.add(Integer.valueOf(link.id));
            if (link.edit)
                edit += 1;
            else
                noEdit += 1;
        }
        // If no row is editable, all become editable. If some rows are, all become editable (flag
        // true). If all rows are, all lose the flag (flag false). For example, 1 editable and 2
        // not gives edit 1, noEdit 2 and flag true, so the second save sets true.
        boolean flag = (edit <= 0) || (noEdit > 0);
        if ((flag) && (edit == 0)) {
            table.panel.session.saveUserAgroEquipmentGroupLinks(new BUserAgroEquipmentGroupLinks1(
                    CommonUtils.getIntegerArray(ids), true));
            changed = true;
            // Setting edit to -1 skips the second save once the first one has run.
            edit = -1;
        }
        if (edit >= 0) {
            table.panel.session.saveUserAgroEquipmentGroupLinks(new BUserAgroEquipmentGroupLinks1(
                    CommonUtils.getIntegerArray(ids), flag));
            changed = true;
        }
    }

    public void afterRun() {
        super.afterRun();
        if (changed)
            table.panel.reloadData();
    }
}
