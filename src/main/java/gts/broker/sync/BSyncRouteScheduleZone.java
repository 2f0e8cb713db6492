/*
 * Holds one synced record that ties a route schedule uid to a route zone uid, with arrival and
 * departure timing, a stop time and an array of per-event flags, plus the inherited uid and
 * update_timestamp. Four constructors share the work. The List and boxed-array forms convert
 * events with BUtilities.getBooleanArray and delegate, ending in the boolean[] form that assigns
 * every field. The short form sets only the arrival side.
 */
package gts.broker.sync;

import gts.broker.BUtilities;

import java.util.List;

public class BSyncRouteScheduleZone extends BSync {
	
	private static final long serialVersionUID = 0;
	
	@BSyncFieldRequired
	public String route_schedule_uid;
	
	@BSyncFieldRequired
	public String route_zone_uid;
	
	@BSyncFieldRequired
	public int arrival_day_number;
	
	@BSyncFieldRequired
	public int arrival_day_time;
	
	@BSyncFieldRequired
	@BSyncFieldTime
	public Object arrival_time;
	
	/**
	 * The departure fields carry no BSyncFieldRequired mark, and the short constructor leaves them
	 * at 0 and departure_time at null.
	 */
	public int departure_day_number;
	public int departure_day_time;
	
	@BSyncFieldTime
	public Object departure_time;
	
	public int stop_time;
	
	/**
	 * Stays null after the short or no-arg constructor. The full constructor stores the passed
	 * array by reference, so later changes by the caller show up here.
	 */
	public boolean[] events;
	
	public BSyncRouteScheduleZone() {
		
	}
	
	/**
	 * Sets only the required fields. For example, after new BSyncRouteScheduleZone(u, s, z, 1,
	 * 480, t, ts), departure_day_number, departure_day_time and stop_time are 0, and
	 * departure_time and events are null.
	 */
	public BSyncRouteScheduleZone(String uid, String route_schedule_uid, String route_zone_uid, int arrival_day_number,
		int arrival_day_time, Object arrival_time, Object update_timestamp) {
		
		this.uid = uid;
		this.route_schedule_uid = route_schedule_uid;
		this.route_zone_uid = route_zone_uid;
		this.arrival_day_number = arrival_day_number;
		this.arrival_day_time = arrival_day_time;
		this.arrival_time = arrival_time;
		
		this.update_timestamp = update_timestamp;
		
	}
	
	public BSyncRouteScheduleZone(String uid, String route_schedule_uid, String route_zone_uid, int arrival_day_number,
		int arrival_day_time, Object arrival_time, int departure_day_number, int departure_day_time,
		Object departure_time, int stop_time, List<Boolean> eventsList, Object update_timestamp) {
		
		// The converted events let this call go on to the array-typed constructors, where every
		// field is assigned.
		this(uid, route_schedule_uid, route_zone_uid, arrival_day_number, arrival_day_time, arrival_time,
			departure_day_number, departure_day_time, departure_time, stop_time,
			BUtilities.getBooleanArray(eventsList), update_timestamp);
		
	}
	
	public BSyncRouteScheduleZone(String uid, String route_schedule_uid, String route_zone_uid, int arrival_day_number,
		int arrival_day_time, Object arrival_time, int departure_day_number, int departure_day_time,
		Object departure_time, int stop_time, Boolean[] events, Object update_timestamp) {
		
		// Unboxes through BUtilities.getBooleanArray so the boolean[] constructor does the
		// assignment.
		this(uid, route_schedule_uid, route_zone_uid, arrival_day_number, arrival_day_time, arrival_time,
			departure_day_number, departure_day_time, departure_time, stop_time,
			BUtilities.getBooleanArray(events), update_timestamp);
		
	}
	
	public BSyncRouteScheduleZone(String uid, String route_schedule_uid, String route_zone_uid, int arrival_day_number,
		int arrival_day_time, Object arrival_time, int departure_day_number, int departure_day_time,
		Object departure_time, int stop_time, boolean[] events, Object update_timestamp) {
		
		this.uid = uid;
		this.route_schedule_uid = route_schedule_uid;
		this.route_zone_uid = route_zone_uid;
		this.arrival_day_number = arrival_day_number;
		this.arrival_day_time = arrival_day_time;
		this.arrival_time = arrival_time;
		this.departure_day_number = departure_day_number;
		this.departure_day_time = departure_day_time;
		this.departure_time = departure_time;
		this.stop_time = stop_time;
		this.events = events;
		this.update_timestamp = update_timestamp;
		
	}

}
