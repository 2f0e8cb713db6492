/*
 * Report model whose adapter is bound to this model, so lookups can reach the owning panel's
 * monitor.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class Report29_0TableModel extends Report_29_0_TM {
	final Report29_0Panel owner;

	Report29_0TableModel(Report29_0Panel owner) {
		this.owner = owner;
		super();
	}

	@Override
	protected ReportAdapter instanceReportAdapter() {
		return new Report29_0ReportAdapter(this);
	}
}
