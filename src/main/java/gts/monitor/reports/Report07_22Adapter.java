/*
 * Resolves a device group id for the 07_22 report by looking it up in the monitor's devices,
 * reached through the model's panel. It returns the group's broker form, or null when no group has
 * that id.
 */
package gts.monitor.reports;

import gts.broker.devices.BDeviceGroup;
import gts.common.device.DeviceGroup;
import gts.common.report.ReportAdapterDefault;

class Report07_22Adapter extends ReportAdapterDefault
{
	final Report07_22Model model;

	Report07_22Adapter(Report07_22Model model)
	{
		super();

		this.model = model;
	}

	@Override
	public BDeviceGroup getDeviceGroupById(int id)
	{

		DeviceGroup group = this.model.panel.getMonitor().getDevices().getGroup(id);

		return (group != null) ? group.getBDeviceGroup() : null;
	}

}
