/*
 * Track point for a selected fuel report row, built from a BLocation, with clearSensorsValues
 * overridden to do nothing.
 */
package gts.monitor.reports;

import gts.broker.location.BLocation;
import gts.common.track.TrackPoint;

class ReportTrackPoint2 extends TrackPoint {

  final Report27Panel owner;
  
  ReportTrackPoint2(Report27Panel owner, BLocation location) {
    super(location);
    this.owner = owner;
  }

  protected void clearSensorsValues() {
  }
}
