/*
 * Saves the route being edited through the monitor's broker, with the editor's controls disabled
 * in beforeRun and enabled again in afterRun. A reply of type 1 closes the editor and reloads all
 * context data without the flag; a null or other reply leaves the dialog open with its edits.
 */
package gts.monitor.routes;

import gts.broker.BMessage;
import gts.client.swing.GThread;
import gts.common.routes.RouteLine;

class SaveRouteThread3 extends GThread {  
  
  final RouteEditorPanel dialog;
  
  SaveRouteThread3(RouteEditorPanel dialog) {
    
    this.dialog = dialog;
    super();
  }
  
  @Override
  public void beforeRun() {
    super.beforeRun();
    
    dialog.disableControls();
  }
  
  @Override
  public void run() {
    super.run();
    
    BMessage response = null;
    
    // A new route (id 0) with at least two zones is sent with its points record and its first
    // line, which is null when it has no lines. An existing route, or a new one with fewer than
    // two zones, sends only the route, its info and its links.
    if(dialog.route.id == 0 && dialog.route.getZones().size() >= 2) {
      response = dialog.context.getMonitor().getBroker().saveRoute(new Object[] { 
          dialog.route.getBRoute(), dialog.route.getPointsRecord(), (!dialog.route.getLines().isEmpty() ? ((RouteLine) dialog.route.getLines().get(0)).toBRouteLine() : null), dialog.route.routeInfo, dialog.route.getLinksRecord() });
       
    } else {
      response = dialog.context.getMonitor().getBroker().saveRoute(new Object[] { 
          dialog.route.getBRoute(), dialog.route.routeInfo, dialog.route.getLinksRecord() });
    }
     
    if(response != null && response.type == 1) {
      dialog.hideDialog();
      
      dialog.context.reloadAll(false);
    }
  }
  
  @Override
  public void afterRun() {
    super.afterRun();
    
    dialog.enableControls();
  }
}
