/*
 * Keeps its panel, assigned before super(), and creates a report adapter bound to itself so id
 * lookups reach the panel's monitor.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class Report07_41TableModel extends Report_07_41_TM
{
	final Report07_41Panel panel;
	Report07_41TableModel(Report07_41Panel panel)
	{
		this.panel = panel;
		super();
	}
	
	@Override
	protected ReportAdapter instanceReportAdapter()
	{
		return new Report07_41Adapter(this);
	}
}
