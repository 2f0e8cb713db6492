/*
 * A Report_32_00_TM that keeps its panel, so the adapter it creates can reach the monitor's zone
 * profiles.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

 class Report32_00TableModel extends Report_32_00_TM {
 	
 	final Report32_00Panel panel;
 	
 	Report32_00TableModel(Report32_00Panel panel) {
 		
 		super();
 		this.panel = panel;
 	}
 	
 	@Override
 	protected ReportAdapter instanceReportAdapter() {
 		
 		return new Report32_00Adapter(this);
 	}
}
