/*
 * Background thread that links one tree node to a group chosen by a menu action and saves the link
 * through the owner's broker. It then reloads the parent branch, passing the DeviceTrackNode class
 * and the device's name.
 */
package gts.useraccess;

import gts.broker.devices.BDeviceGroupLink;
import gts.client.swing.gtree.GTreeNodeData;
import gts.common.catalog2.DeviceTrackNode;

import java.awt.event.ActionEvent;

class DeviceGroupLinkCreateTask extends Thread {

	final ActionEvent event;
	
	final GTreeNodeData node;
	
	final AdminTreeNode parent;	
	
	final AdminPanel owner;

	DeviceGroupLinkCreateTask(final AdminPanel owner, final ActionEvent event, final GTreeNodeData node, final AdminTreeNode parent) {
		this.owner = owner;
		this.event = event;
		this.node = node;
		this.parent = parent;
	}

	@Override
	public void run() {
		// The group id is the second dash-separated token of the action command, so "link-7" gives
		// 7. A command with no dash or a non-numeric token throws before anything is saved.
		owner.broker.saveDeviceGroupLinks(new BDeviceGroupLink(0, Integer.parseInt(event.getActionCommand().split("-")[1]), node.getId()));
		// The node must be a DeviceTrackNode, or this cast fails after the link has already been
		// saved.
		owner.reloadTree(true, new AdminTreeNode[] { parent }, DeviceTrackNode.class, ((DeviceTrackNode) node).getDevice().getName());
	}
}
