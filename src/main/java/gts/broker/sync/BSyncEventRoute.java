package gts.broker.sync;

/**
 * Route event for a device; state is a plain int with no range checked here.
 */
public class BSyncEventRoute extends BSyncObject {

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
	public int id;	// route id on device
	
	@BSyncFieldRequired
	public String route_uid;	// (on event route prepare) route uid still not send to device
	
	/**
	 * The only unmarked field in this event, so it may be absent.
	 */
	public String route_schedule_uid;	// (on event route prepare) route schedule uid still not send to device
	
	@BSyncFieldRequired
	public int state;
	
	@BSyncFieldRequired
	public boolean alert;
	
	@BSyncFieldRequired
	public boolean popup;
	
	@BSyncFieldRequired
	public boolean confirmed;	// permament on device
	
	public BSyncEventRoute() {}
	
	public BSyncEventRoute(String device_uid, Object tracker_timestamp, Object server_timestamp,
			int id, String route_uid, String route_schedule_uid, int state, boolean alert, boolean popup, boolean confirmed) {
		this.device_uid = device_uid;
		this.tracker_timestamp = tracker_timestamp;
		this.server_timestamp = server_timestamp;
		this.id = id;
		this.route_uid = route_uid;
		this.route_schedule_uid = route_schedule_uid;
		this.state = state;
		this.alert = alert;
		this.popup = popup;
		this.confirmed = confirmed;
	}
}
