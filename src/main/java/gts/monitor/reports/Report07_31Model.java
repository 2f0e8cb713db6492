/*
 * Table model for the 07_31 report; its adapter resolves groups and routes through this model's
 * panel.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class Report07_31Model extends Report_07_31_TM
{
	final Report07_31Panel panel;

	Report07_31Model(Report07_31Panel panel)
	{

		this.panel = panel;
		super();
	}

	@Override
	protected ReportAdapter instanceReportAdapter()
	{
		return new Report07_31Adapter(this);
	}
}
