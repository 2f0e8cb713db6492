/*
 * Track point item created by HistoryLoadThread; it keeps a reference to that loader and has no
 * sensor values to clear.
 */
package gts.monitor.agro;

import gts.broker.location.BLocation;
import gts.common.report.ReportHistoryPoint;

class HistoryReportItem extends ReportHistoryPoint {

	final HistoryLoadThread loader;
	
	HistoryReportItem(final HistoryLoadThread loader,
			BLocation pt) {
		super(pt);
		this.loader = loader;
	}

	protected void clearSensorsValues() {
		// nothing to clear
	}
	
}
