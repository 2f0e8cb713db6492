/*
 * Model that reload builds from the header names it computes. Its adapter resolves device and fuel
 * station ids through the panel's monitor.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class Report26_1Model extends Report_26_1_TM {

	final Report26_1Panel owner;
	
	Report26_1Model(Report26_1Panel owner, String[] headerNames) { 
		this.owner = owner;
		super(headerNames);
	}

	@Override
	protected ReportAdapter instanceReportAdapter() {
		return new Report26_1Adapter(this);
	}

}
