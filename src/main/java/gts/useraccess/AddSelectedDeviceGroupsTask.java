/*
 * Links only the device groups selected in the available-groups table to the panel's user with one
 * broker update, then reloads the panel; actionPerformed creates it only when at least one row is
 * selected.
 */
package gts.useraccess;

import gts.broker.devices.BDeviceGroup;
import gts.broker.users.BUserDeviceGroupLinks0;

class AddSelectedDeviceGroupsTask extends LoaderThread5 {

    final UserAccessDevicesGroupsPanel ownerPanel;

    AddSelectedDeviceGroupsTask(UserAccessDevicesGroupsPanel panel) {
        this.ownerPanel = panel;

        super(panel);
    }

    @Override
    public void run() {
        super.run();

        Object[] deviceGroups = ownerPanel.deviceGroupsTable.getModel().getFilteredDataList().toArray();
        int[] rows = ownerPanel.deviceGroupsTable.getSelectedRows();
        int[] deviceGroupIds = new int[rows.length];
        for (int i = 0; i < rows.length; i++) {
            // Each selected row number is used directly as a position in the filtered list, so row
            // 2 maps to the third filtered group.
            deviceGroupIds[i] = ((BDeviceGroup) deviceGroups[rows[i]]).id;
        }
        ownerPanel.connection.updateUserDeviceGroupLinks(new BUserDeviceGroupLinks0(ownerPanel.user.getId(), deviceGroupIds));
    }

    @Override
    public void afterRun() {
        super.afterRun();

        ownerPanel.loadData();
    }
}
