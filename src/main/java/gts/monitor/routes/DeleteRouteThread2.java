/*
 * Deletes one route by id through the monitor's broker on a GThread, then has the owning route
 * list panel reload everything with its flag set to false.
 */
package gts.monitor.routes;

import gts.client.swing.GThread;
import gts.common.routes.Route;

class DeleteRouteThread2 extends GThread
{
    final Route route;
	final RouteListPanel owner;
	
	DeleteRouteThread2(RouteListPanel owner, final Route route)
	{
		this.owner = owner;
		this.route = route;
		super();
	}
	
	@Override
    public void run()
    {
	    super.run();
        this.owner.monitor.getBroker().deleteRoute(this.route.id);
        this.owner.reloadAll(false);
    }

}
