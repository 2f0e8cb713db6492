package gts.monitor.routes;

import gts.client.swing.GThread;

/**
 * Background job that calls the route list panel's reload of the monitor objects.
 */
class ReloadMonitorsThread extends GThread
{
    final RouteListPanel owner;

    ReloadMonitorsThread(RouteListPanel owner)
    {
        this.owner = owner;
        super();
    }
    
    @Override
    public void run()
    {
        super.run();
        // Runs the reload of the monitor objects off the calling thread.
        this.owner.reloadMonitorsNow();
    }

}
