/*
 * Ties this report's table model to its panel and supplies a Report29_2ReportAdapter bound to the
 * model, so row lookups reach the panel's monitor.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class Report29_2TableModel	extends Report_29_2_TM {

	final Report29_2Panel panel;

	Report29_2TableModel(Report29_2Panel panel) {
		this.panel = panel;
		super();
	}

	@Override
	protected ReportAdapter instanceReportAdapter() {
		return new Report29_2ReportAdapter(this);
	}
}
