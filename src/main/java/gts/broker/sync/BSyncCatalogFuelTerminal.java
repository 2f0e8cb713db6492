/*
 * Holds one fuel terminal record for sync: the uid of the fuel station it belongs to, a serial
 * number and a name, all marked required, plus the inherited uid and update_timestamp.
 */
package gts.broker.sync;

public class BSyncCatalogFuelTerminal extends BSync {

	private static final long serialVersionUID = 0L;

	@BSyncFieldRequired
	public String catalog_fuel_station_uid;
	
	@BSyncFieldRequired
	public String serial_number;
	
	@BSyncFieldRequired
	public String name;
	
	/**
	 * Leaves all three fields declared here null.
	 */
	public BSyncCatalogFuelTerminal() {}
	
	public BSyncCatalogFuelTerminal(String uid, String catalog_fuel_station_uid, String serial_number,
			String name, Object update_timestamp) {
		this.uid = uid;
		this.catalog_fuel_station_uid = catalog_fuel_station_uid;
		this.serial_number = serial_number;
		this.name = name;
		this.update_timestamp = update_timestamp;
	}
}
