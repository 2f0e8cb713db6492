/*
 * Sends the radius dialog's zone ids and radius to the broker, disabling the dialog's buttons in
 * beforeRun and re-enabling them in afterRun.
 */
package gts.monitor.routes;

import gts.broker.BMessage;
import gts.broker.routes.BRouteZoneRadius;
import gts.client.swing.GThread;
import gts.common.UIManager;

class RouteRadiusSaveThread extends GThread
{
  final RouteRadiusPanel panel;

  RouteRadiusSaveThread(RouteRadiusPanel t)
  {

    this.panel = t;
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

    BMessage message = this.panel.context.getMonitor().getBroker().saveRouteZone(new BRouteZoneRadius(this.panel.zoneIds, this.panel.radius));

    // Only a reply of type 1 counts as success: the radius is remembered under "RouteZoneRadius",
    // the dialog closes and the selected zones reload, while any other reply leaves the dialog
    // open.
    if (message != null && message.type == 1) {
      UIManager.settings.put("RouteZoneRadius", Double.valueOf(this.panel.radius));
      this.panel.hideDialog();
      this.panel.context.reloadSelectedZones(false);
    }
  }

  public void afterRun()
  {
    super.afterRun();

    this.panel.enableControls();
  }
}
