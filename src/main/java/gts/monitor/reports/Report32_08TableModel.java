/*
 * A Report_32_08_TM that keeps its panel, so the adapter it creates can reach the monitor's
 * catalog companies.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

 class Report32_08TableModel extends Report_32_08_TM {
 	
 	
 	final Report32_08Panel panel;
 	
 	Report32_08TableModel(Report32_08Panel panel) {
 		
 		super();
 		this.panel = panel;
 	}
 	
 	@Override
 	protected ReportAdapter instanceReportAdapter() {
 		
 		return new Report32_08Adapter(this);
 	}
 	
}
