/*
 * Background task that deletes a user by the id of the given data node. On a TYPE_OK reply it
 * removes the node from usersAll and usersMap and reloads treeNode, which is the node to refresh
 * rather than the deleted one. No selection is set.
 */
package gts.useraccess;

import gts.broker.BMessage;
import gts.client.swing.gtree.GTreeNodeData;

class DeleteManagerThread extends Thread {

    final GTreeNodeData node;
    final AdminTreeNode treeNode;
    final AdminPanel owner;

    DeleteManagerThread(AdminPanel owner, GTreeNodeData node, AdminTreeNode treeNode) {
        this.owner = owner;
        this.node = node;
        this.treeNode = treeNode;
    }

    @Override
    public void run() {
        BMessage bm = owner.broker.deleteUser(node.getId());
        if (bm == null || bm.type != BMessage.TYPE_OK) {
            return;
        }
        owner.usersAll.remove(node);
        owner.usersMap.remove(Integer.valueOf(node.getId()));
        owner.reloadTree(false, new AdminTreeNode[]{treeNode}, null, null);
    }
}
