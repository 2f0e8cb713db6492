package gts.monitor.routes;

import gts.client.swing.GThread;

/**
 * Loads the route report of the panel: once at once, or every period while the auto refresh is
 * on.
 */
class RefreshTableThread extends GThread {

   final RouteReportPanel panel;

   /** A single load, started at once. */
   RefreshTableThread(final RouteReportPanel panel) {
      this.panel = panel;
      super();
   }

   /** A load repeated every idleTimeMillis until the thread is destroyed. */
   RefreshTableThread(final RouteReportPanel panel, final int idleTimeMillis, final boolean loopRun, final int stepSleep) {
      // Unlike the single-load constructor, panel is assigned after super(), so it is still unset
      // while the superclass constructor runs.
      super(idleTimeMillis, loopRun, stepSleep);
      this.panel = panel;
   }

   @Override
   public void run() {
      super.run();
      this.panel.loadReports();
   }
}
