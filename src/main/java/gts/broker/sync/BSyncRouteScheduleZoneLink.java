/*
 * Holds a synced link between a route schedule uid and a route zone uid with an int
 * internal_number. The full constructor also fills the inherited uid and update_timestamp, and the
 * no-arg one leaves every field at its default.
 */
package gts.broker.sync;

public class BSyncRouteScheduleZoneLink extends BSync {
	
	private static final long serialVersionUID = 0;
	
	@BSyncFieldRequired
	public String route_schedule_uid;
	
	@BSyncFieldRequired
	public String route_zone_uid;
	
	@BSyncFieldRequired
	public int internal_number;
	
	public BSyncRouteScheduleZoneLink() {
		
	}
	
	public BSyncRouteScheduleZoneLink(String uid, String route_schedule_uid, String route_zone_uid,
		int internal_number, Object update_timestamp) {
		
		this.uid = uid;
		this.route_schedule_uid = route_schedule_uid;
		this.route_zone_uid = route_zone_uid;
		this.internal_number = internal_number;
		this.update_timestamp = update_timestamp;
		
	}

}
