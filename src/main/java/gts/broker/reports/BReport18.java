/*
 * Pairs s and motoTime with a BLocation; clone gives the copy location.clone() when a location is
 * set and null otherwise.
 */
package gts.broker.reports;

import gts.broker.BObject;
import gts.broker.location.BLocation;

public class BReport18 extends BObject {

	private static final long serialVersionUID = 0;

	public double s;
	public int motoTime;
	public BLocation location;

	public BReport18(double s, int motoTime, BLocation location) {
		this.s = s;
		this.motoTime = motoTime;
		this.location = location;
	}
	
	@Override
	public BReport18 clone() {
		return new BReport18(s, motoTime, location != null ? location.clone() : null);
	}
}
