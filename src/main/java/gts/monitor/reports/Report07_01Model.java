/*
 * Device report table model whose adapter resolves routes and devices through this panel's
 * monitor.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class Report07_01Model extends Report_07_01_TM{
	final Report07_01Panel owner;
	
	Report07_01Model(Report07_01Panel parentComponent) {
		owner=parentComponent;
	}
	
	@Override
	protected ReportAdapter instanceReportAdapter() {
		return new Report07_01Adapter(this);
	}

}
