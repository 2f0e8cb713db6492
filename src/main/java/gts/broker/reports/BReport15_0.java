/*
 * Counts and durations per zones profile: planned, actual and done counts plus total and average
 * duration, as six ints copied as given. durationAvg is supplied by the caller, not computed from
 * duration and count.
 */
package gts.broker.reports;

import gts.broker.BObject;

public class BReport15_0 extends BObject {

	private static final long serialVersionUID = 0;

	public int zonesProfileId;
	public int planCount;
	public int count;
	public int countDone;
	public int duration;
	public int durationAvg;

	public BReport15_0(int zonesProfileId, int planCount, int count, int countDone, int duration, int durationAvg) {
		this.zonesProfileId = zonesProfileId;
		this.planCount = planCount;
		this.count = count;
		this.countDone = countDone;
		this.duration = duration;
		this.durationAvg = durationAvg;
	}
	
	@Override
	public BReport15_0 clone() {
		return new BReport15_0(zonesProfileId, planCount, count, countDone, duration, durationAvg);
	}
}
