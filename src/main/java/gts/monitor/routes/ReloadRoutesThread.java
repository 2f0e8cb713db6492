package gts.monitor.routes;

import gts.client.swing.GThread;

class ReloadRoutesThread extends GThread
{
    final AppContext owner;

    ReloadRoutesThread(AppContext owner)
    {
        super();
        this.owner = owner;
    }
    
    @Override
    public void run()
    {
        super.run();
        // Runs the route reload off the calling thread.
        this.owner.reloadRoutes();
    }

}
