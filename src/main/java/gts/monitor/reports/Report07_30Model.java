/*
 * Table model for the 07_30 report; its adapter resolves groups, routes and route info through
 * this model's panel.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class Report07_30Model extends Report_07_30_TM
{
	final Report07_30Panel panel;

	Report07_30Model(Report07_30Panel panel)
	{

		this.panel = panel;
		super();
	}

	@Override
	protected ReportAdapter instanceReportAdapter()
	{
		return new Report07_30Adapter(this);
	}
}
