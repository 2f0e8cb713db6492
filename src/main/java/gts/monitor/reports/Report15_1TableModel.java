/*
 * Table model for the 15_1 report. It creates adapters bound to this model, which gives them a
 * path back to the owning panel.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class Report15_1TableModel extends Report_15_1_TM
{
	//Owner
	final Report15_1Panel owner;
	
	/**
	 * Constructor.
	 * @param owner Report15_1Panel.
	 */
	Report15_1TableModel(Report15_1Panel owner)
	{
		this.owner = owner;
		super();
	}
	
	@Override
	protected ReportAdapter instanceReportAdapter()
	{
		return new ZonesReportAdapter15_1(this);
	}
}
