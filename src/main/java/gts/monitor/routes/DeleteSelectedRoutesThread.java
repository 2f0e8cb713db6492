/*
 * Removes the schedule zones of every entry in a route event type's list, making one broker call
 * per entry id, then reloads the selected schedules once after the loop. beforeRun and afterRun
 * wrap the work with the tab's loader indicator whenever the panel has a tab item.
 */
package gts.monitor.routes;

import gts.client.swing.GThread;
import gts.common.routes.RouteEventType;
import gts.common.routes.RouteScheduleEntry;

class DeleteSelectedRoutesThread extends GThread
{
    final RouteEventType routeList;
    final RouteSchedulesPanel owner;
    
    DeleteSelectedRoutesThread(RouteSchedulesPanel owner, final RouteEventType routeList)
    {
        this.owner = owner;
        this.routeList = routeList;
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
        // The loop works on an array snapshot of the entries, and each element is cast to
        // RouteScheduleEntry, so an element of any other type throws ClassCastException.
        final Object[] arrayToEvaluate = this.routeList.getEntries().toArray();
        for(int i = 0, length = arrayToEvaluate.length; i < length; ++i)
        {
            final RouteScheduleEntry entry = (RouteScheduleEntry) arrayToEvaluate[i];
            this.owner.getBroker().deleteRouteScheduleZones(entry.id);
        }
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
