/*
 * Background task that deletes a controller by the given data node's id through
 * deleteBXController. On a TYPE_OK reply it drops the node from bxList and controllerNodeMap and
 * reloads treeNode. The selection is left as it is.
 */
package gts.useraccess;

import gts.broker.BMessage;
import gts.client.swing.gtree.GTreeNodeData;

class DeleteUserGroupThread extends Thread {

    final GTreeNodeData node;
    final AdminTreeNode treeNode;
    final AdminPanel owner;

    DeleteUserGroupThread(AdminPanel owner, GTreeNodeData node, AdminTreeNode treeNode) {
        this.owner = owner;
        this.node = node;
        this.treeNode = treeNode;
    }

    @Override
    public void run() {
        BMessage bm = owner.broker.deleteBXController(node.getId());
        if (bm == null || bm.type != BMessage.TYPE_OK) {
            return;
        }
        owner.bxList.remove(node);
        owner.controllerNodeMap.remove(Integer.valueOf(node.getId()));
        owner.reloadTree(false, new AdminTreeNode[]{treeNode}, null, null);
    }
}
