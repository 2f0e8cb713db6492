/*
 * Background task that asks the broker to delete the device behind a tree node. Only on a TYPE_OK
 * reply does it drop the device from the panel's device list, track-node map and device-to-group
 * link maps, then reload and select the node's parent. A null or failed reply leaves every cache
 * and the tree as they were.
 */
package gts.useraccess;

import gts.broker.BMessage;
import gts.broker.devices.BDeviceGroupLink;

import javax.swing.tree.TreePath;

class DeleteDeviceGroupLinkThread extends Thread {

    final AdminTreeNode treeNode;
    final AdminPanel owner;

    DeleteDeviceGroupLinkThread(AdminPanel owner, AdminTreeNode treeNode) {
        this.owner = owner;
        this.treeNode = treeNode;
    }

    @Override
    public void run() {
        BMessage bm = owner.broker.deleteDevice(treeNode.data.getId());
        if (bm == null || bm.type != BMessage.TYPE_OK) {
            return;
        }
        owner.devicesList.remove(treeNode.data);
        owner.deviceTrackNodeMap.remove(Integer.valueOf(treeNode.data.getId()));
        // The group-link map is keyed by device id, and the removed link gives the group id needed
        // for the second map.
        BDeviceGroupLink link = (BDeviceGroupLink) owner.deviceGroupLinks.remove(Integer.valueOf(treeNode.data.getId()));
        if (link != null) {
            // linksMap keys have the form "groupId,deviceId"; group 7 and device 42 give "7,42".
            owner.linksMap.remove(link.deviceGroupId + "," + link.deviceId);
        }
        owner.reloadTree(false, new AdminTreeNode[]{(AdminTreeNode) treeNode.getParent()}, null, null);
        owner.tree.setSelectionPath(new TreePath(((AdminTreeNode) treeNode.getParent()).getPath()));
    }
}
