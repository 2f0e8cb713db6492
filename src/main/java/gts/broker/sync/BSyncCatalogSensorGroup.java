/*
 * Holds one sensor group record for sync: a required name plus the inherited uid and
 * update_timestamp, which the full constructor sets.
 */
package gts.broker.sync;

public class BSyncCatalogSensorGroup extends BSync {

	private static final long serialVersionUID = 0L;
	
	@BSyncFieldRequired
	public String name;
	
	public BSyncCatalogSensorGroup() {}
	
	public BSyncCatalogSensorGroup(String uid, String name, Object update_timestamp) {
		this.uid = uid;
		this.name = name;
		this.update_timestamp = update_timestamp;
	}
}
