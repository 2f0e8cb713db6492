/*
 * A fuel report view for one device, opened by ReportsTabPanel.addFuelReportTab, which keeps a
 * reference to that panel as its owner.
 */
package gts.monitor.reports;

import gts.common.device.Device;
import app.monitor.MainMonitorPanel;

class FuelReportTab extends ReportTabbedView {

	final ReportsTabPanel owner;

	FuelReportTab(final ReportsTabPanel panel, final MainMonitorPanel monitor, final ReportTabbedPanel2 parent,
			final Device rep) {
		// owner is needed by createComponents during the superclass construction
		this.owner = panel;
		super(monitor, parent, rep);
	}

	protected void createComponents() {
		super.createComponents();
		this.owner.dataSource = this.owner.dataSource;
	}

}
