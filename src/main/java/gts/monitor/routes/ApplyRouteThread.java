package gts.monitor.routes;

import gts.client.swing.GThread;

/**
 * Reloads the routes and schedules that the route report panel resolves its rows against.
 */
class ApplyRouteThread extends GThread {

   final RouteReportPanel panel;

   ApplyRouteThread(final RouteReportPanel panel) {
      this.panel = panel;
      super();
   }

   @Override
   public void run() {
      super.run();
      // This runs after the parent run, with the same fixed refresh arguments on every call.
      this.panel.reportLoader.refresh(0, false, true, false, false);
   }
}
