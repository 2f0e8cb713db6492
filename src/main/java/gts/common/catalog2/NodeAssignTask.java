/*
 * Background task that asks the broker to assign a whole vehicle group by its id and then reopens
 * the owner's dialog.
 */
package gts.common.catalog2;

import gts.client.swing.GThread;
import gts.common.catalog.CatalogVehicleGroup;

class NodeAssignTask extends GThread {
	final CatalogVehicleGroup item;
	final CatalogVehiclesPanel owner;
	NodeAssignTask(CatalogVehiclesPanel owner,CatalogVehicleGroup item){
		this.owner=owner;
		this.item=item;
		super();
	}
	public void run() {
			super.run();
			owner.broker.assignGroup(item.id);
			owner.openDialog(false);
	}
}
