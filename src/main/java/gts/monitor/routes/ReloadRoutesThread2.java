package gts.monitor.routes;

import gts.client.swing.GThread;

class ReloadRoutesThread2 extends GThread
{
    final ComponentRowFactory owner;

    ReloadRoutesThread2(ComponentRowFactory owner)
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
