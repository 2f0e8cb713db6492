/*
 * Resolves the ids carried by report rows into broker records. Each lookup goes through the
 * monitor reached from the table model's panel. Every method returns null when its lookup finds
 * nothing rather than handing on a partial record.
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

class Report_07_60_Adapter extends ReportAdapterDefault
{
  final Report_07_60_TableModel model;

  Report_07_60_Adapter(Report_07_60_TableModel model)
  {
    this.model = model;
  }

  @Override
  public BDevice getDeviceById(int deviceId)
  {
    // The monitor is read at call time, so each lookup reflects the current device list.
    Device device = this.model.panel.getMonitor().getDevices().getDevice(deviceId);
    return device != null ? device.getRecord().getBDevice() : null;
  }

  @Override
  public BDeviceGroup getDeviceGroupByDeviceId(int deviceId)
  {
    // Walks from device to its group link to the group itself; a missing device, a missing link or
    // an unknown group id each end in null.
    DeviceGroup deviceGroup = null;
    Device device = this.model.panel.getMonitor().getDevices().getDevice(deviceId);
    if ((device != null) && (device.getDeviceGroupLink() != null))
    {
      deviceGroup = this.model.panel.getMonitor().getDevices().getGroup(device.getDeviceGroupLink().deviceGroupId);
    }
    return deviceGroup != null ? deviceGroup.getBDeviceGroup() : null;
  }

  @Override
  public BRoute getRouteById(int routeId)
  {
    Route route = this.model.panel.getMonitor().getRoutesManager().getRoute(routeId);
    return route != null ? route.getBRoute() : null;
  }

  @Override
  public BRouteSchedule getRouteScheduleById(int routeScheduleId)
  {
    // Schedules come from the routes manager as RouteEventType objects and are unwrapped to their
    // broker form.
    RouteEventType routeEventType = this.model.panel.getMonitor().getRoutesManager().getRouteSchedule(routeScheduleId);
    return routeEventType != null ? routeEventType.getBRouteSchedule() : null;
  }
}
