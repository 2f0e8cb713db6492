/*
 * GThread task that saves the device group edited in a DeviceGroupNameDialog, with the dialog's
 * controls disabled in beforeRun and re-enabled in afterRun. On a TYPE_OK reply it copies the
 * saved broker data into the panel's cached group. It then reloads treeNode and hides the dialog.
 * A failed save leaves both the cache and the dialog as they were.
 */
package gts.useraccess;

import gts.broker.BMessage;
import gts.client.swing.GThread;
import gts.common.device.DeviceGroup;
import gts.common.catalog2.DeviceGroupNameDialog;
import gts.common.catalog2.DeviceInfoNode;

class SaveDeviceThread extends GThread {

    final DeviceGroupNameDialog dialog;
    final AdminTreeNode treeNode;
    final AdminPanel owner;

    SaveDeviceThread(AdminPanel owner, DeviceGroupNameDialog dialog, AdminTreeNode treeNode) {
        this.owner = owner;
        this.dialog = dialog;
        this.treeNode = treeNode;
        // The fields are assigned before super, so they hold values while GThread's constructor
        // runs.
        super();
    }

    @Override
    public void beforeRun() {
        super.beforeRun();
        dialog.disableControls();
    }

    @Override
    public void run() {
        super.run();
        DeviceGroup group = dialog.getGroup();
        BMessage bm = owner.broker.saveDeviceGroup(group.getBDeviceGroup());
        if (bm != null && bm.type == BMessage.TYPE_OK) {
            // The cached node is looked up by the saved group's id. When a node with a group is
            // found, that group takes the broker data just saved, so the cache matches the server
            // without a refetch.
            DeviceInfoNode infoNode = (DeviceInfoNode) owner.deviceGroupsById.get(Integer.valueOf(group.getId()));
            DeviceGroup deviceGroup = (infoNode != null) ? infoNode.getGroup() : null;
            if (deviceGroup != null) {
                deviceGroup.setBDeviceGroup(group.getBDeviceGroup());
            }
            // A group with id 0 is new, so the reload is asked to find its DeviceInfoNode by the
            // group name. For an existing group no node is picked.
            if (group.getId() == 0) {
                owner.reloadTree(true, new AdminTreeNode[]{treeNode}, DeviceInfoNode.class, group.getName());
            } else {
                owner.reloadTree(true, new AdminTreeNode[]{treeNode}, null, null);
            }
            dialog.hideDialog();
        }
    }

    @Override
    public void afterRun() {
        super.afterRun();
        dialog.enableControls();
    }
}
