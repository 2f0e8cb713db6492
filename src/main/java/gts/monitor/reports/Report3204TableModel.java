/*
 * Table model for the 32_04 report that supplies a ReportDataAdapter4 bound to this model as its
 * report adapter.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class Report3204TableModel extends Report_32_04_TM {
	
	final Report3204Panel owningPanel;
	Report3204TableModel(Report3204Panel owningPanel) {
		this.owningPanel = owningPanel;
		super();
	}
	
	protected ReportAdapter instanceReportAdapter()
	{
		return new ReportDataAdapter4(this);
	}

}
