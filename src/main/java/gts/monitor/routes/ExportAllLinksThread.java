/*
 * Writes the device links of every route in the owner's route checker to a file chosen in a file
 * chooser. run loads each route's links through the checker, collects all their route items into
 * one list, wraps that list with the monitor's devices in RouteLinksTxtData, and exports it
 * through the schedules column settings. The first tab's loader is shown for the duration of the
 * work, and afterRun clears UIManager.thread before hiding it.
 */
package gts.monitor.routes;

import gts.client.swing.GThread;
import gts.common.UIManager;
import gts.common.routes.Route;
import gts.common.routes.RouteItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;

class ExportAllLinksThread extends GThread 
{
    final JFileChooser chooser;
    final RouteListPanel owner;
    
    ExportAllLinksThread(RouteListPanel owner, JFileChooser chooser)
    {
        this.owner = owner;
        this.chooser = chooser;
        super();
    }

    @Override
    public void beforeRun()
    {
        super.beforeRun();
        this.owner.tabs.getTabComponentAt(0).setVisibleGLoader(true);
    }
    
    @Override
    public void run()
    {
        super.run();
        File file = this.chooser.getSelectedFile();
        // A name ending in neither .txt nor .csv gets .csv appended, so "links" becomes
        // "links.csv" while "links.txt" is kept as it is.
        if(!file.getName().endsWith(".txt") && !file.getName().endsWith(".csv"))
            file = new File(file.getPath() + ".csv");
        final List<RouteItem> allItems = new ArrayList<RouteItem>();
        for(Route route: this.owner.routeChecker.toRouteArray())
        {
            this.owner.routeChecker.loadDeviceLinks(route.id);
            allItems.addAll(route.getRouteItems());
        }
        
        final RouteLinksTxtData exportData = new RouteLinksTxtData(this.owner.monitor.getDevices(), allItems);
        this.owner.schedulesColumns.exportCsv(exportData, file);
    }
    
    @Override
    public void afterRun()
    {
        super.afterRun();
        UIManager.thread = null;
        this.owner.tabs.getTabComponentAt(0).setVisibleGLoader(false);
    }

}
