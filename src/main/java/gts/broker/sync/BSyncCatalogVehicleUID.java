/*
 * Wraps an array of vehicle uids by passing it straight to the BSyncUID constructor.
 */
package gts.broker.sync;

public class BSyncCatalogVehicleUID extends BSyncUID {

	private static final long serialVersionUID = 0L;

	public BSyncCatalogVehicleUID(String[] uid) {
		super(uid);
	}
}
