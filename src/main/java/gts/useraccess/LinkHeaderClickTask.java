/*
 * Toggles the edit flag of the user's device group links when the edit column header is clicked.
 * It sends one bulk update over the selected links, or over every listed link when fewer than two
 * rows are selected. The panel reloads only when an update was sent.
 */
package gts.useraccess;

import gts.broker.users.BUserDeviceGroupLink;
import gts.broker.users.BUserDeviceGroupLinks1;
import gts.common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

class LinkHeaderClickTask extends LoaderThread5 {

    private boolean changed;

    final UsersDevicesGroupsLinkTable linksTable;

    LinkHeaderClickTask(UsersDevicesGroupsLinkTable linksTable) {
        this.linksTable = linksTable;

        super(linksTable.panel);
    }

    @Override
    public void run() {
        super.run();

        Object[] devices = linksTable.getModel().getFilteredDataList().toArray();
        if (devices.length == 0) {
            // With no rows, changed stays false, so afterRun skips the reload.
            return;
        }

        int[] rows = linksTable.getSelectedRows();
        int checked = 0;
        int unchecked = 0;
        int editable = 0;
        List ids = new ArrayList();
        // With 0 or 1 selected rows the whole filtered list is used; with 2 or more, only the
        // selected row positions are used.
        for (int i = 0; i < (rows.length > 1 ? rows.length : devices.length); i++) {
            BUserDeviceGroupLink link = (BUserDeviceGroupLink) (rows.length > 1 ? devices[rows[i]] : devices[i]);
            ids.add(Integer.valueOf(link.id));
            if (link.edit) {
                checked++;
            } else {
                unchecked++;
            }
        }

        // The new value is false only when every link already has edit set; otherwise it is true,
        // so 2 checked plus 1 unchecked sends true.
        boolean edit = (checked > 0) && (unchecked == 0) ? false : true;
        if ((edit) && (checked == 0)) {
            linksTable.panel.connection.updateUserDeviceGroupLinks(new BUserDeviceGroupLinks1(CommonUtils.getIntegerArray(ids), true));
            changed = true;
            // Marks the update as sent so the next block does not send it a second time.
            checked = -1;
        }
        if (checked >= 0) {
            linksTable.panel.connection.updateUserDeviceGroupLinks(new BUserDeviceGroupLinks1(CommonUtils.getIntegerArray(ids), edit));
            changed = true;
        }
    }

    @Override
    public void afterRun() {
        super.afterRun();

        if (changed) {
            linksTable.panel.loadData();
        }
    }
}
