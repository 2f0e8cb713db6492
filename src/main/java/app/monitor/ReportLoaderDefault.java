/*
 * Report loader that turns off the loadReports02 and loadEvents options after the base
 * initialization has run.
 */
package app.monitor;

import gts.common.AppBrokerConnection;
import gts.common.ValueListener;
import gts.common.report.LoaderReport_01;

import java.util.Date;

class ReportLoaderDefault extends LoaderReport_01 {
	final MainMonitorPanel monitor;

	ReportLoaderDefault(MainMonitorPanel monitor, AppBrokerConnection broker, Date dateFrom, Date dateTo, Object[] devices, ValueListener listener) {
		super(broker, dateFrom, dateTo, devices, listener);
		this.monitor = monitor;
	}

	@Override
	public void initialize() {
		super.initialize();
		// Set after super.initialize(), so these values replace whatever the base setup chose.
		loadReports02 = false;
		loadEvents = false;
	}
}
