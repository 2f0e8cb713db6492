/*
 * Report adapter that gives the report the broker device record by following the table model back
 * to its panel's device.
 */
package gts.monitor.reports;

import gts.broker.devices.BDevice;
import gts.common.report.ReportAdapterDefault;

class Report09ReportAdapter extends ReportAdapterDefault {
	final Report09TableModel tableModel;

	Report09ReportAdapter(Report09TableModel tableModel) {
		this.tableModel = tableModel;
	}

	@Override
	public BDevice getDevice() {
		// The whole chain must be non-null; no step is checked.
		return this.tableModel.panel.getDevice().getRecord().getBDevice();
	}
}
