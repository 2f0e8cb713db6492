/*
 * Row keyed by device and device group as well as zone, profile and counter, carrying only the
 * actual count and the total and average duration; it has no planCount.
 */
package gts.broker.reports;

import gts.broker.BObject;

public class BReport15_3 extends BObject {

	private static final long serialVersionUID = 0;

	public int deviceId;
	public int deviceGroupId;
	public int zoneId;
	public int zonesProfileId;
	public int counterId;
	public int count;
	public int duration;
	public int durationAvg;

	public BReport15_3(int deviceId, int deviceGroupId, int zoneId, int zonesProfileId, int counterId, int count, int duration, int durationAvg) {
		this.deviceId = deviceId;
		this.deviceGroupId = deviceGroupId;
		this.zoneId = zoneId;
		this.zonesProfileId = zonesProfileId;
		this.counterId = counterId;
		this.count = count;
		this.duration = duration;
		this.durationAvg = durationAvg;
	}
	
	@Override
	public BReport15_3 clone() {
		// Eight ints passed in constructor order produce an independent copy.
		return new BReport15_3(deviceId, deviceGroupId, zoneId, zonesProfileId, counterId, count, duration, durationAvg);
	}
}
