/*
 * Resolves report ids to broker records by looking them up in the live monitor that owns the
 * report panel. Each lookup reaches the monitor through owner.owner (the model, then its panel)
 * and asks its device list or routes manager for the client-side object. It then unwraps that
 * object to its broker form, and an unknown id yields null rather than an exception.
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

class Report20Adapter
extends ReportAdapterDefault
{
    final Report20Model owner;

    Report20Adapter(Report20Model owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public BDevice getDeviceById(int deviceId)
    {
        // A device id the monitor does not know returns null; otherwise the device's record
        // supplies the broker device.
        Device device = owner.owner.getMonitor().getDevices().getDevice(deviceId);
        return device != null 
            ? device.getRecord().getBDevice() : null;
    }
    
    @Override
    public BDeviceGroup getDeviceGroupByDeviceId(int deviceId)
    {
        DeviceGroup group = null;
        Device device = owner.owner.getMonitor().getDevices().getDevice(deviceId);
        // An unknown device, or a device with no group link, leaves group null, so the method
        // returns null.
        if(device != null && device.getDeviceGroupLink() != null) 
        {
            group = owner.owner.getMonitor().getDevices().getGroup(device.getDeviceGroupLink().deviceGroupId);
        }
        return group != null ? group.getBDeviceGroup() : null;
    }

    @Override
    public BRoute getRouteById(int routeId)
    {
        Route route = owner.owner.getMonitor()
            .getRoutesManager().getRoute(routeId);
        return route != null ? route.getBRoute() : null;

    }

    @Override
    public BRouteSchedule getRouteScheduleById(int routeProfileId)
    {
        // The id is looked up as a route schedule, which comes back as a RouteEventType.
        RouteEventType routeProfile = owner.owner.getMonitor().getRoutesManager()
                .getRouteSchedule(routeProfileId);
        return routeProfile != null ? routeProfile.getBRouteSchedule() : null;
    }
}
