/*
 * Links every device group currently listed in the available-groups table, after filtering, to the
 * panel's user with one broker update, then asks the panel to reload so both tables show the
 * result.
 */
package gts.useraccess;

import gts.broker.devices.BDeviceGroup;
import gts.broker.users.BUserDeviceGroupLinks0;

class AddAllDeviceGroupsTask extends LoaderThread5 {

    final UserAccessDevicesGroupsPanel ownerPanel;

    AddAllDeviceGroupsTask(UserAccessDevicesGroupsPanel panel) {
        // Set before super(panel) so the field is already assigned if the base constructor reaches
        // code that reads it.
        this.ownerPanel = panel;

        super(panel);
    }

    @Override
    public void run() {
        super.run();

        Object[] deviceGroups = ownerPanel.deviceGroupsTable.getModel().getFilteredDataList().toArray();
        int[] deviceGroupIds = new int[deviceGroups.length];
        for (int i = 0; i < deviceGroups.length; i++) {
            deviceGroupIds[i] = ((BDeviceGroup) deviceGroups[i]).id;
        }
        // An empty filtered list still sends an update, with an empty id array.
        ownerPanel.connection.updateUserDeviceGroupLinks(new BUserDeviceGroupLinks0(ownerPanel.user.getId(), deviceGroupIds));
    }

    @Override
    public void afterRun() {
        super.afterRun();

        ownerPanel.loadData();
    }
}
