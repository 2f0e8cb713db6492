package gts.monitor.reports;

import gts.common.AppBrokerConnection;
import gts.common.ValueListener;
import gts.common.report.LoaderReport_01;

import java.util.Date;

class ReportLoader3 extends LoaderReport_01 {
	final Report01Panel panel;

	ReportLoader3(Report01Panel panel, AppBrokerConnection broker, Date fromDate,
			Date tillDate, Object[] params, ValueListener listener) {
		super(broker, fromDate, tillDate, params, listener);
		this.panel = panel;
	}

	public void initialize() {
		super.initialize();

		// The load runs in the background with no progress dialog, as every LoaderReportDefault
		// does; super.initialize also asks for the events and the report 02 summary.
	}
};
