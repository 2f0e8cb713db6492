/*
 * Switches the visibility of every route in the table's filtered list in one direction: if all of
 * them are visible they are all hidden, otherwise they are all shown. afterRun then repaints the
 * table and refreshes the monitor's map.
 */
package gts.monitor.routes;

import gts.client.swing.GThread;
import gts.common.routes.Route;

class ToggleVisibilityThread extends GThread 
{
    final RouteLinksTable table;
    
    ToggleVisibilityThread(RouteLinksTable table)
    {
        this.table = table;
        super();
    }
    
    @Override
    public void run()
    {
        super.run();
        // one counts visible routes and two counts hidden ones; zero holds the decision, where 1
        // means show.
        int zero = 0;
        int one = 0;
        int two = 0;
        final Object[] filteredArray = this.table.getModel().getFilteredDataList().toArray();
        for (int i = 0; i < filteredArray.length; ++i)
        {
            final Route route = (Route) filteredArray[i];
            if (route.isVisible()) {
                one++;
            }
            else {
                two++;
            }
        }
        // Hide all routes when every one is visible, otherwise show all
        if (one > 0 && two == 0) {
            // With 3 visible and 0 hidden, zero is 0 and all routes are hidden. With 3 visible and
            // 1 hidden, or with an empty list, zero is 1.
            zero = 0;
        }
        else {
            zero = 1;
        }
        for (int i = 0; i < filteredArray.length; ++i)
        {
            final Route route = (Route) filteredArray[i];
            route.setVisible(zero == 1);
        }
    }
    
    @Override
    public void afterRun()
    {
        super.afterRun();
        this.table.repaint();
        this.table.owner.getMonitor().getMapPanel().refreshMap();
    }

}
