/*
 * Exports the route list to a file picked in a file chooser. It builds a RouteTableModel2 from the
 * owner's header names and route checker and writes it through the routes column settings. The
 * first tab shows its loader during the export, and afterRun clears UIManager.thread before hiding
 * it.
 */
package gts.monitor.routes;

import gts.client.swing.GThread;
import gts.common.UIManager;

import java.io.File;

import javax.swing.JFileChooser;

class ExportRoutesCsvThread extends GThread 
{
    final JFileChooser chooser;
    final RouteListPanel owner;
    
    ExportRoutesCsvThread(RouteListPanel owner, JFileChooser chooser)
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
        // Only names ending in .txt or .csv are kept as they are; any other name, such as
        // "routes", becomes "routes.csv".
        if(!file.getName().endsWith(".txt") && !file.getName().endsWith(".csv"))
            file = new File(file.getPath() + ".csv");
        final RouteTableModel2 exportData = new RouteTableModel2(this.owner, this.owner.headerNames, this.owner.routeChecker);
        this.owner.routesColumns.exportCsv(exportData, file);
    }
    
    @Override
    public void afterRun()
    {
        super.afterRun();
        UIManager.thread = null;
        this.owner.tabs.getTabComponentAt(0).setVisibleGLoader(false);
    }

}
