/*
 * Listener that rebuilds one device's history track from a finished report load. When the value is
 * added, the track is marked as loading. When the value is removed, the statistics are zeroed, the
 * HistoryTrackPoint items are collected, and the statistics are filled from the first BReport02 if
 * there is one. It then sets the task's dates, rewinds the player and stores the points before
 * asking the monitor to load history tracks.
 */
package app.monitor;

import gts.broker.reports.BReport02;
import gts.common.DelegatingListener;
import gts.common.ValueListener;
import gts.common.device.Device;
import gts.common.history.HistoryTrackPoint;
import gts.common.report.LoaderReport_01;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class TrackReportTask extends DelegatingListener {
	final Device trackDevice;
	final Date dateFrom;
	final Date dateTo;
	final MainMonitorPanel monitor;

	TrackReportTask(MainMonitorPanel monitor, ValueListener listener, Device trackDevice, Date dateFrom, Date dateTo) {
		super(listener);
		this.monitor = monitor;
		this.trackDevice = trackDevice;
		this.dateFrom = dateFrom;
		this.dateTo = dateTo;
	}

	@Override
	public void onValueAdded(Object value) {
		super.onValueAdded(value);
		trackDevice.getHistoryTrack().setLoading(true);
	}

	@Override
	public void onValueRemoved(Object value) {
		try {
			List list = new ArrayList<>();
			// All six statistics are zeroed first, so they stay 0 when the value is not a report
			// or carries no BReport02.
			trackDevice.getHistoryTrack().setAllTime(0);
			trackDevice.getHistoryTrack().setMoveTime(0);
			trackDevice.getHistoryTrack().setStopTime(0);
			trackDevice.getHistoryTrack().setDistance(0);
			trackDevice.getHistoryTrack().setAvgSpeed(0);
			trackDevice.getHistoryTrack().setMaxSpeed(0);
			if (value != null && value instanceof LoaderReport_01) {
				if (((LoaderReport_01) value).getDataList() != null) {
					for (Object object : ((LoaderReport_01) value).getDataList()) {
						if (object != null && object instanceof HistoryTrackPoint) {
							list.add((HistoryTrackPoint) object);
						}
					}
				}
				// Only the first BReport02 in the array supplies the statistics.
				if (((LoaderReport_01) value).getBReport02s() != null && ((LoaderReport_01) value).getBReport02s().length > 0) {
					BReport02 bReport02 = ((LoaderReport_01) value).getBReport02s()[0];
					trackDevice.getHistoryTrack().setAllTime(bReport02.time);
					trackDevice.getHistoryTrack().setMoveTime(bReport02.moveTime);
					trackDevice.getHistoryTrack().setStopTime(bReport02.stopTime);
					trackDevice.getHistoryTrack().setDistance(bReport02.s);
					trackDevice.getHistoryTrack().setAvgSpeed(bReport02.speedAvg);
					trackDevice.getHistoryTrack().setMaxSpeed(bReport02.speedMax);
				}
			}
			// Dates, player position and points are set even for a non-report value, in which case
			// the track receives an empty list.
			trackDevice.getHistoryTrack().setDateFrom(dateFrom);
			trackDevice.getHistoryTrack().setDateTo(dateTo);
			trackDevice.getHistoryTrack().setPlayerPosition(0);
			trackDevice.getHistoryTrack().setTrack(list);
			monitor.loadHistoryTracks();
		} finally {
			// The finally block clears the loading flag and notifies the wrapped listener even if
			// building the track throws.
			trackDevice.getHistoryTrack().setLoading(false);
			super.onValueRemoved(value);
		}
	}
}
