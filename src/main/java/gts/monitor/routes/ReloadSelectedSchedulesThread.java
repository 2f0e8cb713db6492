package gts.monitor.routes;

import gts.client.swing.GThread;

/**
 * Background job that calls the route list panel's reload of the selected route's schedules.
 */
class ReloadSelectedSchedulesThread extends GThread
{
    final RouteListPanel owner;

    ReloadSelectedSchedulesThread(RouteListPanel owner)
    {
        this.owner = owner;
        super();
    }
    
    @Override
    public void run()
    {
        super.run();
        // Runs the reload of the selected route's schedules off the calling thread.
        this.owner.reloadSelectedSchedulesNow();
    }

}
