/*
 * Background task that moves every user id in ids to one target manager through saveUser. On a
 * TYPE_OK reply it reloads the source node and child 1 of the target manager's node. No node is
 * picked for selection afterwards.
 */
package gts.useraccess;

import gts.broker.BMessage;
import gts.broker.users.BUserMove;
import gts.common.catalog2.UserNode;

import java.awt.event.ActionEvent;

class MoveUserThread extends Thread {

    final int[] ids;
    final ActionEvent event;
    final AdminTreeNode treeNode;
    final AdminPanel owner;

    MoveUserThread(AdminPanel owner, int[] ids, ActionEvent event, AdminTreeNode treeNode) {
        this.owner = owner;
        this.ids = ids;
        this.event = event;
        this.treeNode = treeNode;
    }

    @Override
    public void run() {
        // The target manager id is the part after the first dash; "move-3" gives 3.
        BUserMove move = new BUserMove(ids, Integer.parseInt(event.getActionCommand().split("-")[1]));
        BMessage bm = owner.broker.saveUser(move);
        if (bm == null || bm.type != BMessage.TYPE_OK) {
            return;
        }
        owner.reloadTree(true, new AdminTreeNode[]{treeNode, (AdminTreeNode) owner.tree.findNode(UserNode.class, move.managerId, false).getChildAt(1)}, null, null);
    }
}
