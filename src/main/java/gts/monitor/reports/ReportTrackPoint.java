package gts.monitor.reports;

import gts.broker.location.BLocation;
import gts.common.track.TrackPoint;

/**
 * Track point built from a report row's location, so report selections use the same path as live
 * points.
 */
class ReportTrackPoint extends TrackPoint {
	/** Report parent panel */
	final Report03Panel reportPanel;
	
	/**
	 * The panel is stored only after the base TrackPoint is built from the location.
	 */
	ReportTrackPoint(Report03Panel reportPanel, BLocation baseLocation) {
		// call super method with creation base location  for this
		super(
				baseLocation
		);
		
		// assign objects
		this.reportPanel = reportPanel;
	}
	
	/**
	 * Left empty on purpose, so the sensor values read from the location stay on the point.
	 */
	@Override
	protected void clearSensorsValues() {
		// sensor values are kept
	}


}
