/*
 * Reloads the route checker's device links for the owner's route on the owner's selected date,
 * then refreshes the owner's table.
 */
package gts.monitor.routes;

import gts.client.swing.GThread;

class ReloadDeviceLinksThread extends GThread {
  final RouteScheduleDeviceLinkPanel owner;

  ReloadDeviceLinksThread(RouteScheduleDeviceLinkPanel owner) {
    this.owner = owner;
    super();
  }

  @Override
  public void run() {
    super.run();
    owner.navigator.getRouteChecker().refreshDeviceLinksOn(owner.route.id, owner.getSelectedDate());
    owner.refreshTable();
  }
}
