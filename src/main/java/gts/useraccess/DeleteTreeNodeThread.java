/*
 * Background task that deletes the tariff behind a tree node. Only a reply of type 1 counts as
 * success; then the node leaves the tariffs list and tariffNodeMap, and its parent is reloaded and
 * selected. Any other reply, null included, changes nothing.
 */
package gts.useraccess;

import gts.broker.BMessage;

import javax.swing.tree.TreePath;

class DeleteTreeNodeThread extends Thread {

    final AdminTreeNode treeNode;
    final AdminPanel owner;

    DeleteTreeNodeThread(AdminPanel owner, AdminTreeNode treeNode) {
        this.owner = owner;
        this.treeNode = treeNode;
    }

    @Override
    public void run() {
        BMessage bm = owner.broker.deleteTariff(treeNode.data.getId());
        if (bm == null || bm.type != 1) {
            return;
        }
        owner.tariffs.remove(treeNode.data);
        owner.tariffNodeMap.remove(Integer.valueOf(treeNode.data.getId()));
        owner.reloadTree(false, new AdminTreeNode[]{(AdminTreeNode) treeNode.getParent()}, null, null);
        owner.tree.setSelectionPath(new TreePath(((AdminTreeNode) treeNode.getParent()).getPath()));
    }
}
