/*
 * Report_04_2_TM model tied to Report04_2Panel; its report adapter resolves ids through that
 * panel's monitor.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class Report04_2TableModel extends Report_04_2_TM {

	final Report04_2Panel owner;

	Report04_2TableModel(final Report04_2Panel owner) {
		this.owner = owner;
		super();
	}

	@Override
	protected ReportAdapter instanceReportAdapter() {
		return new Report04_2ReportAdapter(this);
	}

}
