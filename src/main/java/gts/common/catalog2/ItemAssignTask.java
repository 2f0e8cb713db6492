/*
 * Background task that asks the broker to assign one vehicle by its id and then reopens the
 * owner's dialog.
 */
package gts.common.catalog2;

import gts.client.swing.GThread;
import gts.common.catalog.CatalogVehicle;

class ItemAssignTask extends GThread {
	final CatalogVehicle item;
	final CatalogVehiclesPanel owner;
	
	ItemAssignTask(CatalogVehiclesPanel owner,CatalogVehicle item){
		this.owner=owner;
		this.item=item;
		super();
	}
	public void run() {
		super.run();
		owner.broker.assignVehicle(item.id);
		owner.openDialog(false);
	}
}
