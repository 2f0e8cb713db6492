package gts.monitor.routes;

import gts.client.swing.GThread;

class RouteRefreshThread extends GThread
{
    final AppContext owner;

    RouteRefreshThread(AppContext owner)
    {
        super();
        this.owner = owner;
    }
    
    @Override
    public void run()
    {
        super.run();
        // Runs the route refresh off the calling thread.
        this.owner.refreshRoutes();
    }

}
