/*
 * Runs the catalog panel's refresh on a GThread, using the flag fixed at construction.
 */
package gts.common.catalog2;

import gts.client.swing.GThread;

class ReloadThread2 extends GThread {
	final CatalogPanel owner;
	final boolean enabled;
	
	ReloadThread2(CatalogPanel owner, boolean enabled) {
		this.owner = owner;
		this.enabled = enabled;
		super();
	}
	
	public void run() {
		super.run();
		
		// The flag is passed unchanged to refresh.
		owner.refresh(enabled);
	}
}
