/*
 * Background task that sends the tree node's id to deleteDeviceGroup. On a TYPE_OK reply it
 * reloads treeNode itself and then selects its parent. No list or map of the panel is changed
 * here.
 */
package gts.useraccess;

import gts.broker.BMessage;

import javax.swing.tree.TreePath;

class UnlinkNodeThread extends Thread {

    final AdminTreeNode treeNode;
    final AdminPanel owner;

    UnlinkNodeThread(AdminPanel owner, AdminTreeNode treeNode) {
        this.owner = owner;
        this.treeNode = treeNode;
    }

    @Override
    public void run() {
        BMessage bm = owner.broker.deleteDeviceGroup(treeNode.data.getId());
        if (bm == null || bm.type != BMessage.TYPE_OK) {
            return;
        }
        owner.reloadTree(true, new AdminTreeNode[]{treeNode}, null, null);
        owner.tree.setSelectionPath(new TreePath(((AdminTreeNode) treeNode.getParent()).getPath()));
    }
}
