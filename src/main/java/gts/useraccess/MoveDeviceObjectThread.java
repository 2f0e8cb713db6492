/*
 * Background task that moves one device, taken from a DeviceTrackNode, to the manager whose id
 * follows the dash in the action command. On a TYPE_OK reply it reloads the source node and child
 * 0 of the target manager's node, and selects the moved device by its id.
 */
package gts.useraccess;

import gts.broker.BMessage;
import gts.broker.devices.BDeviceMove;
import gts.client.swing.gtree.GTreeNodeData;
import gts.common.catalog2.DeviceTrackNode;
import gts.common.catalog2.UserNode;

import java.awt.event.ActionEvent;

class MoveDeviceObjectThread extends Thread {

    final GTreeNodeData node;
    final ActionEvent event;
    final AdminTreeNode treeNode;
    final AdminPanel owner;

    MoveDeviceObjectThread(AdminPanel owner, GTreeNodeData node, ActionEvent event, AdminTreeNode treeNode) {
        this.owner = owner;
        this.node = node;
        this.event = event;
        this.treeNode = treeNode;
    }

    @Override
    public void run() {
        // A command of "move-17" splits into ["move", "17"], so the target manager id is 17. The
        // cast requires node to be a DeviceTrackNode.
        BDeviceMove move = new BDeviceMove(new int[]{((DeviceTrackNode) this.node).getDevice().getId()}, Integer.parseInt(this.event.getActionCommand().split("-")[1]));
        BMessage bm = owner.broker.saveDeviceData(move);
        if (bm == null || bm.type != BMessage.TYPE_OK) {
            return;
        }
        // Child 0 of the target manager's node is refreshed together with treeNode, so the device
        // appears under its new owner. The class and key arguments pick the moved device by its
        // id.
        owner.reloadTree(true, new AdminTreeNode[]{treeNode, (AdminTreeNode) owner.tree.findNode(UserNode.class, move.managerId, false).getChildAt(0)}, DeviceTrackNode.class, Integer.valueOf(this.node.getId()));
    }
}
