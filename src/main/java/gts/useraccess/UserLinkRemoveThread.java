/*
 * Deletes a batch of device-group links by id on its own thread, then reloads the admin tree
 * around the callback node with no node to locate.
 */
package gts.useraccess;

import gts.common.CommonUtils;

import java.util.List;

class UserLinkRemoveThread extends Thread {

    final List ids;
    final AdminTreeNode callback;
    final AdminPanel owner;

    UserLinkRemoveThread(AdminPanel owner, List ids, AdminTreeNode callback) {
	this.owner = owner;
	this.ids = ids;
	this.callback = callback;
	super();
    }

    public void run() {
	// The list is turned into an integer array for one broker delete call.
	this.owner.broker.deleteDeviceGroupLinks(CommonUtils.getIntegerArray(this.ids));
	this.owner.reloadTree(true, new AdminTreeNode[] { this.callback }, null, null);
	return;
    }

}
