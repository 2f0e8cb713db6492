/*
 * Deletes one fuel log entry by id through the owner's broker on a GThread, then reloads the
 * catalog panel.
 */
package gts.common.catalog2;

import gts.client.swing.GThread;
import gts.common.catalog.FuelEntry;

class DeleteEntryThread extends GThread {
	final FuelEntry entry;
	final CatalogPanel owner;
	
	DeleteEntryThread(CatalogPanel owner, FuelEntry entry) {
		this.owner = owner;
		this.entry = entry;
		super();
	}
	
	public void run() {
		super.run();
		
		owner.broker.deleteFuelEntry(entry.id);		
		owner.reload(false);
	}
}
