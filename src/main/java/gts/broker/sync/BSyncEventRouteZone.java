package gts.broker.sync;

/**
 * Route zone event for a device; it has the same shape as a route event but without a schedule
 * uid.
 */
public class BSyncEventRouteZone extends BSyncObject {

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
	public int id;	// route zone id on device
	
	@BSyncFieldRequired
	public String route_zone_uid;	// (on event route zone prepare) route zone uid still not send to device
	
	@BSyncFieldRequired
	public int state;
	
	@BSyncFieldRequired
	public boolean alert;
	
	@BSyncFieldRequired
	public boolean popup;
	
	@BSyncFieldRequired
	public boolean confirmed;	// permament on device
	

	public BSyncEventRouteZone() {}
	
	public BSyncEventRouteZone(String device_uid, Object tracker_timestamp, Object server_timestamp,
			int id, String route_zone_uid, int state, boolean alert, boolean popup, boolean confirmed) {
		this.device_uid = device_uid;
		this.tracker_timestamp = tracker_timestamp;
		this.server_timestamp = server_timestamp;
		this.id = id;
		this.route_zone_uid = route_zone_uid;
		this.state = state;
		this.alert = alert;
		this.popup = popup;
		this.confirmed = confirmed;
	}
}
