/*
 * Summary of one device sensor: minimum, maximum and average value as doubles, and on and off
 * times as ints, all stored as passed and copied field by field in clone.
 */
package gts.broker.reports;

import gts.broker.BObject;

public class BReport17 extends BObject {

	private static final long serialVersionUID = 0;

	public int deviceSensorId;
	public double valueMin;
	public double valueMax;
	public double valueAvg;
	public int timeOn;
	public int timeOff;

	public BReport17(int deviceSensorId, double valueMin, double valueMax, double valueAvg, int timeOn, int timeOff) {
		this.deviceSensorId = deviceSensorId;
		this.valueMin = valueMin;
		this.valueMax = valueMax;
		this.valueAvg = valueAvg;
		this.timeOn = timeOn;
		this.timeOff = timeOff;
	}
	
	@Override
	public BReport17 clone() {
		return new BReport17(deviceSensorId, valueMin, valueMax, valueAvg, timeOn, timeOff);
	}
}
