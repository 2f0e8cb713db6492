/*
 * Keeps its panel, assigned before super(), and creates a report adapter bound to itself so id
 * lookups reach the panel's monitor.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class Report07_42TableModel extends Report_07_42_TM
{
	final Report07_42Panel panel;
	Report07_42TableModel(Report07_42Panel panel)
	{
		this.panel = panel;
		super();
	}
	
	@Override
	protected ReportAdapter instanceReportAdapter()
	{
		return new Report07_42Adapter(this);
	}
}
