/*
 * Background task that sends the tree node's id to the broker's deleteUser. On a TYPE_OK reply it
 * removes the node from usersAll and usersMap, reloads the node's parent and selects it. A null or
 * failed reply leaves the lists and the tree unchanged.
 */
package gts.useraccess;

import gts.broker.BMessage;

import javax.swing.tree.TreePath;

class DeleteManagerNodeThread extends Thread {

    final AdminTreeNode treeNode;
    final AdminPanel owner;

    DeleteManagerNodeThread(AdminPanel owner, AdminTreeNode treeNode) {
        this.owner = owner;
        this.treeNode = treeNode;
    }

    @Override
    public void run() {
        BMessage bm = owner.broker.deleteUser(treeNode.data.getId());
        if (bm == null || bm.type != BMessage.TYPE_OK) {
            return;
        }
        owner.usersAll.remove(treeNode.data);
        owner.usersMap.remove(Integer.valueOf(treeNode.data.getId()));
        owner.reloadTree(false, new AdminTreeNode[]{(AdminTreeNode) treeNode.getParent()}, null, null);
        // Selection moves to the parent of the removed node.
        owner.tree.setSelectionPath(new TreePath(((AdminTreeNode) treeNode.getParent()).getPath()));
    }
}
