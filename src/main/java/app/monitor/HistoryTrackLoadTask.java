/*
 * Listener that marks a history track as loading when a value is added. When the value is removed,
 * it copies every HistoryTrackPoint from a LoaderReport_01's data list into the track and repaints
 * the history tracks. It then passes the removal on to its base.
 */
package app.monitor;

import gts.common.DelegatingListener;
import gts.common.history.HistoryTrackManager;
import gts.common.history.HistoryTrackPoint;
import gts.common.report.LoaderReport_01;

import java.util.Vector;

class HistoryTrackLoadTask extends DelegatingListener {
	final HistoryTrackManager historyTrack;
	final MainMonitorPanel monitor;

	HistoryTrackLoadTask(MainMonitorPanel monitor, HistoryTrackManager historyTrack) {
		this.monitor = monitor;
		this.historyTrack = historyTrack;
	}

	@Override
	public void onValueAdded(Object value) {
		super.onValueAdded(value);
		historyTrack.setLoading(true);
	}

	@Override
	public void onValueRemoved(Object value) {
		historyTrack.setLoading(false);
        if (value != null && value instanceof LoaderReport_01) {
            Vector vector = new Vector<>();
			// A null or empty data list still leads to updateTrack with an empty vector. Values
			// that are not reports skip updateTrack but still trigger the repaint.
			if (((LoaderReport_01)value).getDataList() != null && !((LoaderReport_01)value).getDataList().isEmpty())  {
				for (Object object : ((LoaderReport_01)value).getDataList()) {
					if (object != null && object instanceof HistoryTrackPoint) {
						vector.add((HistoryTrackPoint) object);
					}
				}
			}
			historyTrack.updateTrack(vector);
        }
		monitor.repaintHistoryTracks();
		// The base hears the removal only after the track update and the repaint are done.
		super.onValueRemoved(value);
	}
}
