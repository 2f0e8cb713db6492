/*
 * Answers the report adapter's lookups from the monitor's device registry and routes manager. Each
 * lookup goes from the model to its panel and then to the monitor, converts the object it finds to
 * its broker form, and returns null when the id is unknown.
 */
package gts.monitor.reports;

import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceGroup;
import gts.broker.routes.BRoute;
import gts.broker.routes.BRouteSchedule;
import gts.common.device.Device;
import gts.common.device.DeviceGroup;
import gts.common.report.ReportAdapterDefault;
import gts.common.routes.Route;
import gts.common.routes.RouteEventType;

@SuppressWarnings("Duplicates")
class Report0762ReportAdapter extends ReportAdapterDefault {

	final Report0762Model model;

	Report0762ReportAdapter(Report0762Model model) {
		this.model = model;
	}

	@Override
	public BDevice getDeviceById(int deviceId) {
		Device device = model.panel.getMonitor().getDevices().getDevice(deviceId);
		return device != null ? device.getRecord().getBDevice() : null;
	}

	@Override
	public BDeviceGroup getDeviceGroupByDeviceId(int deviceId) {
		DeviceGroup deviceGroup = null;
		Device device = model.panel.getMonitor().getDevices().getDevice(deviceId);
		if (device != null) {
			if (device.getDeviceGroupLink() != null) {
				// Returns null both when the device is missing and when it has no group link, as
				// well as when the linked group id is unknown.
				deviceGroup = model.panel.getMonitor().getDevices().getGroup(device.getDeviceGroupLink().deviceGroupId);
			}
		}
		return deviceGroup != null ? deviceGroup.getBDeviceGroup() : null;
	}

	@Override
	public BRoute getRouteById(int routeId) {
		Route route = model.panel.getMonitor().getRoutesManager().getRoute(routeId);
		return route != null ? route.getBRoute() : null;
	}

	@Override
	public BRouteSchedule getRouteScheduleById(int routeScheduleId) {
		// The schedule lookup yields a RouteEventType, and that object supplies the broker
		// schedule.
		RouteEventType routeEventType = model.panel.getMonitor().getRoutesManager().getRouteSchedule(routeScheduleId);
		return routeEventType != null ? routeEventType.getBRouteSchedule() : null;
	}
}
