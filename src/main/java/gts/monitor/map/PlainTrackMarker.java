/*
 * Map marker for one track point that reinitializes only when the point changes. It equals any
 * PlainTrackMarker or TrackPointMarker with an equal point.
 */
package gts.monitor.map;

import gts.common.map.MapMarker;
import gts.common.track.TrackPoint;

public class PlainTrackMarker
	extends MapMarker
{
	protected TrackPoint trackPoint;
	
	public PlainTrackMarker() {
		super();
    }

	public void setTrackPoint(TrackPoint tp) {
		// Reinitializes whenever either side is null, so setting null twice reinitializes both
		// times.
		if(trackPoint == null || tp == null || !trackPoint.equals(tp)) {
			trackPoint = tp;
			initialize();
		}
	}

	@Override
	public boolean equals(Object o) {
		// A marker without a track point equals nothing, not even itself.
		if(o == null || trackPoint == null) return false;
		if(o instanceof PlainTrackMarker && ((PlainTrackMarker) o).trackPoint != null) {
			PlainTrackMarker tm =  (PlainTrackMarker) o;
			return trackPoint.equals(tm.trackPoint);
		} else if(o instanceof TrackPointMarker && ((TrackPointMarker) o).trackPoint != null) {
			TrackPointMarker tm =  (TrackPointMarker) o;
			return trackPoint.equals(tm.trackPoint);			
		}
		return false;
	}
}
