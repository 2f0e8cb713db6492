/*
 * Table model that keeps its panel, so the report adapter it creates can reach the monitor's
 * devices and routes.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class Report0762Model extends Report_07_62_TM {

	final Report0762Panel panel;

	Report0762Model(Report0762Panel panel) {
		this.panel = panel;
		super();
	}

	@Override
	protected ReportAdapter instanceReportAdapter() {
		return new Report0762ReportAdapter(this);
	}
}
