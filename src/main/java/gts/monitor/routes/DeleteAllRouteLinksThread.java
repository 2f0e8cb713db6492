/*
 * Deletes, in the background, the route link of every row that currently passes the panel's table
 * filter, with the tab loader shown meanwhile. Requests go one at a time and stop at the first
 * reply that is null or not type 1. The devices are then reloaded whatever happened, and the
 * finally block hides the loader again even if a call throws.
 */
package gts.monitor.routes;

import gts.broker.BMessage;
import gts.client.swing.GThread;
import gts.common.routes.RouteItem;

class DeleteAllRouteLinksThread extends GThread { 
  
  final RouteDevicesLinkPanel panel;
 
  DeleteAllRouteLinksThread(RouteDevicesLinkPanel panel) {
    
    this.panel = panel;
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
      
      // The filtered rows are copied to an array first, so the loop walks a fixed snapshot even if
      // the model's list changes during the requests.
      Object[] rowsRef = panel.table.getModel().getFilteredDataList().toArray();
      
      for(Object o : rowsRef) {
        response = panel.getBroker().deleteRouteLink(((RouteItem) o).id);
        
        // stop at the first failed request
        if(response == null || response.type != 1) {
          
          break;
        }
      }
      
      panel.owner.reloadDevices(false);
      
    } finally {
      if(panel.tab != null) {
        panel.tab.setVisibleGLoader(false);
      }
    }
  }
}
