/*
 * Background thread that asks the palette to refresh its routes after the inherited run logic
 * returns.
 */
package gts.monitor.routes;

import gts.client.swing.GThread;

class RoutesRefreshThread
        extends GThread
{
  final MnemoPalette panel;

  RoutesRefreshThread(MnemoPalette panel, int idleTimeMillis, boolean priority, int preLoadTimes)
  {
    this.panel = panel;
    super(idleTimeMillis, priority, preLoadTimes);
  }

  @Override
  public void run()
  {
    super.run();

    this.panel.refreshRoutes();
  }
}
