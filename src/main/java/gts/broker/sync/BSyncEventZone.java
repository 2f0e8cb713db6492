package gts.broker.sync;

/**
 * Zone event for a device; on tells whether the zone was entered or left.
 */
public class BSyncEventZone extends BSyncObject {

	private static final long serialVersionUID = 0L;

	@BSyncFieldRequired
	public String device_uid;
	
	@BSyncFieldTime
	@BSyncFieldRequired
	public Object tracker_timestamp;	// device timestamp is uUID
	
	@BSyncFieldTime
	@BSyncFieldRequired
	public Object server_timestamp;
	
	@BSyncFieldRequired
	public int id;	// zone id on device
	
	@BSyncFieldRequired
	public String zone_uid;	// (on event zone prepare) zone uid still not send to device
	
	@BSyncFieldRequired
	public boolean on;
	
	@BSyncFieldRequired
	public boolean alert;
	
	@BSyncFieldRequired
	public boolean popup;
	
	@BSyncFieldRequired
	public boolean confirmed;	// permament on device
	
	public BSyncEventZone() {}
	
	public BSyncEventZone(String device_uid, Object tracker_timestamp, Object server_timestamp,
			int id, String zone_uid, boolean on, boolean alert, boolean popup, boolean confirmed) {
		this.device_uid = device_uid;
		this.tracker_timestamp = tracker_timestamp;
		this.server_timestamp = server_timestamp;
		this.id = id;
		this.zone_uid = zone_uid;
		this.on = on;
		this.alert = alert;
		this.popup = popup;
		this.confirmed = confirmed;
	}
}
