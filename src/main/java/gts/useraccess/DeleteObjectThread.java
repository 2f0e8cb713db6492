/*
 * Background task that sends the tree node's id to the broker's deleteRoot. When the reply is
 * TYPE_OK it updates the panel's caches, reloads the parent node and then selects it. A null or
 * non-OK reply returns at once, leaving the panel's caches and tree as they were.
 */
package gts.useraccess;

import gts.broker.BMessage;

import javax.swing.tree.TreePath;

class DeleteObjectThread extends Thread {

    final AdminTreeNode treeNode;
    final AdminPanel owner;

    DeleteObjectThread(AdminPanel owner, AdminTreeNode treeNode) {
        this.owner = owner;
        this.treeNode = treeNode;
    }

    @Override
    public void run() {
        BMessage bm = owner.broker.deleteRoot(treeNode.data.getId());
        if (bm == null || bm.type != BMessage.TYPE_OK) {
            return;
        }
        // The node is removed from rootNodes and from the shared usersMap before the
        // parent is refreshed.
        owner.rootNodes.remove(treeNode.data);
        owner.usersMap.remove(Integer.valueOf(treeNode.data.getId()));
        owner.reloadTree(false, new AdminTreeNode[]{(AdminTreeNode) treeNode.getParent()}, null, null);
        // The parent is selected only after it has been reloaded.
        owner.tree.setSelectionPath(new TreePath(((AdminTreeNode) treeNode.getParent()).getPath()));
    }
}
