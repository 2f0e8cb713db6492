/*
 * Background thread that links a batch of device ids to one group in a single save. It takes the
 * group id from the second dash-separated token of the action command, then reloads the parent
 * branch with no class or name to look for.
 */
package gts.useraccess;

import gts.broker.devices.BDeviceGroupLinks;

import java.awt.event.ActionEvent;

class DeviceGroupLinkTask extends Thread {

	final ActionEvent event;
	
	final int[] deviceIds;
	
	final AdminTreeNode parent;	
	
	final AdminPanel owner;

	DeviceGroupLinkTask(final AdminPanel owner, final ActionEvent event, final int[] deviceIds, final AdminTreeNode parent) {
		this.owner = owner;
		this.event = event;
		this.deviceIds = deviceIds;
		this.parent = parent;
	}

	@Override
	public void run() {
		owner.broker.saveDeviceGroupLinks(new BDeviceGroupLinks(Integer.parseInt(event.getActionCommand().split("-")[1]), deviceIds));
		owner.reloadTree(true, new AdminTreeNode[] { parent }, null, null);
	}
}
