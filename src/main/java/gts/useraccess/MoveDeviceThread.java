/*
 * Background task that moves every device id in ids to one target manager in a single BDeviceMove.
 * On a TYPE_OK reply it reloads the source node and child 0 of the target manager's node. A null
 * or failed reply leaves the tree untouched.
 */
package gts.useraccess;

import gts.broker.BMessage;
import gts.broker.devices.BDeviceMove;
import gts.common.catalog2.UserNode;

import java.awt.event.ActionEvent;

class MoveDeviceThread extends Thread {

    final int[] ids;
    final ActionEvent event;
    final AdminTreeNode treeNode;
    final AdminPanel owner;

    MoveDeviceThread(AdminPanel owner, int[] ids, ActionEvent event, AdminTreeNode treeNode) {
        this.owner = owner;
        this.ids = ids;
        this.event = event;
        this.treeNode = treeNode;
    }

    @Override
    public void run() {
        // The action command ends with "-<target manager id>"
        BDeviceMove move = new BDeviceMove(ids, Integer.parseInt(event.getActionCommand().split("-")[1]));
        BMessage bm = owner.broker.saveDeviceData(move);
        if (bm == null || bm.type != BMessage.TYPE_OK) {
            return;
        }
        // No node class or key is passed here. The single-device variant passes DeviceTrackNode
        // and the device id instead.
        owner.reloadTree(true, new AdminTreeNode[]{treeNode, (AdminTreeNode) owner.tree.findNode(UserNode.class, move.managerId, false).getChildAt(0)}, null, null);
    }
}
