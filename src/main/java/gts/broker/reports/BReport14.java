/*
 * Holds a device's departure time, arrival interval, schedule id, start, end and stop zone ids,
 * and stop time as eight ints, all stored as given.
 */
package gts.broker.reports;

import gts.broker.BObject;

public class BReport14 extends BObject {

	private static final long serialVersionUID = 0;
	
	public int deviceId;
	public int departureTime;
	public int arrivalIntervalTime;
	public int routeScheduleId;
	public int routeZoneIdStart;
	public int routeZoneIdEnd;
	public int stopTime;
	public int routeZoneIdStop;
	
	public BReport14(int deviceId, int departureTime, int arrivalIntervalTime, int routeScheduleId,
			int routeZoneIdStart, int routeZoneIdEnd, int stopTime, int routeZoneIdStop) {
		this.deviceId = deviceId;
		this.departureTime = departureTime;
		this.arrivalIntervalTime = arrivalIntervalTime;
		this.routeScheduleId = routeScheduleId;
		this.routeZoneIdStart = routeZoneIdStart;
		this.routeZoneIdEnd = routeZoneIdEnd;
		this.stopTime = stopTime;
		this.routeZoneIdStop = routeZoneIdStop;
	}

	@Override
	public BReport14 clone() {
		// All eight arguments are ints, so the compiler cannot catch a reordering; keep this list
		// in step with the constructor's parameters.
		return new BReport14(deviceId, departureTime, arrivalIntervalTime, routeScheduleId, routeZoneIdStart, routeZoneIdEnd, stopTime, routeZoneIdStop);
	}
}
