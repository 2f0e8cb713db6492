/*
 * Resolves routes, devices and device info for the 07-02 report. Every lookup goes through the
 * monitor of the panel that owns the Report07_02Model. Route and device lookups return null for
 * unknown ids. Device info is fetched for a chosen date, and the report's start date is the
 * fallback.
 */
package gts.monitor.reports;

import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceInfo;
import gts.broker.routes.BRoute;
import gts.common.CommonUtils;
import gts.common.device.Device;
import gts.common.report.ReportAdapterDefault;
import gts.common.routes.Route;

/**
 * Transport report (07-02) data adapter
 * 
 * <p>
 * 
 */
class ReportDataAdapter2 extends ReportAdapterDefault {
    
    final Report07_02Model owner;

    ReportDataAdapter2(Report07_02Model owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public BRoute getRouteById(int routeId) {
        // owner.owner is the report panel that provides getMonitor() and dateFrom.
        Route e = owner.owner.getMonitor().getRoutesManager().getRoute(routeId);
        if (e != null)
            return e.getBRoute();
        return null;
    }

    @Override
    public BDevice getDeviceById(int deviceId) {
        // The broker device comes from the device's record; a device id the registry does not hold
        // yields null.
        Device d = this.owner.owner.getMonitor().getDevices().getDevice(deviceId);
        if (d != null)
            return d.getRecord().getBDevice();
        return null;
    }
    
    /**
     * The result of the device registry's getDeviceInfo is returned as is. For example, dateParam
     * 0 or -5 uses owner.owner.dateFrom, while any value above 0 goes through
     * CommonUtils.decodeDate first.
     */
    @Override
    public BDeviceInfo getDeviceInfo(int id, int dateParam) {
        // a positive value is an encoded date, otherwise the report start date is used
        return this.owner.owner.getMonitor().getDevices().getDeviceInfo(id,
                dateParam>0? CommonUtils.decodeDate(dateParam) : owner.owner.dateFrom);
    }
}
