/*
 * A report view for a single device that keeps a reference to the reports tab panel which created
 * it, assigned before the superclass constructor runs.
 */
package gts.monitor.reports;

import gts.common.device.Device;
import app.monitor.MainMonitorPanel;

class DeviceReportTab2 extends ReportTabbedView {

	final ReportsTabPanel owner;

	DeviceReportTab2(final ReportsTabPanel panel, final MainMonitorPanel monitor, final ReportTabbedPanel2 parent,
			final Device device) {
		// owner is needed by createComponents during the superclass construction
		this.owner = panel;
		super(monitor, parent, device);
	}

	protected void createComponents() {
		super.createComponents();
		this.owner.dataSource = this.owner.dataSource;
	}
}
