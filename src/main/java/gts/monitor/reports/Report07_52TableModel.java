/*
 * Report_07_52_TM bound to the panel, whose adapter factory returns a Report07_52ReportAdapter
 * reading through this model.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class Report07_52TableModel extends Report_07_52_TM
{

	final Report07_52Panel panel;

	Report07_52TableModel(Report07_52Panel panel)
	{
		this.panel = panel;
		super();
	}

	@Override
	protected ReportAdapter instanceReportAdapter()
	{
		return new Report07_52ReportAdapter(this);
	}

}
