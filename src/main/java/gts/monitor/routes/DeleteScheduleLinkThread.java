/*
 * Deletes one route record's schedule-device link on a background thread, then refreshes the
 * selected device's links whatever the broker replied; the tab loader is shown meanwhile and
 * hidden in finally.
 */
package gts.monitor.routes;

import gts.client.swing.GThread;
import gts.common.routes.RouteRecord;

class DeleteScheduleLinkThread extends GThread {
  final RouteRecord route;
  final RouteScheduleDeviceLinkPanel owner;
  DeleteScheduleLinkThread(RouteScheduleDeviceLinkPanel owner, RouteRecord route) {
    this.owner = owner;
    this.route = route;
    super();
  }
  
  @Override
  public void run() {
    super.run();
    
    if(owner.tab != null) {
      owner.tab.setVisibleGLoader(true);
    }
    
    try {
    owner.getBroker().deleteRouteScheduleDeviceLink(route.id);
    
    owner.navigator.refreshSelectedDeviceLinks(false);
    } finally {
      if(owner.tab != null) {
        owner.tab.setVisibleGLoader(false);
      }
    }
  }
}
