/*
 * Resolves route, route-schedule, device and device-group ids for Report2206TableModel. It reaches
 * the monitor through the model's panel (owner.owner) and returns each found object's broker
 * record, or null when nothing matches.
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

class Report2206ReportAdapter extends ReportAdapterDefault
{
    final Report2206TableModel owner;

    Report2206ReportAdapter(Report2206TableModel model)
    {
        super();
        owner = model;
    }

    @Override
    public BRoute getRouteById(int i)
    {
        Route route = owner.owner.getMonitor().getRoutesManager().getRoute(i);
        // An id unknown to the routes manager yields null rather than an exception.
        return route != null ? route.getBRoute() : null;
    }

    @Override
    public BRouteSchedule getRouteScheduleById(int i)
    {
        // Schedules come from the same routes manager as routes.
        RouteEventType routeEventType = owner.owner.getMonitor().getRoutesManager().getRouteSchedule(i);
        return routeEventType != null ? routeEventType.getBRouteSchedule() : null;
    }

    @Override
    public BDevice getDeviceById(int i)
    {
        gts.common.device.Device device = owner.owner.getMonitor().getDevices().getDevice(i);
        return device != null ? device.getRecord().getBDevice() : null;
    }

    @Override
    public BDeviceGroup getDeviceGroupByDeviceId(int i)
    {
        DeviceGroup deviceGroup = null;
        Device device;
        // Two lookups: the device's group link supplies deviceGroupId, which is then resolved in
        // the same device registry. A missing device, link or group each end in null.
        if((device = owner.owner.getMonitor().getDevices().getDevice(i)) != null && device.getDeviceGroupLink() != null)
            deviceGroup = owner.owner.getMonitor().getDevices().getGroup(device.getDeviceGroupLink().deviceGroupId);
        return deviceGroup != null ? deviceGroup.getBDeviceGroup() : null;    }

}
