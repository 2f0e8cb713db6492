/*
 * Gives the schedules panel the monitor's broker through owner, passing navigator and the route to
 * the base constructor.
 */
package gts.monitor.routes;

import gts.common.AppBrokerConnection;
import gts.common.routes.Route;

class RouteSchedulesPanel3 extends RouteSchedulesPanel 
{
    final RouteListPanel owner;
    
    RouteSchedulesPanel3(RouteListPanel owner, RouteListPanel navigator, Route route)
    {
        this.owner = owner;
        super(navigator, route);
    }
    
    @Override
    protected AppBrokerConnection getBroker()
    {
        return this.owner.monitor.getBroker();
    }

}
