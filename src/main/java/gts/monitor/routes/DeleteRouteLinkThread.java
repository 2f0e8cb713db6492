/*
 * Deletes one route link by the item's id in the background and then reloads the owner's devices
 * without looking at the broker's reply. When the panel has a tab, its loader is shown for the
 * duration and hidden in the finally block even if the delete throws.
 */
package gts.monitor.routes;

import gts.client.swing.GThread;
import gts.common.routes.RouteItem;

class DeleteRouteLinkThread extends GThread { 
  
  final RouteDevicesLinkPanel panel;
  
  final RouteItem item;
 
  DeleteRouteLinkThread(RouteDevicesLinkPanel panel, RouteItem item) {
    this.panel = panel;
    this.item = item;
    super();
  }
  
  @Override
  public void run() {
    super.run();
    
    if(panel.tab != null) {
      panel.tab.setVisibleGLoader(true);
    }
    
    try {
      panel.getBroker().deleteRouteLink(item.id);
      
      panel.owner.reloadDevices(false);
      
    } finally {
      if(panel.tab != null) {
        panel.tab.setVisibleGLoader(false);
      }
    }
  }
}
