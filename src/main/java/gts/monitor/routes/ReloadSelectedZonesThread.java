package gts.monitor.routes;

import gts.client.swing.GThread;

/**
 * Background job that calls the route list panel's reload of the selected route's zones.
 */
class ReloadSelectedZonesThread extends GThread
{
    final RouteListPanel owner;

    ReloadSelectedZonesThread(RouteListPanel owner)
    {
        this.owner = owner;
        super();
    }
    
    @Override
    public void run()
    {
        super.run();
        // Runs the reload of the selected route's zones off the calling thread.
        this.owner.reloadSelectedZonesNow();
    }

}
