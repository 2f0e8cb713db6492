/*
 * Record for a device on a route and schedule: departure and arrival times, each with its own
 * interval, plus the flight time and a type, making nine ints stored as given.
 */
package gts.broker.reports;

import gts.broker.BObject;

public class BReport20 extends BObject {

	private static final long serialVersionUID = 0;

	public int deviceId;
	public int routeId;
	public int routeScheduleId;
	public int departureTime;
	public int departureInterval;
	public int arrivalTime;
	public int arrivalInterval;
	public int timeFlight;
	public int type;

	public BReport20(int deviceId, int routeId, int routeScheduleId, int departureTime, int departureInterval, int arrivalTime, int arrivalInterval,
			int timeFlight, int type) {
		this.deviceId = deviceId;
		this.routeId = routeId;
		this.routeScheduleId = routeScheduleId;
		this.departureTime = departureTime;
		this.departureInterval = departureInterval;
		this.arrivalTime = arrivalTime;
		this.arrivalInterval = arrivalInterval;
		this.timeFlight = timeFlight;
		this.type = type;
	}
	
	@Override
	public BReport20 clone() {
		// Nine ints passed in constructor order; the copy shares no state with this object.
		return new BReport20(deviceId, routeId, routeScheduleId, departureTime, departureInterval, arrivalTime, arrivalInterval, timeFlight, type);
	}
}
