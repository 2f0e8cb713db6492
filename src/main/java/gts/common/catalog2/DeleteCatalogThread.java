/*
 * Deletes one fuel station by id through the owner's broker on a GThread, then reloads the catalog
 * panel whatever the delete returns.
 */
package gts.common.catalog2;

import gts.client.swing.GThread;
import gts.common.catalog.FuelStation;

class DeleteCatalogThread extends GThread {
	final FuelStation station;
	final CatalogPanel owner;
	
	DeleteCatalogThread(CatalogPanel owner, FuelStation station) {
		this.owner = owner;
		this.station = station;
		super();
	}
	
	public void run() {
		super.run();
		
		owner.broker.deleteFuelStation(station.id);
		owner.reload(false);
	}
}
