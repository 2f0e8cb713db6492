/*
 * Resolves device group and route ids for the 07_31 report through the monitor, reached via the
 * model's panel. It returns the broker form of the found group or route, or null when the id
 * matches nothing.
 */
package gts.monitor.reports;

import gts.broker.devices.BDeviceGroup;
import gts.broker.routes.BRoute;
import gts.common.device.DeviceGroup;
import gts.common.report.ReportAdapterDefault;
import gts.common.routes.Route;

class Report07_31Adapter extends ReportAdapterDefault
{
	final Report07_31Model model;

	Report07_31Adapter(Report07_31Model model)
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

	@Override
	public BRoute getRouteById(int id)
	{

		Route route = this.model.panel.getMonitor().getRoutesManager().getRoute(id);

		if (route != null)
		{
			return route.getBRoute();
		}

		return null;

	}
}
