/*
 * Describes one interval for the item identified by internalNumber: start and end times, minimum,
 * maximum and average values, a string value, a state byte, a time, and the locations at both
 * ends.
 */
package gts.broker.reports;

import gts.broker.BObject;
import gts.broker.location.BLocation;

public class BReport19 extends BObject {

	private static final long serialVersionUID = 0;

	public byte internalNumber;
	public int timeStart;
	public int timeEnd;
	public double valueMin;
	public double valueMax;
	public double valueAvg;
	public String value;
	public byte state;
	public int time;
	public BLocation locationStart;
	public BLocation locationEnd;

	public BReport19(byte internalNumber, int timeStart, int timeEnd, double valueMin, double valueMax, double valueAvg, String value, byte state, int time,
			BLocation locationStart, BLocation locationEnd) {
		this.internalNumber = internalNumber;
		this.timeStart = timeStart;
		this.timeEnd = timeEnd;
		this.valueMin = valueMin;
		this.valueMax = valueMax;
		this.valueAvg = valueAvg;
		this.value = value;
		this.state = state;
		this.time = time;
		this.locationStart = locationStart;
		this.locationEnd = locationEnd;
	}
	
	@Override
	public BReport19 clone() {
		// Each location is cloned only when present, so either end may be null without an
		// exception; the value String is shared, and it cannot change.
		return new BReport19(internalNumber, timeStart, timeEnd, valueMin, valueMax, valueAvg, value, state, time, 
				locationStart != null ? locationStart.clone() : null,
				locationEnd != null ? locationEnd.clone() : null);
	}
}
