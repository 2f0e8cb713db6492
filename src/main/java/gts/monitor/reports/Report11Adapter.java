/*
 * Turns device, route and schedule ids from report rows into broker records. It looks them up in
 * the monitor that it reaches through tableModel.panel. Each lookup returns null when the id is
 * not known, so callers get null rather than an exception.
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

class Report11Adapter extends ReportAdapterDefault {

    final Report11TableModel tableModel;

    Report11Adapter(Report11TableModel tableModel) {
        super();
        this.tableModel = tableModel;
    }

    @Override
    public BDevice getDeviceById(int deviceId) {
        // Checks only that the device exists. It calls getRecord() without a null check, unlike
        // getDeviceGroupByDeviceId below.
        Device device = tableModel.panel.getMonitor().getDevices().getDevice(deviceId);
        return device != null ? device.getRecord().getBDevice() : null;
    }

    @Override
    public BDeviceGroup getDeviceGroupByDeviceId(int deviceId) {
        DeviceGroup group = null;
        Device device = tableModel.panel.getMonitor().getDevices().getDevice(deviceId);
        // Returns null if the device is unknown, has no record, or has no group.
        if (device != null && device.getRecord() != null) {
            group = device.getGroup();
        }
        return group != null ? group.getBDeviceGroup() : null;
    }

    @Override
    public BRoute getRouteById(int routeId) {
        Route route = tableModel.panel.getMonitor().getRoutesManager().getRoute(routeId);
        return route != null ? route.getBRoute() : null;
    }

    @Override
    public BRouteSchedule getRouteScheduleById(int scheduleId) {
        RouteEventType schedule = tableModel.panel.getMonitor().getRoutesManager().getRouteSchedule(scheduleId);
        return schedule != null ? schedule.getBRouteSchedule() : null;
    }
}
