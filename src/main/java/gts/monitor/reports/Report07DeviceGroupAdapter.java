/*
 * Report adapter that resolves a device group id through the owning model's panel and its
 * monitor's device list, returning the group's broker form, or null for an unknown id.
 */
package gts.monitor.reports;

import gts.broker.devices.BDeviceGroup;
import gts.common.device.DeviceGroup;
import gts.common.report.ReportAdapterDefault;

class Report07DeviceGroupAdapter extends ReportAdapterDefault {
	final Report07TableModel owner;

	Report07DeviceGroupAdapter(final Report07TableModel tableModel) {
		super();
		this.owner = tableModel;
	}

	public BDeviceGroup getDeviceGroupById(final int n) {
		final DeviceGroup deviceGroupById = this.owner.owner.getMonitor().getDevices().getGroup(n);
		return (deviceGroupById != null) ? deviceGroupById.getBDeviceGroup() : null;
	}
}
