package gts.useraccess;

import gts.broker.BMessage;

import javax.swing.tree.TreePath;

/**
 * Deletes the root account behind a tree node, then selects the parent.
 */
class DeleteObjectThread extends Thread {

    final AdminTreeNode treeNode;
    final AccountTreePanel owner;

    DeleteObjectThread(AccountTreePanel owner, AdminTreeNode treeNode) {
        this.owner = owner;
        this.treeNode = treeNode;
    }

    @Override
    public void run() {
        BMessage bm = owner.broker.deleteRoot(treeNode.data.getId());
        if (bm == null || bm.type != 1) {
            return;
        }
        // The node is removed from managerNodes and from the shared nodesById map before the
        // parent is refreshed.
        owner.managerNodes.remove(treeNode.data);
        owner.nodesById.remove(Integer.valueOf(treeNode.data.getId()));
        owner.refreshNodes(false, new AdminTreeNode[]{(AdminTreeNode) treeNode.getParent()}, null, null);
        owner.tree.setSelectionPath(new TreePath(((AdminTreeNode) treeNode.getParent()).getPath()));
    }
}
