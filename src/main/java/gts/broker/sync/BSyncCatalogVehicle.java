/*
 * Holds one vehicle record for sync, linking it to a vehicle group through
 * catalog_vehicle_group_uid and giving it a name; both are marked required, and uid and
 * update_timestamp are inherited.
 */
package gts.broker.sync;

public class BSyncCatalogVehicle extends BSync {

	private static final long serialVersionUID = 0L;

	@BSyncFieldRequired
	public String catalog_vehicle_group_uid;
	
	@BSyncFieldRequired
	public String name;
	
	public BSyncCatalogVehicle() {}
	
	public BSyncCatalogVehicle(String uid, String catalog_vehicle_group_uid,
			String name, Object update_timestamp) {
		this.uid = uid;
		this.catalog_vehicle_group_uid = catalog_vehicle_group_uid;
		this.name = name;
		this.update_timestamp = update_timestamp;
	}
}
