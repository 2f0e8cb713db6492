/*
 * Background task that moves a vehicle group under a new parent, sends the changed group to the
 * broker and then reopens the owner's dialog with that group's id.
 */
package gts.common.catalog2;

import gts.client.swing.GThread;
import gts.common.catalog.CatalogVehicleGroup;

import java.awt.event.ActionEvent;

class ChangeParentTask extends GThread {
	final ActionEvent event;
	final CatalogVehicleGroup item;
	final CatalogVehiclesPanel owner;
	ChangeParentTask(CatalogVehiclesPanel owner,ActionEvent event,CatalogVehicleGroup item){
		this.owner=owner;
		this.event=event;
		this.item=item;
		super();
	}
	public void run() {
			super.run();
			String[] data = event.getActionCommand().split("-");
			int parentID = Integer.parseInt(data[1]);
			// The parent id is the second dash-separated part of the action command, so "p-7"
			// gives 7; picking the group itself as its own parent sets 0 instead.
			item.parentId = (item.id == parentID) ? 0 : parentID;
			owner.broker.send(item.toBroker());
			owner.openDialogAt(false, null, item.id);
	}
}
