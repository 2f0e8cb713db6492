/*
 * Records a span between a start and an end, each with a time, a place name and a zone id. It also
 * holds a duration that the caller provides rather than one derived from endTime minus startTime.
 */
package gts.broker.reports;

import gts.broker.BObject;

public class BReport16 extends BObject {

	private static final long serialVersionUID = 0;

	public int startTime;
	public String startPlace;
	public int startZoneId;
	public int endTime;
	public String endPlace;
	public int endZoneId;
	public int duration;

	public BReport16(int startTime, String startPlace, int startZoneId, int endTime, String endPlace, int endZoneId, int duration) {
		this.startTime = startTime;
		this.startPlace = startPlace;
		this.startZoneId = startZoneId;
		this.endTime = endTime;
		this.endPlace = endPlace;
		this.endZoneId = endZoneId;
		this.duration = duration;
	}
	
	@Override
	public BReport16 clone() {
		return new BReport16(startTime, startPlace, startZoneId, endTime, endPlace, endZoneId, duration);
	}
}
