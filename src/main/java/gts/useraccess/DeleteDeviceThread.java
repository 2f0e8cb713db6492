/*
 * Background task that deletes a device by the id of the given data node. On a TYPE_OK reply it
 * removes the device from devicesList and deviceTrackNodeMap, then reloads treeNode. Here treeNode
 * is the node to refresh rather than the deleted one, and the selection is not changed.
 */
package gts.useraccess;

import gts.broker.BMessage;
import gts.client.swing.gtree.GTreeNodeData;

class DeleteDeviceThread extends Thread {

    final GTreeNodeData node;
    final AdminTreeNode treeNode;
    final AdminPanel owner;

    DeleteDeviceThread(AdminPanel owner, GTreeNodeData node, AdminTreeNode treeNode) {
        this.owner = owner;
        this.node = node;
        this.treeNode = treeNode;
    }

    @Override
    public void run() {
        BMessage bm = owner.broker.deleteDevice(node.getId());
        if (bm == null || bm.type != BMessage.TYPE_OK) {
            return;
        }
        owner.devicesList.remove(node);
        owner.deviceTrackNodeMap.remove(Integer.valueOf(node.getId()));
        owner.reloadTree(false, new AdminTreeNode[]{treeNode}, null, null);
    }
}
