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
    final AppContext owner;
    
    ExportAllLinksThread(AppContext owner, JFileChooser chooser)
    {
        super();
        this.owner = owner;
        this.chooser = chooser;
    }

    @Override
    public void beforeRun()
    {
        super.beforeRun();
        this.owner.tabbedPane.getTabComponentAt(0).setVisibleGLoader(true);
    }
    
    @Override
    public void run()
    {
        super.run();
        // The chooser must have a selected file; it is read here on the worker thread. A name
        // without .txt or .csv gets ".csv" appended.
        File file = this.chooser.getSelectedFile();
        if(!file.getName().endsWith(".txt") && !file.getName().endsWith(".csv"))
            file = new File(file.getPath() + ".csv");
        final List<RouteItem> allItems = new ArrayList<RouteItem>();
        // The manager is rewound to position 0 before iterating, so all routes are read from the
        // start.
        this.owner.routesManager.rewind(0);
        for(Route route: (Iterable<Route>) this.owner.routesManager)
        {
            // Items from every route are flattened into one list for a single text export.
            allItems.addAll(route.getRouteItems());
        }
        
        final RouteLinksTxtData exportData = new RouteLinksTxtData(this.owner.devices, allItems);
        this.owner.txtExporter.exportToFile(exportData, file);
    }
    
    @Override
    public void afterRun()
    {
        super.afterRun();
        UIManager.thread = null;
        this.owner.tabbedPane.getTabComponentAt(0).setVisibleGLoader(false);
    }

}
