package gts.monitor.routes;

import gts.common.AppBrokerConnection;
import gts.common.catalog.CatalogRefresher;
import gts.common.device.DeviceList;
import gts.common.routes.Route;

/**
 * Supplies the monitor's broker, devices and device types that the base panel leaves null; owner90
 * provides them, owner goes to the base panel.
 */
class MonitorRouteDevicesPanel extends RouteDevicesLinkPanel 
{
    final RouteListPanel owner90;
    
    MonitorRouteDevicesPanel(RouteListPanel owner90, RouteListPanel owner, Route route)
    {
        this.owner90 = owner90;
        super(owner, route);
    }
	
	@Override
    protected AppBrokerConnection getBroker()
    {
        return this.owner90.monitor.getBroker();
    }
	
	@Override
    protected DeviceList getDevices()
    {
        return this.owner90.monitor.getDevices();
    }
    
    @Override
    protected CatalogRefresher getDeviceTypes()
    {
        return this.owner90.monitor.getCatalogData();
    }
}
