/*
 * Holds one catalog sensor record for sync: an internal name, an int type, the sync id of its
 * sensor group, a display name, a unit name and names for the on and off states, all marked
 * required.
 */
package gts.broker.sync;

public class BSyncCatalogSensor extends BSync {

	private static final long serialVersionUID = 0L;
	
	@BSyncFieldRequired
	public String internal_name;
	
	@BSyncFieldRequired
	public int type;
	
	@BSyncFieldRequired
	public String catalog_sensor_group_sync_id;
	
	@BSyncFieldRequired
	public String name;
	
	@BSyncFieldRequired
	public String unit_name;
	
	@BSyncFieldRequired
	public String name_on;
	
	@BSyncFieldRequired
	public String name_off;
	
	public BSyncCatalogSensor() {}
	
	/**
	 * Takes no uid argument, so the inherited uid is left untouched; update_timestamp is the only
	 * inherited field set.
	 */
	public BSyncCatalogSensor(String internal_name, int type, String catalog_sensor_group_sync_id,
			String name, String unit_name, String name_on, String name_off, Object update_timestamp) {
		this.internal_name = internal_name;
		this.type = type;
		this.catalog_sensor_group_sync_id = catalog_sensor_group_sync_id;
		this.name = name;
		this.unit_name = unit_name;
		this.name_on = name_on;
		this.name_off = name_off;
		this.update_timestamp = update_timestamp;
	}
}
