/*
 * Background task that sends the tree node's id to the broker's deleteBXController. On a TYPE_OK
 * reply it removes the node from bxList and controllerNodeMap, reloads the node's parent and
 * selects it. A null or failed reply leaves the lists and the tree unchanged.
 */
package gts.useraccess;

import gts.broker.BMessage;

import javax.swing.tree.TreePath;

class DeleteUserGroupNodeThread extends Thread {

    final AdminTreeNode treeNode;
    final AdminPanel owner;

    DeleteUserGroupNodeThread(AdminPanel owner, AdminTreeNode treeNode) {
        this.owner = owner;
        this.treeNode = treeNode;
    }

    @Override
    public void run() {
        BMessage bm = owner.broker.deleteBXController(treeNode.data.getId());
        if (bm == null || bm.type != BMessage.TYPE_OK) {
            return;
        }
        owner.bxList.remove(treeNode.data);
        owner.controllerNodeMap.remove(Integer.valueOf(treeNode.data.getId()));
        owner.reloadTree(false, new AdminTreeNode[]{(AdminTreeNode) treeNode.getParent()}, null, null);
        owner.tree.setSelectionPath(new TreePath(((AdminTreeNode) treeNode.getParent()).getPath()));
    }
}
