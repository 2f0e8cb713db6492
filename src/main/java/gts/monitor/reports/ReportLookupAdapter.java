/*
 * Answers the report's lookups of devices, device groups, routes, route zones and catalog entries
 * from data the monitor already holds, reached through the table model's owning panel. Each method
 * finds the client-side object by id and returns its broker form. Every method except
 * getDeviceInfo checks for a missing object and returns null instead of failing. getDeviceInfo
 * also needs a moment in time and falls back to the panel's start date when the row gives none.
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

class ReportLookupAdapter extends ReportAdapterDefault
{
  Report07_50TableModel owner;

  ReportLookupAdapter( Report07_50TableModel owner )
  {
    this.owner = owner;
  }

  @Override public BDevice getDeviceById( int deviceId )
  {
    // owner.owner is the panel behind the table model; its monitor's device list is the source for
    // every device lookup here.
    Device device = owner.owner.getMonitor().getDevices().getDevice(deviceId);
    return (device != null) ? device.getRecord().getBDevice() : null;
  }

  @Override public BDeviceInfo getDeviceInfo( int deviceId, int timeFact )
  {
    // A timeFact above 0 is decoded to a date; 0 or a negative value uses the panel's dateFrom, so
    // timeFact 0 asks for the device info as of the report start.
    return owner.owner.getMonitor().getDevices().getDeviceInfo(deviceId, (timeFact > 0) ? CommonUtils.decodeDate(timeFact) : owner.owner.dateFrom);
  }

  @Override public BDeviceGroup getDeviceGroupByDeviceId( int deviceId )
  {
    // An unknown device, a device with no group link, or an unknown group id all end in null.
    DeviceGroup deviceGroup = null;
    Device device = owner.owner.getMonitor().getDevices().getDevice(deviceId);
    if( device != null )
    {
      if( device.getDeviceGroupLink() != null )
        deviceGroup = owner.owner.getMonitor().getDevices().getGroup(device.getDeviceGroupLink().deviceGroupId);
    }
    return (deviceGroup != null) ? deviceGroup.getBDeviceGroup() : null;
  }

  @Override public BRoute getRouteById( int id )
  {
    Route route = owner.owner.getMonitor().getRoutesManager().getRoute(id);
    return (route != null) ? route.getBRoute() : null;
  }

  @Override public BRouteZone getRouteZoneById( int id )
  {
    RouteZone routeZone = owner.owner.getMonitor().getRoutesManager().getRouteZone(id);
    return (routeZone != null) ? routeZone.toBRouteZone() : null;
  }

  @Override public BCatalogCompany getCatalogCompanyById( int id )
  {
    CatalogCompany company = owner.owner.getMonitor().getCatalogData().getCompany(id);
    return (company != null) ? company.toBroker() : null;
  }

  @Override public BCatalogCompanyDepartment getCatalogCompanyDepartmentById( int id )
  {
    CatalogDepartment department = owner.owner.getMonitor().getCatalogData().getDepartment(id);
    return (department != null) ? department.toBroker() : null;
  }

  @Override public BCatalogVehicleGroup getCatalogVehicleGroupByCatalogVehicleId( int catalogVehicleId )
  {
    CatalogVehicle catalogVehicle= owner.owner.getMonitor().getCatalogData().getVehicle(catalogVehicleId);
    CatalogVehicleGroup catalogVehicleGroup;
    // Two lookups in a row: the vehicle supplies catalogVehicleGroupId, which is then resolved; a
    // missing vehicle or group returns null.
    catalogVehicleGroup = (catalogVehicle != null)
                          ? owner.owner.getMonitor().getCatalogData().getVehicleGroup(catalogVehicle.catalogVehicleGroupId)
                          : null;
    return (catalogVehicleGroup != null) ? catalogVehicleGroup.toBroker() : null;
  }

  @Override public BCatalogVehicle getCatalogVehicleById( int catalogVehicleId )
  {
    CatalogVehicle catalogVehicle= owner.owner.getMonitor().getCatalogData().getVehicle(catalogVehicleId);
    return (catalogVehicle != null) ? catalogVehicle.toBroker() : null;
  }
}
