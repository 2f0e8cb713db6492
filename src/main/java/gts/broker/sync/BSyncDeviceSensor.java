/*
 * Holds one sensor's settings on a device for sync: its device uid, internal number and name,
 * display name, a boolean-sensor flag, a low and high interval with unit name, names for the on
 * and off states, per-state event, alarm and popup flags, per-state priorities and a hide flag.
 * Only the display name, interval bounds, state names, event flags and priorities carry
 * BSyncFieldRequired; device_uid, internal_number, internal_name, is_bool, interval_unit_name and
 * hide do not.
 */
package gts.broker.sync;

public class BSyncDeviceSensor extends BSync {

	private static final long serialVersionUID = 0L;
	
	public String device_uid;
	
	public int internal_number;
	
	public String internal_name;
	
	@BSyncFieldRequired
	public String name;
	
	public boolean is_bool;
	
	/**
	 * The bounds are stored as given; nothing here checks that interval_low is at or below
	 * interval_high.
	 */
	@BSyncFieldRequired
	public double interval_low;
	
	@BSyncFieldRequired
	public double interval_high;
	
	public String interval_unit_name;
	
	@BSyncFieldRequired
	public String name_on;
	
	@BSyncFieldRequired
	public String name_off;
	
	@BSyncFieldRequired
	public boolean event_on;
	
	@BSyncFieldRequired
	public boolean event_off;
	
	@BSyncFieldRequired
	public boolean event_alarm_on;
	
	@BSyncFieldRequired
	public boolean event_alarm_off;
	
	@BSyncFieldRequired
	public boolean event_popup_on;
	
	@BSyncFieldRequired
	public boolean event_popup_off;
	
	/**
	 * Priorities are plain ints with no range enforced here.
	 */
	@BSyncFieldRequired
	public int event_priority_on;
	
	@BSyncFieldRequired
	public int event_priority_off;
	
	public boolean hide;

	public BSyncDeviceSensor() {}

	/**
	 * Stores every argument as given, with the inherited uid first and update_timestamp last.
	 */
	public BSyncDeviceSensor(String uid, String device_uid, int internal_number, String internal_name,
			String name, boolean is_bool, double interval_low, double interval_high,
			String interval_unit_name, String name_on, String name_off, boolean event_on,
			boolean event_off, boolean event_alarm_on, boolean event_alarm_off, boolean event_popup_on,
			boolean event_popup_off, int event_priority_on, int event_priority_off,
			boolean hide, Object update_timestamp) {
		this.uid = uid;
		this.device_uid = device_uid;
		this.internal_number = internal_number;
		this.internal_name = internal_name;
		this.name = name;
		this.is_bool = is_bool;
		this.interval_low = interval_low;
		this.interval_high = interval_high;
		this.interval_unit_name = interval_unit_name;
		this.name_on = name_on;
		this.name_off = name_off;
		this.event_on = event_on;
		this.event_off = event_off;
		this.event_alarm_on = event_alarm_on;
		this.event_alarm_off = event_alarm_off;
		this.event_popup_on = event_popup_on;
		this.event_popup_off = event_popup_off;
		this.event_priority_on = event_priority_on;
		this.event_priority_off = event_priority_off;
		this.hide = hide;
		this.update_timestamp = update_timestamp;
	}
}
