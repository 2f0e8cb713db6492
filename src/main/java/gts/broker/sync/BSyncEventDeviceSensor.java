/*
 * Records one sensor event for a device: tracker and server timestamps, the sensor's id on the
 * device and its uid, the interval bounds, the event value as text, whether the sensor turned on,
 * alert, popup and priority settings, and a confirmed flag. Every field is marked required, and
 * the constructor stores each argument as given. The class has no device uid field of its own.
 */
package gts.broker.sync;

public class BSyncEventDeviceSensor extends BSyncObject {

	private static final long serialVersionUID = 0L;

	@BSyncFieldTime
	@BSyncFieldRequired
	public Object tracker_timestamp;	// device timestamp is uUID
	
	@BSyncFieldTime
	@BSyncFieldRequired
	public Object server_timestamp;
	
	@BSyncFieldRequired
	public int id;	// device_sensor id on device
	
	@BSyncFieldRequired
	public String device_sensor_uid;	// (on event device sensor prepare) device_sensor uid still not send to device
	
	/**
	 * The bounds are primitive copies held in the event, independent of any BSyncDeviceSensor
	 * object they were read from.
	 */
	@BSyncFieldRequired
	public double device_sensor_interval_low;
	
	@BSyncFieldRequired
	public double device_sensor_interval_high;
	
	/**
	 * Kept as a String whether or not the sensor is boolean.
	 */
	@BSyncFieldRequired
	public String event_value;
	
	@BSyncFieldRequired
	public boolean on;
	
	@BSyncFieldRequired
	public boolean alert;
	
	@BSyncFieldRequired
	public boolean popup;
	
	@BSyncFieldRequired
	public int priority;
	
	@BSyncFieldRequired
	public boolean confirmed;	// permament on device
	
	public BSyncEventDeviceSensor() {}
	
	public BSyncEventDeviceSensor(Object tracker_timestamp, Object server_timestamp, int id, String device_sensor_uid,
			double device_sensor_interval_low, double device_sensor_interval_high, String event_value,
			boolean on, boolean alert, boolean popup, int priority, boolean confirmed) {
		this.tracker_timestamp = tracker_timestamp;
		this.server_timestamp = server_timestamp;
		this.id = id;
		this.device_sensor_uid = device_sensor_uid;
		this.device_sensor_interval_low = device_sensor_interval_low;
		this.device_sensor_interval_high = device_sensor_interval_high;
		this.event_value = event_value;
		this.on = on;
		this.alert = alert;
		this.popup = popup;
		this.priority = priority;
		this.confirmed = confirmed;
	}
}
