/*
 * Deletes the route links of a caller-supplied list of items in the background, one request per
 * item, stopping at the first reply that is null or not type 1. The tab loader, when present, is
 * shown throughout and hidden in the finally block.
 */
package gts.monitor.routes;

import gts.broker.BMessage;
import gts.client.swing.GThread;
import gts.common.routes.RouteItem;

import java.util.List;

class DeleteRouteLinksThread extends GThread { 
  
  final RouteDevicesLinkPanel panel;
  
  final List items;
 
  DeleteRouteLinksThread(RouteDevicesLinkPanel panel, List items) {
    this.panel = panel;
    this.items = items;
    super();
  }
  
  @Override
  public void run() {
    super.run();
    
    if(panel.tab != null) {
      panel.tab.setVisibleGLoader(true);  
    }    
    
    try {
      BMessage response = null;
      
      // The raw list is read as RouteItem elements, so any other element type fails with a
      // ClassCastException inside the try.
      for(RouteItem i : (List<RouteItem>) items) {
        response = panel.getBroker().deleteRouteLink(i.id);
        
        // stop at the first failed request
        if(response == null || response.type != 1) {
          break; 
        }
      }
      
      // Devices are reloaded even after a partial run, so the view shows whichever links were
      // actually removed before the loop stopped.
      panel.owner.reloadDevices(false);
      
    } finally {
      if(panel.tab != null) { 
        panel.tab.setVisibleGLoader(false);
      }
    }
  }
}
