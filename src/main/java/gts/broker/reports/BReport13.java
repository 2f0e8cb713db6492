/*
 * Per-place record of entry and exit times, moving and stopped time, and average and maximum
 * speed, plus an overall moveTime and s, with a clone that copies each value.
 */
package gts.broker.reports;

import gts.broker.BObject;

public class BReport13 extends BObject {

	private static final long serialVersionUID = 0;

	public String place;
	public int inTimePlace;
	public int outTimePlace;
	public int moveTimePlace;
	public int stopTimePlace;
	public int speedAvgPlace;
	public int speedMaxPlace;
	public int moveTime;
	public double s;
	
	public BReport13(String place, int inTimePlace, int outTimePlace, int moveTimePlace, int stopTimePlace, int speedAvgPlace, int speedMaxPlace, int moveTime, double s) {
		this.place = place;
		this.inTimePlace = inTimePlace;
		this.outTimePlace = outTimePlace;
		this.moveTimePlace = moveTimePlace;
		this.stopTimePlace = stopTimePlace;
		this.speedAvgPlace = speedAvgPlace;
		this.speedMaxPlace = speedMaxPlace;
		this.moveTime = moveTime;
		this.s = s;
	}

	@Override
	public BReport13 clone() {
		// The place reference is shared with the copy; Strings cannot change, so neither object
		// can alter it through the other.
		return new BReport13(place, inTimePlace, outTimePlace, moveTimePlace, stopTimePlace, speedAvgPlace, speedMaxPlace, moveTime, s);
	}
}
