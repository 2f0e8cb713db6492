/*
 * Resolves ids from 22.12 report data into broker objects through the owning panel's monitor:
 * routes, catalog objects, devices and a device's group. Every lookup returns null when its object
 * is not found.
 */
package gts.monitor.reports;

import gts.broker.catalogs.BCatalogObject;
import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceGroup;
import gts.broker.routes.BRoute;
import gts.common.catalog.ComboItem;
import gts.common.device.Device;
import gts.common.device.DeviceGroup;
import gts.common.report.ReportAdapterDefault;
import gts.common.routes.Route;

/**
 * Адаптер отчёта: поиск маршрутов, объектов каталога, устройств и их групп по id.
 */
class Report2212DeviceAdapter extends ReportAdapterDefault {

  final Report2212TableModel owner;

  Report2212DeviceAdapter(Report2212TableModel owner) {
    super();
    this.owner = owner;
  }

  @Override
  public BRoute getRouteById(int id) {
    Route route = owner.owner.getMonitor().getRoutesManager().getRoute(id);
    return ((route != null) ? route.getBRoute() : null);
  }

  @Override
  public BCatalogObject getCatalogObjectById(int id) {
    ComboItem ci = owner.owner.getMonitor().getCatalogData().findObject(id);
    return ci != null ? ci.toBroker() : null;
  }

  @Override
  public BDevice getDeviceById(int id) {
    Device device = owner.owner.getMonitor().getDevices().getDevice(id);
    // A known device is returned in the broker form of its record.
    return ((device != null) ? device.getRecord().getBDevice() : null);
  }

  @Override
  public BDeviceGroup getDeviceGroupByDeviceId(int id) {
    DeviceGroup deviceGroup = null;
    Device device = owner.owner.getMonitor().getDevices().getDevice(id);
    // Two-step lookup: the device must exist and carry a group link, whose deviceGroupId then
    // selects the group; a device without a link yields null.
    if (device != null
        && device.getDeviceGroupLink() != null) {
      deviceGroup = owner.owner.getMonitor().getDevices() 
          .getGroup(device.getDeviceGroupLink().deviceGroupId);
    }
    return (deviceGroup != null ? deviceGroup.getBDeviceGroup() : null);
  }

}
