/*
 * Table model for the zone report that supplies Report06_0SZAdapter as its report adapter.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class Report06_0SZModel extends Report_06_0_SZ_TM{
	final ChartReport owner;
	
	Report06_0SZModel(ChartReport owner){
		// owner is set before super(), so any override that runs inside the superclass constructor
		// already sees it.
		this.owner=owner;
		super();
	}
	
	@Override
	protected ReportAdapter instanceReportAdapter(){
		return new Report06_0SZAdapter(this);
	}
	
}
