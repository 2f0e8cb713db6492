/*
 * Track-point table model that supplies a Report09ReportAdapter, so the report gets its device
 * from this model's panel.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class Report09TableModel extends Report_09_0_TM {
	final Report09Panel panel;

	Report09TableModel(Report09Panel panel) {
		// panel is assigned before super() so that it is already set for any override the
		// superclass constructor reaches.
		this.panel = panel;
		super();
	}

	@Override
	protected ReportAdapter instanceReportAdapter() {
		return new Report09ReportAdapter(this);
	}
}
