/*
 * Background task that sends the tree node's id to the broker's deleteManager. On a TYPE_OK reply
 * it removes the node from the panel's usersList and usersMap, reloads the node's parent and
 * selects it. Any other reply, null included, changes nothing.
 */
package gts.useraccess;

import gts.broker.BMessage;

import javax.swing.tree.TreePath;

class DeleteDeviceGroupThread extends Thread {

    final AdminTreeNode treeNode;
    final AdminPanel owner;

    DeleteDeviceGroupThread(AdminPanel owner, AdminTreeNode treeNode) {
        this.owner = owner;
        this.treeNode = treeNode;
    }

    @Override
    public void run() {
        BMessage bm = owner.broker.deleteManager(treeNode.data.getId());
        if (bm == null || bm.type != BMessage.TYPE_OK) {
            return;
        }
        owner.usersList.remove(treeNode.data);
        owner.usersMap.remove(Integer.valueOf(treeNode.data.getId()));
        owner.reloadTree(false, new AdminTreeNode[]{(AdminTreeNode) treeNode.getParent()}, null, null);
        // Selection moves to the parent, so it does not stay on the removed node.
        owner.tree.setSelectionPath(new TreePath(((AdminTreeNode) treeNode.getParent()).getPath()));
    }
}
