/*
 * Holds one device group record for sync: a required name plus the inherited uid and
 * update_timestamp.
 */
package gts.broker.sync;

public class BSyncDeviceGroup extends BSync {

	private static final long serialVersionUID = 0L;

	@BSyncFieldRequired
	public String name;
	
	public BSyncDeviceGroup() {}
	
	public BSyncDeviceGroup(String uid, String name, Object update_timestamp) {
		this.uid = uid;
		this.name = name;
		this.update_timestamp = update_timestamp;
	}
}
