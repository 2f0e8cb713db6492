/*
 * Table model for the 32_14 report whose adapter, a Report3214ReportAdapter, looks up zones and
 * companies through this model's panel.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class Report3214TableModel extends Report_32_14_TM {
	
	final Report3214Panel owningPanel;
	Report3214TableModel(Report3214Panel owningPanel) {
		this.owningPanel = owningPanel;
		super();
	}
	
	@Override
	protected ReportAdapter instanceReportAdapter()
	{
		return new Report3214ReportAdapter(this);
	}


}
