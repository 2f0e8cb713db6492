/*
 * Track point item tied to a DownloadTimeDialog; it holds the dialog reference and has no sensor
 * values to clear.
 */
package gts.monitor.agro;

import gts.broker.location.BLocation;
import gts.common.report.ReportHistoryPoint;

class TrackReportItem extends ReportHistoryPoint {

	final DownloadTimeDialog panel;
	
	TrackReportItem(final DownloadTimeDialog panel, 
			BLocation pt) {
		super(pt);
		this.panel = panel;
	}

	protected void clearSensorsValues() {
		// nothing to clear
	}
	
}
