/*
 * Table model for the 07_22 report; its adapter reaches the monitor through this model's panel.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class Report07_22Model extends Report_07_22_TM
{
	final Report07_22Panel panel;

	Report07_22Model(Report07_22Panel panel)
	{

		this.panel = panel;
		super();
	}

	@Override
	protected ReportAdapter instanceReportAdapter()
	{
		return new Report07_22Adapter(this);
	}
}
