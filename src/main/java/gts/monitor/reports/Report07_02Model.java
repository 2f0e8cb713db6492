/*
 * Table model for Report07_02Panel that plugs ReportDataAdapter2 in as its report adapter.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class Report07_02Model extends Report_07_02_TM{
	final Report07_02Panel owner;
	
	Report07_02Model(Report07_02Panel parentComponent) {
		owner=parentComponent;
	}
	
	@Override
	protected ReportAdapter instanceReportAdapter() {
		return new ReportDataAdapter2(this);
	}

}
