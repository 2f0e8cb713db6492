/*
 * Per-zone row keyed by zoneId, zonesProfileId and counterId, with planned and actual counts and
 * total and average duration. Unlike the profile rows, it has no countDone field.
 */
package gts.broker.reports;

import gts.broker.BObject;

public class BReport15_2 extends BObject {

	private static final long serialVersionUID = 0;

	public int zoneId;
	public int zonesProfileId;
	public int counterId;
	public int planCount;
	public int count;
	public int duration;
	public int durationAvg;

	public BReport15_2(int zoneId, int zonesProfileId, int counterId, int planCount, int count, int duration, int durationAvg) {
		this.zoneId = zoneId;
		this.zonesProfileId = zonesProfileId;
		this.counterId = counterId;
		this.planCount = planCount;
		this.count = count;
		this.duration = duration;
		this.durationAvg = durationAvg;
	}
	
	@Override
	public BReport15_2 clone() {
		// Plain primitive copy; keep the argument order in step with the constructor.
		return new BReport15_2(zoneId, zonesProfileId, counterId, planCount, count, duration, durationAvg);
	}
}
