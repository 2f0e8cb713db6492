/*
 * Background task that moves one user, taken from a UserNode, to the manager whose id follows the
 * dash in the action command. On a TYPE_OK reply it reloads the source node and child 1 of the
 * target manager's node, then selects the moved user by id.
 */
package gts.useraccess;

import gts.broker.BMessage;
import gts.broker.users.BUserMove;
import gts.client.swing.gtree.GTreeNodeData;
import gts.common.catalog2.UserNode;

import java.awt.event.ActionEvent;

class MoveUserManagerThread extends Thread {

    final GTreeNodeData node;
    final ActionEvent event;
    final AdminTreeNode treeNode;
    final AdminPanel owner;

    MoveUserManagerThread(AdminPanel owner, GTreeNodeData node, ActionEvent event, AdminTreeNode treeNode) {
        this.owner = owner;
        this.node = node;
        this.event = event;
        this.treeNode = treeNode;
    }

    @Override
    public void run() {
        // A command of "move-8" gives target manager 8. The cast requires node to be a UserNode.
        BUserMove move = new BUserMove(new int[]{((UserNode) this.node).getInfo().getId()}, Integer.parseInt(this.event.getActionCommand().split("-")[1]));
        BMessage bm = owner.broker.saveUser(move);
        if (bm == null || bm.type != BMessage.TYPE_OK) {
            return;
        }
        // Users are refreshed under child 1 of the target manager's node, whereas device moves use
        // child 0.
        owner.reloadTree(true, new AdminTreeNode[]{treeNode, (AdminTreeNode) owner.tree.findNode(UserNode.class, move.managerId, false).getChildAt(1)}, UserNode.class, Integer.valueOf(this.node.getId()));
    }
}
