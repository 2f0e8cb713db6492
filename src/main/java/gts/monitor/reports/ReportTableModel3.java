/*
 * Report table model that keeps its panel and supplies a ReportTableAdapter, which resolves the
 * device and sensors through that panel.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class ReportTableModel3 extends Report_01_TM {
	final Report01Panel panel;

	ReportTableModel3(Report01Panel panel, String[] headerNames) {
		this.panel = panel;
		super(headerNames);
	}

	@Override
	protected ReportAdapter instanceReportAdapter() {
		return new ReportTableAdapter(this);
	}
};
