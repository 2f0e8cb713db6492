/*
 * Binds the report table model to its panel and supplies an adapter that reaches the panel's
 * monitor.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class Report32_10Model extends Report_32_10_TM
{
	
	
	final Report32_10Panel owner;
	

	Report32_10Model(Report32_10Panel owner)
	{ super(); this.owner = owner; }
	@Override
	protected ReportAdapter instanceReportAdapter()
	{ return new Report32_10Adapter(this); }

	
}
