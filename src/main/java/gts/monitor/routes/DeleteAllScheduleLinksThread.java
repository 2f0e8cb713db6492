/*
 * Deletes, on a background thread, the schedule-device link of every row that currently passes the
 * table's filter, then refreshes the selected device's links in the navigator. The tab's loader is
 * shown for the duration and hidden in a finally block, so it clears even if a broker call throws.
 */
package gts.monitor.routes;

import gts.broker.BMessage;
import gts.client.swing.GThread;
import gts.common.routes.RouteRecord;

class DeleteAllScheduleLinksThread extends GThread {
  final RouteScheduleDeviceLinkPanel owner;
  DeleteAllScheduleLinksThread(RouteScheduleDeviceLinkPanel owner) {
    this.owner = owner;
    super();
  }
  
  @Override
  public void run() {
    super.run();
    
    if(owner.tab != null) {
      owner.tab.setVisibleGLoader(true);
    }
    
    try {
    int index;
    BMessage mess;
    // The filtered rows are copied to an array first, so the loop walks a fixed list.
    Object[] objects = owner.table.getModel().getFilteredDataList().toArray();
    for (index = 0; index < objects.length; index++) {
      mess = owner.getBroker().deleteRouteScheduleDeviceLink(((RouteRecord) objects[index]).id);
      // The loop stops at the first reply that is null or whose type is not 1. Later rows stay
      // linked, but the refresh below still runs.
      if (mess == null || mess.type != 1) {
        break;
      }
    }
    owner.navigator.refreshSelectedDeviceLinks(false);
    } finally {
      if(owner.tab != null) {
        owner.tab.setVisibleGLoader(false);
      }
    }
  }
}
