/*
 * Deletes the device group links selected in the panel's links table, then reloads the panel's
 * data in afterRun. The ids are read from the filtered list and sent through the panel's
 * connection, with the loader shown by LoaderThread5.
 */
package gts.useraccess;

import gts.broker.users.BUserDeviceGroupLink;

class RemoveSelectedLinksTask7 extends LoaderThread5 {

    final UserAccessDevicesGroupsPanel ownerPanel;

    RemoveSelectedLinksTask7(UserAccessDevicesGroupsPanel panel) {
        this.ownerPanel = panel;

        super(panel);
    }

    @Override
    public void run() {
        super.run();

        Object[] links = ownerPanel.linksTable.getModel().getFilteredDataList().toArray();
        int[] rows = ownerPanel.linksTable.getSelectedRows();
        int[] linkIds = new int[rows.length];
        for (int i = 0; i < rows.length; i++) {
            // Each selected row number indexes the filtered list directly, so the table's row
            // order must match that list; a null entry gives id 0.
            BUserDeviceGroupLink link = (BUserDeviceGroupLink) links[rows[i]];
            linkIds[i] = (link != null ? link.id : 0);
        }
        ownerPanel.connection.deleteUserDeviceGroupLinks(linkIds);
    }

    @Override
    public void afterRun() {
        super.afterRun();

        ownerPanel.loadData();
    }
}
