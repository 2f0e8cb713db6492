/*
 * Supplies the schedule device-link panel with four sources, all reached through owner's monitor:
 * the broker, the tracker control as device selector, the catalog data as object provider and the
 * device list as device provider. navigator and the route go to the base constructor.
 */
package gts.monitor.routes;

import app.monitor.DeviceSelector;
import gts.common.AppBrokerConnection;
import gts.common.catalog.CatalogRefresher;
import gts.common.device.DeviceList;
import gts.common.routes.Route;

class RouteSchedulesPanel2 extends RouteScheduleDeviceLinkPanel 
{
    final RouteListPanel owner;
    
    RouteSchedulesPanel2(RouteListPanel owner, RouteListPanel navigator, Route route)
    {
        this.owner = owner;
        super(navigator, route);
    }
    
    @Override
    protected AppBrokerConnection getBroker()
    {
        return this.owner.monitor.getBroker();
    }
    
    @Override
    protected DeviceSelector getMonitorObjectSelector()
    {
        return this.owner.monitor.getTrackerControl();
    }
    
    @Override
    protected CatalogRefresher getObjectProvider()
    {
        return this.owner.monitor.getCatalogData();
    }
    
    @Override
    protected DeviceList getDeviceProvider()
    {
        return this.owner.monitor.getDevices();
    }

}
