/*
 * Track point built from a location whose clearSensorsValues override does nothing, so its sensor
 * values are never cleared.
 */
package gts.monitor.reports;

import gts.broker.location.BLocation;
import gts.common.track.TrackPoint;

class NoSensorTrackPoint2 extends TrackPoint {

    final Report03_1Panel owner;

    NoSensorTrackPoint2(Report03_1Panel value, BLocation location) {
        super(location);

        owner = value;
    }

    @Override
    protected void clearSensorsValues() {
    }

}
