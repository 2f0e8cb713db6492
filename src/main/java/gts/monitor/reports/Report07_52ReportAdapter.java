/*
 * Report adapter for the 07_52 table model that turns ids found in report rows into broker
 * objects. Each method reaches the monitor through adapterProvider.panel.getMonitor() at call time
 * and looks the id up in the device list, the routes manager or the catalog data. It then converts
 * the hit to its broker form. Every method except getDeviceInfo returns null when the lookup finds
 * nothing. The group lookups take two steps: first the device or vehicle, then its group.
 */
package gts.monitor.reports;

import gts.broker.catalogs.BCatalogCompany;
import gts.broker.catalogs.BCatalogCompanyDepartment;
import gts.broker.catalogs.BCatalogVehicle;
import gts.broker.catalogs.BCatalogVehicleGroup;
import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceGroup;
import gts.broker.devices.BDeviceInfo;
import gts.broker.routes.BRoute;
import gts.broker.routes.BRouteZone;
import gts.common.CommonUtils;
import gts.common.catalog.CatalogCompany;
import gts.common.catalog.CatalogDepartment;
import gts.common.catalog.CatalogVehicle;
import gts.common.catalog.CatalogVehicleGroup;
import gts.common.device.Device;
import gts.common.device.DeviceGroup;
import gts.common.report.ReportAdapterDefault;
import gts.common.routes.Route;
import gts.common.routes.RouteZone;

class Report07_52ReportAdapter extends ReportAdapterDefault
{

// ///////////////////////////////////////////////////////////////////////////
// FIELDS
// ///////////////////////////////////////////////////////////////////////////
	final Report07_52TableModel adapterProvider;

// ///////////////////////////////////////////////////////////////////////////
// CONSTRUCTORS
// ///////////////////////////////////////////////////////////////////////////
	Report07_52ReportAdapter(Report07_52TableModel adapterProvider)
	{
		// Only the table model is kept. The panel and monitor are reached through it on every
		// call, so lookups see the monitor's current data.
		this.adapterProvider = adapterProvider;
	}

// ///////////////////////////////////////////////////////////////////////////
// GET DEVICE BY ID
// ///////////////////////////////////////////////////////////////////////////
	@Override
	public BDevice getDeviceById(int deviceId)
	{
		Device device = adapterProvider.panel.getMonitor().getDevices().getDevice(deviceId);
		return device != null ? device.getRecord().getBDevice() : null;
	}

// ///////////////////////////////////////////////////////////////////////////
// GET DEVICE INFO
// ///////////////////////////////////////////////////////////////////////////
	@Override
	public BDeviceInfo getDeviceInfo(int deviceId, int date)
	{
		// A positive date is decoded with CommonUtils.decodeDate, while zero or a negative value
		// falls back to panel.dateFrom. For example, date 0 asks for the device info as of
		// dateFrom.
		return adapterProvider.panel.getMonitor().getDevices().getDeviceInfo(deviceId,
				date > 0 ? CommonUtils.decodeDate(date) : adapterProvider.panel.dateFrom);
	}

// ///////////////////////////////////////////////////////////////////////////
// GET DEVICE GROUP BY DEVICE ID
// ///////////////////////////////////////////////////////////////////////////
	@Override
	public BDeviceGroup getDeviceGroupByDeviceId(int deviceId)
	{
		// Stays null unless the device exists, it has a group link and the group id resolves.
		DeviceGroup deviceGroup = null;
		Device device = adapterProvider.panel.getMonitor().getDevices().getDevice(deviceId);
		if (device != null && device.getDeviceGroupLink() != null)
		{
			// The group is found by the deviceGroupId stored on the device's group link, not by
			// the device id.
			deviceGroup = adapterProvider.panel.getMonitor().getDevices().getGroup(device.getDeviceGroupLink().deviceGroupId);
		}
		return deviceGroup != null ? deviceGroup.getBDeviceGroup() : null;
	}

// ///////////////////////////////////////////////////////////////////////////
// GET ROUTE BY ID
// ///////////////////////////////////////////////////////////////////////////
	@Override
	public BRoute getRouteById(int routeId)
	{
		// Route and zone lookups both go through the monitor's routes manager.
		Route route = adapterProvider.panel.getMonitor().getRoutesManager().getRoute(routeId);
		return route != null ? route.getBRoute() : null;
	}

// ///////////////////////////////////////////////////////////////////////////
// GET ROUTE ZONE BY ID
// ///////////////////////////////////////////////////////////////////////////
	@Override
	public BRouteZone getRouteZoneById(int routeZoneId)
	{
		RouteZone routeZone = adapterProvider.panel.getMonitor().getRoutesManager().getRouteZone(routeZoneId);
		// Zones convert with toBRouteZone, unlike the catalog types below, which use toBroker.
		return routeZone != null ? routeZone.toBRouteZone() : null;
	}

// ///////////////////////////////////////////////////////////////////////////
// GET CATALOG COMPANY BY ID
// ///////////////////////////////////////////////////////////////////////////
	@Override
	public BCatalogCompany getCatalogCompanyById(int companyId)
	{
		CatalogCompany catalogCompany = adapterProvider.panel.getMonitor().getCatalogData().getCompany(companyId);
		return catalogCompany != null ? catalogCompany.toBroker() : null;
	}

// ///////////////////////////////////////////////////////////////////////////
// GET CATALOG COMPANY DEPARTMENT BY ID
// ///////////////////////////////////////////////////////////////////////////
	@Override
	public BCatalogCompanyDepartment getCatalogCompanyDepartmentById(int companyDepartmentId)
	{
		// Departments come from the same catalog data as companies.
		CatalogDepartment catalogDepartment = adapterProvider.panel.getMonitor().getCatalogData().getDepartment(companyDepartmentId);
		return catalogDepartment != null ? catalogDepartment.toBroker() : null;
	}

// ///////////////////////////////////////////////////////////////////////////
// GET CATALOG VEHICLE GROUP BY CATALOG VEHICLE ID
// ///////////////////////////////////////////////////////////////////////////
	@Override
	public BCatalogVehicleGroup getCatalogVehicleGroupByCatalogVehicleId(int vehicleId)
	{
		// Two-step lookup: the catalog vehicle first, then the vehicle group named by its
		// catalogVehicleGroupId. An unknown vehicle or an unknown group gives null.
		CatalogVehicleGroup catalogVehicleGroup = null;
		CatalogVehicle catalogVehicle = adapterProvider.panel.getMonitor().getCatalogData().getVehicle(vehicleId);
		if (catalogVehicle != null)
		{
			catalogVehicleGroup = adapterProvider.panel.getMonitor().getCatalogData().getVehicleGroup(catalogVehicle.catalogVehicleGroupId);
		}
		return catalogVehicleGroup != null ? catalogVehicleGroup.toBroker() : null;
	}

// ///////////////////////////////////////////////////////////////////////////
// GET CATALOG VEHICLE BY ID
// ///////////////////////////////////////////////////////////////////////////
	@Override
	public BCatalogVehicle getCatalogVehicleById(int vehicleId)
	{
		// Same catalog vehicle lookup as above, but it returns the vehicle itself instead of its
		// group.
		CatalogVehicle catalogVehicle = adapterProvider.panel.getMonitor().getCatalogData().getVehicle(vehicleId);
		return catalogVehicle != null ? catalogVehicle.toBroker() : null;
	}

}
