/*
 * Table model for the 32_15 report that creates a Report3215ReportAdapter bound to itself for zone
 * and company lookups.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class Report3215TableModel extends Report_32_15_TM {
	
	final Report3215Panel owningPanel;
	Report3215TableModel(Report3215Panel owningPanel) {
		this.owningPanel = owningPanel;
		super();
	}
	
	@Override
	protected ReportAdapter instanceReportAdapter()
	{
		return new Report3215ReportAdapter(this);
	}


}
