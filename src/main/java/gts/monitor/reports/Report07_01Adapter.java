/*
 * Supplies route and device data to the device report model. Routes and devices are resolved
 * through the panel's monitor. Device info for a time is fetched the same way, and a non-positive
 * encoded time falls back to the report's start date.
 */
package gts.monitor.reports;

import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceInfo;
import gts.broker.routes.BRoute;
import gts.common.CommonUtils;
import gts.common.device.Device;
import gts.common.report.ReportAdapterDefault;
import gts.common.routes.Route;

class Report07_01Adapter extends ReportAdapterDefault {
	final Report07_01Model owner;

	Report07_01Adapter(Report07_01Model owner) {
		this.owner = owner;
	}

	@Override
	public BRoute getRouteById(int routeId) {
		Route route = owner.owner.getMonitor().getRoutesManager().getRoute(routeId);
		return route != null ? route.getBRoute() : null;
	}
	
	@Override
	public BDevice getDeviceById(int deviceId) {
		Device device = owner.owner.getMonitor().getDevices().getDevice(deviceId);
		// Goes through the device's record to reach the broker form; an unknown id gives null.
		return device != null ? device.getRecord().getBDevice() : null;
	}

	@Override
	public BDeviceInfo getDeviceInfo(int deviceId, int timeEncoded) {
		// For example, a timeEncoded of 0 uses owner.owner.dateFrom, and a positive value is
		// decoded by CommonUtils.decodeDate.
		return owner.owner.getMonitor().getDevices()
		.getDeviceInfo(deviceId, timeEncoded > 0 ? CommonUtils.decodeDate(timeEncoded) : owner.owner.dateFrom);
	}

}
