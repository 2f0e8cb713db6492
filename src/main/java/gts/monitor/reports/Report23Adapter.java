/*
 * Turns ids into broker objects for the report adapter by looking them up in the monitor, which is
 * reached through the table model's owning panel: devices, device groups, routes, route schedules
 * and catalog items. Every lookup returns null when the id is not found.
 */
package gts.monitor.reports;

import gts.broker.catalogs.BCatalogObject;
import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceGroup;
import gts.broker.routes.BRoute;
import gts.broker.routes.BRouteSchedule;
import gts.common.catalog.ComboItem;
import gts.common.device.Device;
import gts.common.device.DeviceGroup;
import gts.common.report.ReportAdapterDefault;
import gts.common.routes.Route;
import gts.common.routes.RouteEventType;

class Report23Adapter extends ReportAdapterDefault {

	final Report23TableModel owner;

	Report23Adapter(Report23TableModel owner) {
		super();
		this.owner = owner;
	}

	@Override
	public BDevice getDeviceById(int id) {
		Device d = this.owner.owner.getMonitor().getDevices().getDevice(id);

		return d != null ? d.getRecord().getBDevice() : null;
	}

	@Override
	public BDeviceGroup getDeviceGroupById(int id) {
		DeviceGroup dG = this.owner.owner.getMonitor().getDevices().getGroup(id);

		return dG != null ? dG.getBDeviceGroup() : null;
	}

	@Override
	public BDeviceGroup getDeviceGroupByDeviceId(int deviceId) {
		DeviceGroup dG = null;
		// Two-step lookup: first the device, then the group named by its device group link. A
		// missing device or a missing link yields null without a group lookup.
		Device d = this.owner.owner.getMonitor().getDevices().getDevice(deviceId);

		if(d != null && d.getDeviceGroupLink() != null) {
			dG = this.owner.owner.getMonitor().getDevices().getGroup(d.getDeviceGroupLink().deviceGroupId);
		}

		return dG != null ? dG.getBDeviceGroup() : null;
	}

	@Override
	public BRoute getRouteById(int id) {
		Route o = this.owner.owner.monitor.getRoutesManager().getRoute(id);

		return o != null ? o.getBRoute() : null;
	}

	@Override
	public BRouteSchedule getRouteScheduleById(int id) {
		// getRouteSchedule returns a RouteEventType, and its getBRouteSchedule supplies the broker
		// form.
		RouteEventType o = this.owner.owner.monitor.getRoutesManager().getRouteSchedule(id);

		return o != null ? o.getBRouteSchedule() : null;
	}

	@Override
	public BCatalogObject getCatalogObjectById(int id) {
		// Catalog ids go through findObject on the monitor's catalog data, and a found item is
		// converted with toBroker.
		ComboItem item = this.owner.owner.getMonitor().getCatalogData().findObject(id);

		return item != null ? item.toBroker() : null;
	}
}
