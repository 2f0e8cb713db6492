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

/**
 * Resolves the ids in report rows to broker objects using the monitor's live devices and routes;
 * each lookup returns null for an unknown id.
 */
class Report_07_61_Adapter extends ReportAdapterDefault
{
  final Report_07_61_TableModel model;

  Report_07_61_Adapter(Report_07_61_TableModel paramMonitorReportAdapter)
  {
    this.model = paramMonitorReportAdapter;
  }

  @Override
  public BDevice getDeviceById(int paramInt)
  {
    Device localDevice = this.model.panel.getMonitor().getDevices().getDevice(paramInt);
    // Null when no device has this id.
    return localDevice != null ? localDevice.getRecord().getBDevice() : null;
  }

  @Override
  public BDeviceGroup getDeviceGroupByDeviceId(int paramInt)
  {
    DeviceGroup localDeviceGroup = null;
    Device localDevice = this.model.panel.getMonitor().getDevices().getDevice(paramInt);
    // A device without group info has no group, so the result is null rather than an error.
    if ((localDevice != null) && (localDevice.getDeviceGroupLink() != null))
    {
      localDeviceGroup = this.model.panel.getMonitor().getDevices().getGroup(localDevice.getDeviceGroupLink().deviceGroupId);
    }
    return localDeviceGroup != null ? localDeviceGroup.getBDeviceGroup() : null;
  }

  @Override
  public BRoute getRouteById(int paramInt)
  {
    Route localRoute = this.model.panel.getMonitor().getRoutesManager().getRoute(paramInt);
    return localRoute != null ? localRoute.getBRoute() : null;
  }

  @Override
  public BRouteSchedule getRouteScheduleById(int paramInt)
  {
    RouteEventType localRouteEventType = this.model.panel.getMonitor().getRoutesManager().getRouteSchedule(paramInt);
    return localRouteEventType != null ? localRouteEventType.getBRouteSchedule() : null;
  }
}
