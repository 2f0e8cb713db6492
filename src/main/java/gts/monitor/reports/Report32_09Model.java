/*
 * Binds the report table model to its panel and supplies an adapter that reaches the panel's
 * monitor.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class Report32_09Model extends Report_32_09_TM
{
	
	
	final Report32_09Panel owner;
	

	Report32_09Model(Report32_09Panel owner)
	{ super(); this.owner = owner; }
	@Override
	protected ReportAdapter instanceReportAdapter()
	{ return new Report32_09Adapter(this); }

	
}
