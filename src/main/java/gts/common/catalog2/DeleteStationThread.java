package gts.common.catalog2;

import gts.client.swing.GThread;
import gts.common.catalog.FuelStation2;

/**
 * Deletes one FuelStation2 by id, then reloads the panel.
 */
class DeleteStationThread extends GThread {
	final FuelStation2 station;
	final CatalogPanel owner;
	
	DeleteStationThread(CatalogPanel owner, FuelStation2 station) {
		this.owner = owner;
		this.station = station;
		super();
	}
	
	public void run() {
		super.run();
		
		owner.broker.deleteFuelStation2(station.id);
		// The reload comes after the delete so the removed row disappears.
		owner.reload(false);
	}
}
