/*
 * Deletes, on its own thread, the device-group link between a parent and a child tree node. It
 * then reloads the admin tree around the callback node. If no link is stored for the pair, nothing
 * is deleted or reloaded.
 */
package gts.useraccess;

import gts.broker.devices.BDeviceGroupLink;
import gts.client.swing.gtree.GTreeNodeData;
import gts.common.catalog2.DeviceTrackNode;

class UnlinkGroupThread extends Thread {

    final GTreeNodeData parentNode;
    final GTreeNodeData childNode;
    final AdminTreeNode callback;
    final AdminPanel owner;

    UnlinkGroupThread(AdminPanel owner, GTreeNodeData parentNode, GTreeNodeData childNode, AdminTreeNode callback) {
	this.owner = owner;
	this.parentNode = parentNode;
	this.childNode = childNode;
	this.callback = callback;
	super();
    }

    public void run() {
	// Links are keyed by "parentId,childId", e.g. parent 7 and child 12 give "7,12".
	BDeviceGroupLink link = (BDeviceGroupLink) this.owner.linksMap.get(this.parentNode.getId() + "," + this.childNode.getId());
	if (link != null) {
	    this.owner.broker.deleteDeviceGroupLinks(link.id);
	    // The cast requires the child node to be a DeviceTrackNode; its device id is passed so the
	    // reload can locate that node.
	    this.owner.reloadTree(true, new AdminTreeNode[] { this.callback }, DeviceTrackNode.class,
		    ((DeviceTrackNode) this.childNode).getDevice().getId());
	}
	return;
    }

}
