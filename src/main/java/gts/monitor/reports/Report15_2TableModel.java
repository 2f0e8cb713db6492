/*
 * Table model for the 15_2 report. The adapters it creates hold this model and reach the panel
 * through its owner.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class Report15_2TableModel extends Report_15_2_TM
{
	//Owner
	final Report15_2Panel owner;
	
	/**
	 * Constructor.
	 * @param owner Report15_2Panel.
	 */
	Report15_2TableModel(Report15_2Panel owner)
	{
		this.owner = owner;
		super();
	}
	
	@Override
	protected ReportAdapter instanceReportAdapter()
	{
		return new ZonesReportAdapter15_2(this);
	}
}
