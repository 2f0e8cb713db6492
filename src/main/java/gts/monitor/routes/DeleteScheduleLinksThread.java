/*
 * Deletes the links of a caller-supplied list of route records, one broker call per record, then
 * refreshes the selected device's links. The loader on the tab is shown during the work and always
 * hidden in finally.
 */
package gts.monitor.routes;

import gts.broker.BMessage;
import gts.client.swing.GThread;
import gts.common.routes.RouteRecord;

import java.util.Iterator;
import java.util.List;

class DeleteScheduleLinksThread extends GThread {
  final List routes;
  final RouteScheduleDeviceLinkPanel owner;
  DeleteScheduleLinksThread(RouteScheduleDeviceLinkPanel owner, List routes) {
    this.owner = owner;
    this.routes = routes;
    super();
  }
  
  @Override
  public void run() {
    super.run();
    
    if(owner.tab != null) {
      owner.tab.setVisibleGLoader(true);
    }
    
    try {
    BMessage mess;
    for (Iterator it = routes.iterator(); it.hasNext(); ) {
      mess = owner.getBroker().deleteRouteScheduleDeviceLink(((RouteRecord) it.next()).id);
      // A null reply, or one whose type is not 1, ends the loop early and leaves the remaining
      // records as they are; the refresh still follows.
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
