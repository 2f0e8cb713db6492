/*
 * Track point made from a broker location that overrides the sensor-clearing hook with an empty
 * body.
 */
package gts.monitor.reports;

import gts.broker.location.BLocation;
import gts.common.track.TrackPoint;

class NoSensorTrackPoint extends TrackPoint {

	final Report30Panel owner;

	NoSensorTrackPoint(Report30Panel owner, BLocation location) {
		super(location);
		this.owner = owner;
	}

	@Override
	protected void clearSensorsValues() {
	}

}
