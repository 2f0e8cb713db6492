package gts.useraccess;

import gts.broker.BMessage;

import javax.swing.tree.TreePath;

/**
 * Calls deleteManager for the node's id, then removes it from groupNodes and nodesById.
 */
class DeleteDeviceGroupThread extends Thread {

    final AdminTreeNode treeNode;
    final AccountTreePanel owner;

    DeleteDeviceGroupThread(AccountTreePanel owner, AdminTreeNode treeNode) {
        this.owner = owner;
        this.treeNode = treeNode;
    }

    @Override
    public void run() {
        BMessage bm = owner.broker.deleteManager(treeNode.data.getId());
        if (bm == null || bm.type != 1) {
            return;
        }
        owner.groupNodes.remove(treeNode.data);
        owner.nodesById.remove(Integer.valueOf(treeNode.data.getId()));
        owner.refreshNodes(false, new AdminTreeNode[]{(AdminTreeNode) treeNode.getParent()}, null, null);
        // The selection moves to the parent so nothing stays pointing at the removed node.
        owner.tree.setSelectionPath(new TreePath(((AdminTreeNode) treeNode.getParent()).getPath()));
    }
}
