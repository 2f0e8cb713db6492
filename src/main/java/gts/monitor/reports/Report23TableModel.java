/*
 * Table model for report 23 whose report adapter resolves ids through the owning Report23Panel's
 * monitor, using Report23Adapter.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class Report23TableModel extends Report_23_TM {

	final Report23Panel owner;

	Report23TableModel(Report23Panel owner) {
		this.owner = owner;
		super();
	}

	@Override
	protected ReportAdapter instanceReportAdapter() {
		return new Report23Adapter(this);
	}
}
