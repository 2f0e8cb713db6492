/*
 * Keeps its panel, assigned before super(), and builds a report adapter bound to itself so id
 * lookups reach the panel's monitor.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class Report07_40TableModel extends Report_07_40_TM
{
	final Report07_40Panel panel;
	
	Report07_40TableModel(Report07_40Panel panel)
	{
		this.panel = panel;
		super();
	}
	
	
	@Override
	protected ReportAdapter instanceReportAdapter()
	{
		return new Report07_40Adapter(this);
	}
}
