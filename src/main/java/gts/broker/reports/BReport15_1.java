/*
 * Carries the same figures as BReport15_0 but is also keyed by counterId, giving seven ints stored
 * without checks.
 */
package gts.broker.reports;

import gts.broker.BObject;

public class BReport15_1 extends BObject {

	private static final long serialVersionUID = 0;

	public int zonesProfileId;
	public int counterId;
	public int planCount;
	public int count;
	public int countDone;
	public int duration;
	public int durationAvg;

	public BReport15_1(int zonesProfileId, int counterId, int planCount, int count, int countDone, int duration, int durationAvg) {
		this.zonesProfileId = zonesProfileId;
		this.counterId = counterId;
		this.planCount = planCount;
		this.count = count;
		this.countDone = countDone;
		this.duration = duration;
		this.durationAvg = durationAvg;
	}
	
	@Override
	public BReport15_1 clone() {
		// Rebuilds the object from its seven primitive fields, so the copy is fully independent of
		// this one.
		return new BReport15_1(zonesProfileId, counterId, planCount, count, countDone, duration, durationAvg);
	}
}
