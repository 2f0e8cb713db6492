/*
 * Table model for the 15_0 report. Each adapter it creates is bound to this model, which gives the
 * adapter a path back to the owning panel.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class Report15_0TableModel extends Report_15_0_TM
{
	//Owner
	final Report15_0Panel owner;
	
	/**
	 * Constructor.
	 * @param owner Report15_0Panel.
	 */
	Report15_0TableModel(Report15_0Panel owner)
	{
		this.owner = owner;
		super();
	}
	
	@Override
	protected ReportAdapter instanceReportAdapter()
	{
		return new ZonesReportAdapter15_0(this);
	}
}
