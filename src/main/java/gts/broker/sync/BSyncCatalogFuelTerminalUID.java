/*
 * Wraps an array of fuel terminal uids by passing it straight to the BSyncUID constructor.
 */
package gts.broker.sync;

public class BSyncCatalogFuelTerminalUID extends BSyncUID {

	private static final long serialVersionUID = 0L;

	public BSyncCatalogFuelTerminalUID(String[] uid) {
		super(uid);
	}
}
