/*
 * Fetches the user's device group links and all device groups from the broker. It passes the links
 * to the right table and the groups that could still be added to the left table. A new id-to-group
 * map replaces the panel's deviceGroupsById on each run.
 */
package gts.useraccess;

import gts.broker.devices.BDeviceGroup;
import gts.broker.users.BUserDeviceGroupLink;
import gts.common.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class LoadUserLinksTask extends LoaderThread5 {

    final UserAccessDevicesGroupsPanel ownerPanel;

    LoadUserLinksTask(UserAccessDevicesGroupsPanel panel) {
        this.ownerPanel = panel;

        super(panel);
    }

    @Override
    public void run() {
        super.run();

        List linkedList = new ArrayList();
        Map linkedDeviceGroupsById = new HashMap();
        BUserDeviceGroupLink[] links = ownerPanel.connection.getUserDeviceGroupLinks(ownerPanel.user.getId());
        // Null or empty results keep the empty list and map created above.
        if ((links != null) && (links.length > 0)) {
            linkedList = CommonUtils.getList(links);
            for (BUserDeviceGroupLink link : links) {
                // Keyed by device group id so the loop below can skip groups already linked.
                linkedDeviceGroupsById.put(link.deviceGroupId, link);
            }
        }

        List deviceGroupsList = new ArrayList();
        Map deviceGroupsById = new HashMap();
        BDeviceGroup[] deviceGroups = ownerPanel.connection.getDeviceGroups();
        if ((deviceGroups != null) && (deviceGroups.length > 0)) {
            for (BDeviceGroup deviceGroup : deviceGroups) {
                deviceGroupsById.put(deviceGroup.id, deviceGroup);
                // Example: with groups 1, 2 and 3, where the user owns 1 and is already linked to
                // 2, only 3 is listed as addable.
                if ((deviceGroup.userId != ownerPanel.user.getId()) && (linkedDeviceGroupsById.get(deviceGroup.id) == null)) {
                    deviceGroupsList.add(deviceGroup);
                }
            }
        }

        ownerPanel.deviceGroupsById = deviceGroupsById;

        ownerPanel.deviceGroupsTable.getModel().fireTableDataChanged(deviceGroupsList);
        ownerPanel.linksTable.getModel().fireTableDataChanged(linkedList);
    }
}
