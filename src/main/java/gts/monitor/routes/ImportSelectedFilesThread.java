/*
 * Loads the file chooser's selected files into the route panel's current route on a GThread,
 * through the navigator's route data, with the tab's loader shown between beforeRun and afterRun.
 * After the load, afterRun resets UIManager.thread, hides the loader and has the navigator refresh
 * the selected device links.
 */
package gts.monitor.routes;

import gts.client.swing.GThread;
import gts.common.UIManager;

import javax.swing.JFileChooser;

class ImportSelectedFilesThread extends GThread {

   final RouteScheduleDeviceLinkPanel routeMonitor;

   final JFileChooser fileChooser;

   ImportSelectedFilesThread(final RouteScheduleDeviceLinkPanel routeMonitor, final JFileChooser fileChooser) {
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
      
      this.routeMonitor.navigator.getRouteData().loadFiles(this.routeMonitor.route, this.fileChooser.getSelectedFiles(), 2);
   }

   @Override
   public void afterRun() {
      super.afterRun();
      
      UIManager.thread = null;

      if (this.routeMonitor.tab != null) {
         this.routeMonitor.tab.setVisibleGLoader(false);
      }
      // The refresh runs after the load, so the device links it reads already include the imported
      // files.
      this.routeMonitor.navigator.refreshSelectedDeviceLinks(false);
   }
}
