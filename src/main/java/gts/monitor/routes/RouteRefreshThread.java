package gts.monitor.routes;

import gts.client.swing.GThread;

class RouteRefreshThread extends GThread
{
    final RouteListPanel owner;

    RouteRefreshThread(RouteListPanel owner)
    {
        this.owner = owner;
        super();
    }
    
    @Override
    public void run()
    {
        super.run();
        // Runs the refresh of the selected tab's device links off the calling thread.
        this.owner.refreshSelectedDeviceLinksNow();
    }

}
