/*
 * Wraps an array of vehicle group uids by passing it straight to the BSyncUID constructor.
 */
package gts.broker.sync;

public class BSyncCatalogVehicleGroupUID extends BSyncUID {

	private static final long serialVersionUID = 0L;

	public BSyncCatalogVehicleGroupUID(String[] uid) {
		super(uid);
	}
}
