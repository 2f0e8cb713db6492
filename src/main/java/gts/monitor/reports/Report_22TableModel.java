/*
 * Supplies the report 22 list model with an adapter that looks up row ids through the owning
 * panel's monitor on every call. Lookups therefore follow whatever devices, routes and catalog the
 * monitor holds at that moment, not a copy taken when the model was built.
 */
package gts.monitor.reports;

import gts.broker.catalogs.BCatalogObject;
import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceGroup;
import gts.broker.routes.BRoute;
import gts.broker.routes.BRouteSchedule;
import gts.broker.routes.BRouteZone;
import gts.common.catalog.ComboItem;
import gts.common.device.Device;
import gts.common.device.DeviceGroup;
import gts.common.report.ReportAdapter;
import gts.common.report.ReportAdapterDefault;
import gts.common.routes.Route;
import gts.common.routes.RouteEventType;
import gts.common.routes.RouteZone;

/**
 * Model of the report 22 list tab: its adapter maps the ids of the rows to the monitor's loaded
 * devices, groups, routes, schedules, zones and catalog; an unknown id gives null.
 */
class Report_22TableModel extends Report_22_TM {

	final Report_22Panel owner;

	Report_22TableModel(Report_22Panel owner) {
		// The owner is set before super() so it is already non-null if the superclass constructor
		// reaches the adapter.
		this.owner = owner;
		super();
	}

	@Override
	protected ReportAdapter instanceReportAdapter() {
		return new ReportAdapterDefault() {
			@Override
			public BDevice getDeviceById(int id) {
				Device d = owner.getMonitor().getDevices().getDevice(id);
				return d != null ? d.getRecord().getBDevice() : null;
			}

			@Override
			public BDeviceGroup getDeviceGroupById(int id) {
				DeviceGroup dG = owner.getMonitor().getDevices().getGroup(id);
				return dG != null ? dG.getBDeviceGroup() : null;
			}

			@Override
			public BRoute getRouteById(int id) {
				Route o = owner.getMonitor().getRoutesManager().getRoute(id);
				return o != null ? o.getBRoute() : null;
			}

			@Override
			public BRouteSchedule getRouteScheduleById(int id) {
				// Schedules come from the routes manager as RouteEventType objects and are
				// unwrapped to their broker schedule.
				RouteEventType o = owner.getMonitor().getRoutesManager().getRouteSchedule(id);
				return o != null ? o.getBRouteSchedule() : null;
			}

			@Override
			public BRouteZone getRouteZoneById(int id) {
				RouteZone o = owner.getMonitor().getRoutesManager().getRouteZone(id);
				return o != null ? o.toBRouteZone() : null;
			}

			@Override
			public BCatalogObject getCatalogObjectById(int id) {
				// Catalog ids are searched in the monitor's catalog data and converted with
				// toBroker.
				ComboItem item = owner.getMonitor().getCatalogData().findObject(id);
				return item != null ? item.toBroker() : null;
			}
		};
	}
}
