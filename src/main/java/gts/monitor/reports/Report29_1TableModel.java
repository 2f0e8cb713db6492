/*
 * Report model whose adapter is tied to this model, so lookups can reach the owning panel's
 * monitor.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class Report29_1TableModel extends Report_29_1_TM {
	final Report29_1Panel owner;

	Report29_1TableModel(Report29_1Panel owner) {
		this.owner = owner;
		super();
	}

	@Override
	protected ReportAdapter instanceReportAdapter() {
		return new Report29_1ReportAdapter(this);
	}
}
