/*
 * Ties this report's table model to its panel and supplies a Report29_3ReportAdapter bound to the
 * model, so row lookups reach the panel's monitor.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class Report29_3TableModel	extends Report_29_3_TM {

	final Report29_3Panel panel;

	Report29_3TableModel(Report29_3Panel panel) {
		this.panel = panel;
		super();
	}

	@Override
	protected ReportAdapter instanceReportAdapter() {
		return new Report29_3ReportAdapter(this);
	}
}
