/*
 * A Report_32_07_TM that keeps its panel, so the adapter it creates can reach the monitor's device
 * groups.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

 class Report32_07TableModel extends Report_32_07_TM {
 	
 	final Report32_07Panel panel;
 	
 	Report32_07TableModel(Report32_07Panel panel) {
 		
 		super();
 		this.panel = panel;
 	}
 	
 	@Override
 	protected ReportAdapter instanceReportAdapter() {
 		
 		return new Report32_07Adapter(this);
 	}
}
