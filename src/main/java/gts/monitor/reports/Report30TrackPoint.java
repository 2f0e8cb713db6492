/*
 * Track point made from a broker location for Report_30_TM, with an empty sensor-clearing hook.
 */
package gts.monitor.reports;

import gts.broker.location.BLocation;
import gts.common.track.TrackPoint;

class Report30TrackPoint extends TrackPoint {

	final Report_30_TM owner;

	Report30TrackPoint(Report_30_TM owner, BLocation location) {
		super(location);
		this.owner = owner;
	}

	@Override
	protected void clearSensorsValues() {
	}

}
