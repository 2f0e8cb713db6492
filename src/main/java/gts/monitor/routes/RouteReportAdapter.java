/*
 * Resolves the numeric ids carried by route report rows into broker records, returning null
 * whenever an id does not resolve. Devices, device groups and catalog entries come from the
 * monitor held by the panel's context, routes and zones from the context's route checker, and
 * schedules from the panel's report loader. Each method looks up the client-side object and
 * converts it with its own broker conversion. RouteReportTable creates one adapter per table and
 * calls these methods for every cell it builds.
 */
package gts.monitor.routes;

import gts.broker.catalogs.BCatalogCompany;
import gts.broker.catalogs.BCatalogCompanyDepartment;
import gts.broker.catalogs.BCatalogObject;
import gts.broker.catalogs.BCatalogVehicle;
import gts.broker.catalogs.BCatalogVehicleGroup;
import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceGroup;
import gts.broker.routes.BRoute;
import gts.broker.routes.BRouteSchedule;
import gts.broker.routes.BRouteZone;
import gts.common.catalog.CatalogCompany;
import gts.common.catalog.CatalogDepartment;
import gts.common.catalog.CatalogVehicle;
import gts.common.catalog.CatalogVehicleGroup;
import gts.common.catalog.ComboItem;
import gts.common.device.Device;
import gts.common.device.DeviceGroup;
import gts.common.report.ReportAdapterDefault;
import gts.common.routes.Route;
import gts.common.routes.RouteEventType;
import gts.common.routes.RouteZone;

class RouteReportAdapter extends ReportAdapterDefault {

  /**
   * The table that created this adapter; every lookup reaches its data through owner.panel.
   */
  final RouteReportTable owner;

  RouteReportAdapter(final RouteReportTable owner) {
    super();
    this.owner = owner;
  }

  /**
   * Two lookups: the device first, then the group named by its group link. The result is null if
   * the device is unknown, has no link, or the linked group id is not found.
   */
  public BDeviceGroup getDeviceGroupByDeviceId(final int deviceId) {
    DeviceGroup deviceGroup = null;
    final Device device = owner.panel.context.getMonitor().getDevices().getDevice(deviceId);
    if(device != null && device.getDeviceGroupLink() != null) {
      deviceGroup = owner.panel.context.getMonitor().getDevices().getGroup(device.getDeviceGroupLink().deviceGroupId);
    }
    return deviceGroup != null ? deviceGroup.getBDeviceGroup() : null;
  }

  public BDevice getDeviceById(final int deviceId) {
    final Device device = owner.panel.context.getMonitor().getDevices().getDevice(deviceId);
    return device != null ? device.getRecord().getBDevice() : null;
  }

  public BRoute getRouteById(final int routeId) {
    final Route route = owner.panel.context.getRouteChecker().getRoute(routeId);
    return route != null ? route.getBRoute() : null;
  }

  /**
   * Schedules are looked up in the panel's own route checker, which ApplyRouteThread fills with
   * every route's schedules.
   */
  public BRouteSchedule getRouteScheduleById(final int routeScheduleId) {
    // The lookup goes through panel.reportLoader rather than the context, so a schedule resolves
    // only if the loader holds it; RouteReportTable drops rows whose schedule is null.
    final RouteEventType routeScheduleDeviceLink = owner.panel.reportLoader.getRouteSchedule(routeScheduleId);
    return routeScheduleDeviceLink != null ? routeScheduleDeviceLink.getBRouteSchedule() : null;
  }

  public BRouteZone getRouteZoneById(final int routeZoneId) {
    final RouteZone routeZone = owner.panel.context.getRouteChecker().getRouteZone(routeZoneId);
    return routeZone != null ? routeZone.toBRouteZone() : null;
  }

  public BCatalogObject getCatalogObjectById(final int catalogObjectId) {
    // Catalog objects are searched with findObject, which returns a ComboItem, rather than with a
    // typed getter like the other catalog lookups.
    final ComboItem catalogObject = owner.panel.context.getMonitor().getCatalogData().findObject(catalogObjectId);
    return catalogObject != null ? catalogObject.toBroker() : null;
  }

  public BCatalogVehicle getCatalogVehicleById(final int catalogVehicleId) {
    final CatalogVehicle catalogVehicle = owner.panel.context.getMonitor().getCatalogData().getVehicle(catalogVehicleId);
    return catalogVehicle != null ? catalogVehicle.toBroker() : null;
  }

  public BCatalogVehicleGroup getCatalogVehicleGroupByCatalogVehicleId(final int catalogVehicleId) {
    // The vehicle group is reached through the vehicle's catalogVehicleGroupId, so an unknown
    // vehicle id yields null without a group lookup.
    final CatalogVehicle catalogVehicle = owner.panel.context.getMonitor().getCatalogData().getVehicle(catalogVehicleId);
    final CatalogVehicleGroup catalogVehicleGroup = catalogVehicle != null ? owner.panel.context.getMonitor().getCatalogData().getVehicleGroup(catalogVehicle.catalogVehicleGroupId) : null;
    return catalogVehicleGroup != null ? catalogVehicleGroup.toBroker() : null;
  }

  public BCatalogCompanyDepartment getCatalogCompanyDepartmentById(final int catalogCompanyDepartmentId) {
    final CatalogDepartment catalogDepartment = owner.panel.context.getMonitor().getCatalogData().getDepartment(catalogCompanyDepartmentId);
    return catalogDepartment != null ? catalogDepartment.toBroker() : null;
  }

  public BCatalogCompany getCatalogCompanyById(final int catalogCompanyId) {
    final CatalogCompany catalogCompany = owner.panel.context.getMonitor().getCatalogData().getCompany(catalogCompanyId);
    return catalogCompany != null ? catalogCompany.toBroker() : null;
  }
}
