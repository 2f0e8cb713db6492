/*
 * Resolves ids in 07_30 report data against the monitor, reached through the model's panel. Device
 * groups come from its devices, while routes and route info come from its routes manager. Group
 * and route lookups that match nothing return null. For route info, a positive date is decoded
 * with CommonUtils.decodeDate before the lookup. A date of 0 or below uses the panel's dateFrom as
 * it is.
 */
package gts.monitor.reports;

import gts.broker.devices.BDeviceGroup;
import gts.broker.routes.BRoute;
import gts.broker.routes.BRouteInfo;
import gts.common.CommonUtils;
import gts.common.device.DeviceGroup;
import gts.common.report.ReportAdapterDefault;
import gts.common.routes.Route;

class Report07_30Adapter extends ReportAdapterDefault
{
	final Report07_30Model model;

	Report07_30Adapter(Report07_30Model model)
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

	@Override
	public BRouteInfo getRouteInfo(int route_id, int date)
	{
		// a non-positive date falls back to the report's start date
		return this.model.panel.getMonitor().getRoutesManager().getRouteInfo(route_id, date > 0 ? CommonUtils.decodeDate(date) : model.panel.dateFrom);

	}
}
