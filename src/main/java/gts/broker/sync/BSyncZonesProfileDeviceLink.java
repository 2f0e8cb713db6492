/*
 * Holds a synced link from a zone profile uid to a device uid, with the same six enter/exit flags
 * as BSyncZoneDeviceLink: on, alarm and popup for each direction. Constructor arguments follow
 * field order. The six boolean parameters sit next to each other, so a misordered call still
 * compiles. The no-arg constructor leaves every flag false and both uids null.
 */
package gts.broker.sync;

public class BSyncZonesProfileDeviceLink extends BSync {
	
	private static final long serialVersionUID = 0;

	@BSyncFieldRequired
	public String zone_profile_uid;
	
	@BSyncFieldRequired
	public String device_uid;
	
	@BSyncFieldRequired
	public boolean enter_on;
	
	@BSyncFieldRequired
	public boolean exit_on;
	
	@BSyncFieldRequired
	public boolean enter_alarm;
	
	@BSyncFieldRequired
	public boolean exit_alarm;
	
	@BSyncFieldRequired
	public boolean enter_popup;
	
	@BSyncFieldRequired
	public boolean exit_popup;
	
	public BSyncZonesProfileDeviceLink() {
		
	}
	
	public BSyncZonesProfileDeviceLink(String uid, String zone_profile_uid, String device_uid, boolean enter_on,
		boolean exit_on, boolean enter_alarm, boolean exit_alarm, boolean enter_popup, boolean exit_popup,
		Object update_timestamp) {
		
		this.uid = uid;
		this.zone_profile_uid = zone_profile_uid;
		this.device_uid = device_uid;
		this.enter_on = enter_on;
		this.exit_on = exit_on;
		this.enter_alarm = enter_alarm;
		this.exit_alarm = exit_alarm;
		this.enter_popup = enter_popup;
		this.exit_popup = exit_popup;
		this.update_timestamp = update_timestamp;
		
	}

}
