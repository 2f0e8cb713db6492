/*
 * Deletes every device group link shown in the panel's links table; rows hidden by the filter
 * stay. run sends the ids through the panel's connection, a null row giving id 0, and afterRun
 * reloads the panel's data. The loader display comes from LoaderThread5.
 */
package gts.useraccess;

import gts.broker.users.BUserDeviceGroupLink;

class RemoveAllLinksTask8 extends LoaderThread5 {

    final UserAccessDevicesGroupsPanel ownerPanel;

    RemoveAllLinksTask8(UserAccessDevicesGroupsPanel panel) {
        this.ownerPanel = panel;

        super(panel);
    }

    @Override
    public void run() {
        super.run();

        Object[] links = ownerPanel.linksTable.getModel().getFilteredDataList().toArray();
        int[] linkIds = new int[links.length];
        for (int i = 0; i < links.length; i++) {
            BUserDeviceGroupLink link = (BUserDeviceGroupLink) links[i];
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
