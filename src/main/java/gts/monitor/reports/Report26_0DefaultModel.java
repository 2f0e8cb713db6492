/*
 * Placeholder model of the fuel report whose adapter resolves ids through the owning panel's
 * monitor.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class Report26_0DefaultModel extends Report_26_0_TM {

	final Report26_0Panel owner;
	
	Report26_0DefaultModel(Report26_0Panel owner) { 
		// Set before super() so the adapter can reach the panel if the superclass constructor
		// calls instanceReportAdapter.
		this.owner = owner;
		super();
	}
	
	@Override
	protected ReportAdapter instanceReportAdapter() {
		return new Report26_0DefaultAdapter(this);
	}

}
