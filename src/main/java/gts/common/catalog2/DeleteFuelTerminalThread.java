/*
 * Background task that deletes one fuel terminal by its id through the owning catalog panel's
 * broker, then reloads that panel with reload(false).
 */
package gts.common.catalog2;

import gts.client.swing.GThread;
import gts.common.catalog.FuelTerminal;

/**
 * Deletes one FuelTerminal by id, then reloads the panel.
 */
class DeleteFuelTerminalThread extends GThread {
	final FuelTerminal terminal;
	final CatalogPanel owner;
	
	DeleteFuelTerminalThread(CatalogPanel owner, FuelTerminal terminal) {
		this.owner = owner;
		this.terminal = terminal;
		super();
	}
	
	public void run() {
		super.run();
		
		owner.broker.deleteFuelTerminal(terminal.id);
		owner.reload(false);
	}
}
