/*
 * Table model that keeps its panel, so the report adapter it creates can reach the monitor's
 * devices and catalog data.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class Report091Model extends Report_09_1_TM {

	final Report091Panel panel;

	Report091Model(Report091Panel panel) {
		this.panel = panel;
		super();
	}

	@Override
	protected ReportAdapter instanceReportAdapter() {
		return new Report091ReportAdapter(this);
	}
}
