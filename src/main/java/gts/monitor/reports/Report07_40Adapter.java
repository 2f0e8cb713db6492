/*
 * Resolves the numeric device group, route and route schedule ids of report rows into broker
 * objects. Each lookup goes through the monitor of the owning panel, reached as tableModel.panel.
 * A lookup returns null when the monitor has no item with that id, so callers must handle a
 * missing item.
 */
package gts.monitor.reports;

import gts.broker.devices.BDeviceGroup;
import gts.broker.routes.BRoute;
import gts.broker.routes.BRouteSchedule;
import gts.common.device.DeviceGroup;
import gts.common.report.ReportAdapterDefault;
import gts.common.routes.Route;
import gts.common.routes.RouteEventType;

class Report07_40Adapter extends ReportAdapterDefault
{
	/**
	 * Holds the route back to the panel and its monitor; the table model passes itself in from
	 * instanceReportAdapter.
	 */
	final Report07_40TableModel tableModel;
	
	
	Report07_40Adapter(Report07_40TableModel tableModel)
	{
		super();
		this.tableModel = tableModel;
	}
	
	@Override
	public BDeviceGroup getDeviceGroupById(int deviceGroupId)
	{
		final DeviceGroup deviceGroup = tableModel.panel.getMonitor().getDevices().getGroup(deviceGroupId);
		return deviceGroup != null ? deviceGroup.getBDeviceGroup() : null;
	}
	
	@Override
	public BRoute getRouteById(int routeId)
	{
		final Route route = tableModel.panel.getMonitor().getRoutesManager().getRoute(routeId);
		return route != null ? route.getBRoute() : null;
	}
	
	@Override
	public BRouteSchedule getRouteScheduleById(int routeScheduleId)
	{
		final RouteEventType routeEventType = tableModel.panel.getMonitor().getRoutesManager().getRouteSchedule(routeScheduleId);
		return routeEventType != null ? routeEventType.getBRouteSchedule() : null;
	}

}
