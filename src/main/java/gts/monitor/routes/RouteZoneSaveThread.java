/*
 * Saves an edited route zone through the broker while the edit dialog is disabled, and on success
 * updates the dialog's zone, reloads zones and rebuilds the dialog's route line if it has one.
 */
package gts.monitor.routes;

import gts.broker.BMessage;
import gts.broker.routes.BRouteZone;
import gts.client.swing.GThread;
import gts.common.routes.Route;
import gts.common.routes.RouteZone;

class RouteZoneSaveThread extends GThread
{
  final RouteZone routeZone;
  final RouteZoneEditPanel panel;

  RouteZoneSaveThread(RouteZoneEditPanel r, RouteZone routeZone)
  {

    this.panel = r;
    this.routeZone = routeZone;
    super();
  }

  public void beforeRun()
  {
    super.beforeRun();

    this.panel.disableControls();
  }

  public void run()
  {
    super.run();

    BMessage message = this.panel.context.getMonitor().getBroker().saveRouteZone(this.routeZone.toBRouteZone());

    // Only a reply of type 1 counts as success; otherwise the dialog stays open and afterRun
    // re-enables it.
    if (message != null && message.type == 1) {
      this.panel.routeZone.update((BRouteZone) routeZone);

      panel.context.reloadSelectedZones(false);

      // the route ending in this zone is rebuilt
      if (panel.line != null) {
        Route route = panel.context.getRouteChecker().getRoute(panel.line.routeId);
        if (route != null) {
          // The line now ends at the last zone of its route and has its stored points cleared
          // before it is saved again; the route needs at least one zone, or get(size - 1) throws.
          panel.line.routeZoneIdEnd = ((RouteZone)route.getZones().get(route.getZones().size() - 1)).id;
          panel.line.getPoints().clear();
          panel.context.getMonitor().getBroker().saveRoute(panel.line.toBRouteLine());
          panel.context.getRouteChecker().refreshZonesAndLines(panel.line.routeId);
          panel.context.getMonitor().updateMapViewport();
        }
      }

      this.panel.hideDialog("ACTION_OK");
    }
  }

  public void afterRun()
  {
    super.afterRun();

    this.panel.enableControls();
  }
}
