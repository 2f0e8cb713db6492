/*
 * Placeholder model of this fuel report whose adapter resolves ids through the owning panel's
 * monitor.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class Report26_1DefaultModel extends Report_26_1_TM {

	final Report26_1Panel owner;
	
	Report26_1DefaultModel(Report26_1Panel owner) { 
		// Set before super() so the adapter can reach the panel if the superclass constructor
		// calls instanceReportAdapter.
		this.owner = owner;
		super();
	}
	
	@Override
	protected ReportAdapter instanceReportAdapter() {
		return new Report26_1DefaultAdapter(this);
	}

}
