/*
 * Fuel report model that reload builds from the header names it computes. Its adapter resolves
 * device and fuel station ids through the panel's monitor.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class Report26_0Model extends Report_26_0_TM {

	final Report26_0Panel owner;
	
	Report26_0Model(Report26_0Panel owner, String[] headerNames) { 
		this.owner = owner;
		super(headerNames);
	}

	@Override
	protected ReportAdapter instanceReportAdapter() {
		return new Report26_0Adapter(this);
	}

}
