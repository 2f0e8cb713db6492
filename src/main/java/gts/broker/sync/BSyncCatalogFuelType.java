/*
 * Holds one fuel type record for sync: an int number and a name, both marked required, plus the
 * inherited uid and update_timestamp.
 */
package gts.broker.sync;

public class BSyncCatalogFuelType extends BSync {

	private static final long serialVersionUID = 0L;
	
	@BSyncFieldRequired
	public int number;
	
	@BSyncFieldRequired
	public String name;
	
	public BSyncCatalogFuelType() {}
	
	public BSyncCatalogFuelType(String uid, int number, String name, Object update_timestamp) {
		this.uid = uid;
		this.number = number;
		this.name = name;
		this.update_timestamp = update_timestamp;
	}
}
