package gts.monitor.routes;

import gts.client.swing.GThread;

/**
 * Background job that calls the route list panel's reload of everything.
 */
class ReloadAllThread extends GThread
{
    final RouteListPanel owner;

    ReloadAllThread(RouteListPanel owner)
    {
        this.owner = owner;
        super();
    }
    
    @Override
    public void run()
    {
        super.run();
        // Runs the reload of everything off the calling thread.
        this.owner.reloadAllNow();
    }

}
