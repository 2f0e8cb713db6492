/*
 * Gives the executors panel the monitor's broker through owner, while navigator goes to the base
 * constructor.
 */
package gts.monitor.routes;

import gts.common.AppBrokerConnection;

class RouteDevicesPanel extends RouteExecutorsPanel 
{

    final RouteListPanel owner;
    
    RouteDevicesPanel(RouteListPanel owner, RouteListPanel navigator)
    {
        this.owner = owner;
        super(navigator);
    }
    
    @Override
    protected AppBrokerConnection getBroker()
    {
        return this.owner.monitor.getBroker();
    }


}
