package gts.monitor.routes;

import gts.common.AppBrokerConnection;
import gts.common.catalog.CatalogRefresher;
import gts.common.device.DeviceList;
import gts.common.routes.Route;

/**
 * Supplies the monitor's broker, devices and device types that the base panel leaves null; context
 * provides them, owner goes to the base panel.
 */
class MonitorRouteDevicesPanel extends RouteDevicesLinkPanel 
{
    final RouteListPanel context;
    
    MonitorRouteDevicesPanel(RouteListPanel context, RouteListPanel owner, Route route)
    {
        this.context = context;
        super(owner, route);
    }
	
	@Override
    protected AppBrokerConnection getBroker()
    {
        return this.context.monitor.getBroker();
    }
	
	@Override
    protected DeviceList getDevices()
    {
        return this.context.monitor.getDevices();
    }
    
    @Override
    protected CatalogRefresher getDeviceTypes()
    {
        return this.context.monitor.getCatalogData();
    }
}
