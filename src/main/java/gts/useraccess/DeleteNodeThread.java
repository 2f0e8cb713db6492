/*
 * Background task that deletes a tariff by the given data node's id. Only a reply of type 1 counts
 * as success; then the node leaves the tariffs list and tariffNodeMap, and treeNode is reloaded
 * without changing the selection.
 */
package gts.useraccess;

import gts.broker.BMessage;
import gts.client.swing.gtree.GTreeNodeData;

class DeleteNodeThread extends Thread {

    final GTreeNodeData node;
    final AdminTreeNode treeNode;
    final AdminPanel owner;

    DeleteNodeThread(AdminPanel owner, GTreeNodeData node, AdminTreeNode treeNode) {
        this.owner = owner;
        this.node = node;
        this.treeNode = treeNode;
    }

    @Override
    public void run() {
        BMessage bm = owner.broker.deleteTariff(node.getId());
        if (bm == null || bm.type != 1) {
            return;
        }
        owner.tariffs.remove(node);
        owner.tariffNodeMap.remove(Integer.valueOf(node.getId()));
        owner.reloadTree(false, new AdminTreeNode[]{treeNode}, null, null);
    }
}
