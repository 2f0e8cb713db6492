/*
 * Resolves device-group and route ids for the 07-32 report. Groups come from the monitor's device
 * registry and routes from its routes manager, both reached through the table model's owning
 * panel. Each lookup returns the broker-side object, or null when the id is unknown.
 */
package gts.monitor.reports;

import gts.broker.devices.BDeviceGroup;
import gts.broker.routes.BRoute;
import gts.common.device.DeviceGroup;
import gts.common.report.ReportAdapterDefault;
import gts.common.routes.Route;

/**
 * Transport report (07-32) data adapter
 * 
 * <p>
 * 
 */
class Report0732Adapter extends ReportAdapterDefault {
    
    final Report0732TableModel owner;

    Report0732Adapter(Report0732TableModel owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public BDeviceGroup getDeviceGroupById(int deviceGroupId) {
        // owner.owner is the Report07_32Panel; a missing group gives null.
        DeviceGroup g = owner.owner.getMonitor().getDevices().getGroup(deviceGroupId);
        if(g!=null)
            return g.getBDeviceGroup();
        return null;
    }
    
    @Override
    public BRoute getRouteById(int routeId) {
        // The same null-on-miss rule holds for routes.
        Route e = owner.owner.getMonitor().getRoutesManager().getRoute(routeId);
        if (e != null)
            return e.getBRoute();
        return null;
    }
}
