/*
 * Report loader whose two options come from the caller: sortByTime sets loadReports02 and
 * showAllPoints sets loadEvents. Both are applied in initialize after the base setup.
 */
package app.monitor;

import gts.common.AppBrokerConnection;
import gts.common.ValueListener;
import gts.common.report.LoaderReport_01;

import java.util.Date;

class TrackReportLoader extends LoaderReport_01 {
	final boolean sortByTime;
	final boolean showAllPoints;
	final MainMonitorPanel monitor;

	TrackReportLoader(MainMonitorPanel monitor, AppBrokerConnection broker, Date dateFrom, Date dateTo, Object[] devices, ValueListener listener, boolean sortByTime, boolean showAllPoints) {
		this.monitor = monitor;
		this.sortByTime = sortByTime;
		this.showAllPoints = showAllPoints;
		super(broker, dateFrom, dateTo, devices, listener);
	}

	@Override
	public void initialize() {
		super.initialize();
		// Assigned after super.initialize(), so the caller's choices override the base setup.
		loadReports02 = sortByTime;
		loadEvents = showAllPoints;
	}
}
