/*
 * Table model for Report0721Panel whose report adapter resolves device groups through that panel's
 * monitor.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class Report07TableModel extends Report_07_21_TM {

	final Report0721Panel owner;

	Report07TableModel(final Report0721Panel panel) {
		this.owner = panel;
		super();
	}

	protected ReportAdapter instanceReportAdapter() {
		return new Report07DeviceGroupAdapter(this);
	}

}
