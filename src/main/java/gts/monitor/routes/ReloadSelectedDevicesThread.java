package gts.monitor.routes;

import gts.client.swing.GThread;

/**
 * Background job that calls the route list panel's reload of the selected tab's device links.
 */
class ReloadSelectedDevicesThread extends GThread
{
    final RouteListPanel owner;

    ReloadSelectedDevicesThread(RouteListPanel owner)
    {
        this.owner = owner;
        super();
    }
    
    @Override
    public void run()
    {
        super.run();
        // Runs the reload of the selected tab's route device links off the calling thread.
        this.owner.reloadDevicesNow();
    }

}
