/*
 * Exports the route panel's table model to a CSV file on a GThread, with the tab's loader shown
 * from beforeRun until afterRun. The destination is the file chooser's selected file, read when
 * run starts, so the chooser must already hold a selection.
 */
package gts.monitor.routes;

import gts.client.swing.GThread;
import gts.common.UIManager;

import java.io.File;

import javax.swing.JFileChooser;

class CsvExportThread extends GThread {

   final RouteScheduleDeviceLinkPanel routeMonitor;

   final JFileChooser fileChooser;

   CsvExportThread(final RouteScheduleDeviceLinkPanel routeMonitor, final JFileChooser fileChooser) {
      this.routeMonitor = routeMonitor;
      this.fileChooser = fileChooser;

      super();
   }

   @Override
   public void beforeRun() {
      super.beforeRun();
      
      if (this.routeMonitor.tab != null) {
         this.routeMonitor.tab.setVisibleGLoader(true);
      }
   }

   @Override
   public void run() {
      super.run();
      
      File destFile = this.fileChooser.getSelectedFile();
      // Names ending in .txt or .csv are kept, and any other name gets .csv appended. For example,
      // "trips" becomes "trips.csv", and because the check is case sensitive, "trips.CSV" becomes
      // "trips.CSV.csv".
      if (!destFile.getName().endsWith(".txt") && !destFile.getName().endsWith(".csv")) {
         destFile = new File(destFile.getPath() + ".csv");
      }
      this.routeMonitor.tableExporter.exportCsv(this.routeMonitor.table.getModel(), destFile);
   }

   @Override
   public void afterRun() {
      super.afterRun();
      
      // Resets the shared UIManager.thread slot to null once the export has run.
      UIManager.thread = null;

      if (this.routeMonitor.tab != null) {
         this.routeMonitor.tab.setVisibleGLoader(false);
      }
   }
}
