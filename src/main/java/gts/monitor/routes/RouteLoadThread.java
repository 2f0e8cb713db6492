package gts.monitor.routes;

import gts.client.swing.GThread;
import gts.common.routes.Route;

/**
 * Loads the zones, lines, schedules and today's schedule device links of a route just put into a
 * schema panel; the checker's end events then fill the panel. Started by the caller.
 */
class RouteLoadThread extends GThread {

   final MnemoPalette palette;
   final Route route;

   RouteLoadThread(final MnemoPalette palette, final Route route) {
      this.palette = palette;
      this.route = route;
      super(false);
   }

   @Override
   public void run() {
      super.run();
      // Without a route checker there is nothing to load into, so the thread ends without loading.
      if (this.palette.getRouteChecker() == null) {
         return;
      }
      // The three loads run in this order on this thread; the checker's end events, not this
      // thread, fill the panel.
      this.palette.getRouteChecker().refresh(this.route.id, true, true, true, false);
      this.palette.getRouteChecker().setPeriod(this.route.id, 0, null, null);
      this.palette.getRouteChecker().refreshDeviceLinksOn(this.route.id, null);
   }
}
