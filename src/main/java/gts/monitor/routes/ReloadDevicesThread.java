package gts.monitor.routes;

import gts.client.swing.GThread;

class ReloadDevicesThread extends GThread
{
    final AppContext owner;

    ReloadDevicesThread(AppContext owner)
    {
        super();
        this.owner = owner;
    }
    
    @Override
    public void run()
    {
        super.run();
        // Runs the device reload off the calling thread.
        this.owner.reloadDevices();
    }

}
