/*
 * Route report table model whose adapter resolves routes through this panel's monitor.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class Report07_00Model extends Report_07_00_TM{
	final Report07_00Panel owner;
	
	Report07_00Model(Report07_00Panel parentComponent) {
		owner=parentComponent;
	}
	
	@Override
	protected ReportAdapter instanceReportAdapter() {
		return new Report07_00Adapter(this);
	}

}
