/*
 * Report 31 table model whose Report31Adapter resolves row ids through the panel's monitor.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class Report31TableModel extends Report_31_1_TM {
	protected ReportAdapter instanceReportAdapter() {
		return new Report31Adapter( this);
	}
	
	Report31TableModel( 
			Report31Panel2 report31Panel2) {
		this.outerPanel = report31Panel2;
		super();
	}

	final Report31Panel2 outerPanel;

}
