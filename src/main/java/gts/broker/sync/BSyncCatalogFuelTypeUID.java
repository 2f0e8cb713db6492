/*
 * Wraps an array of fuel type uids by passing it straight to the BSyncUID constructor.
 */
package gts.broker.sync;

public class BSyncCatalogFuelTypeUID extends BSyncUID {

	private static final long serialVersionUID = 0L;

	public BSyncCatalogFuelTypeUID(String[] uid) {
		super(uid);
	}
}
