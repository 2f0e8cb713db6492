/*
 * Holds one position report for a device: tracker and server timestamps, a point tagged as
 * GeoJSON, satellite count, speed, altitude, azimuth, an array of sensor values as text, and a
 * system mode. Every field is marked required. The constructor stores each argument as given and
 * keeps the caller's sensors_values array rather than a copy.
 */
package gts.broker.sync;

public class BSyncLocation extends BSyncObject {

	private static final long serialVersionUID = 0L;
	
	@BSyncFieldRequired
	public String device_uid;
	
	@BSyncFieldTime
	@BSyncFieldRequired
	public Object tracker_timestamp;	// device timestamp is uUID
	
	@BSyncFieldTime
	@BSyncFieldRequired
	public Object server_timestamp;
	
	@BSyncFieldGeoJSON
	@BSyncFieldRequired
	public Object point;	// PGobjectPoint
	
	@BSyncFieldRequired
	public int satellites;
	
	@BSyncFieldRequired
	public int speed;	// speed km/h
	
	@BSyncFieldRequired
	public int altitude;	// altitude m
	
	/**
	 * Stored as an int, so bearings are whole degrees; no check here keeps the value within 0 to
	 * 360.
	 */
	@BSyncFieldRequired
	public int azimuth;	// azimuth degree 0 - 360
	
	@BSyncFieldRequired
	public String[] sensors_values;
	
	@BSyncFieldRequired
	public int system_mode;
	
	public BSyncLocation() {
	}
	
	public BSyncLocation(String device_uid, Object tracker_timestamp, Object server_timestamp,
			Object point, int satellites, int speed, int altitude, int azimuth,
			String[] sensors_values, int system_mode) {
		this.device_uid = device_uid;
		this.tracker_timestamp = tracker_timestamp;
		this.server_timestamp = server_timestamp;
		this.point = point;
		this.satellites = satellites;
		this.speed = speed;
		this.altitude = altitude;
		this.azimuth = azimuth;
		this.sensors_values = sensors_values;
		this.system_mode = system_mode;
	}
}
