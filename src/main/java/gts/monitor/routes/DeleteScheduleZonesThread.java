/*
 * Deletes the schedule zones for a batch of route ids through the schedules panel's broker, then
 * reloads the selected schedules. beforeRun shows the tab's loader indicator and afterRun hides
 * it, each only when the panel has a tab item.
 */
package gts.monitor.routes;

import gts.client.swing.GThread;

class DeleteScheduleZonesThread extends GThread
{
    final RouteSchedulesPanel owner;
    final int[] routeIds;
    
    DeleteScheduleZonesThread(RouteSchedulesPanel owner, final int[] routeIds)
    {
        this.owner = owner;
        this.routeIds = routeIds;
        super();
    }
    
    @Override
    public void beforeRun()
    {
        super.beforeRun();
        if(this.owner.tabItem != null)
            this.owner.tabItem.setVisibleGLoader(true);
    }
    
    @Override
    public void run()
    {
        super.run();
        this.owner.getBroker().deleteRouteScheduleZones(this.routeIds);
        this.owner.controller.reloadSelectedSchedules(false);
    }
    
    @Override
    public void afterRun()
    {
        super.afterRun();
        if(this.owner.tabItem != null)
            this.owner.tabItem.setVisibleGLoader(false);    
    }
    
}
