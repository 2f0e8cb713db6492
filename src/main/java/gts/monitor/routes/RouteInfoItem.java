/*
 * A route info entry tied to the editor panel whose display text is always the entry at index 1994
 * of UIManager's string table, whatever the wrapped BRouteInfo holds.
 */
package gts.monitor.routes;

import gts.broker.routes.BRouteInfo;
import gts.common.UIManager;

class RouteInfoItem extends RouteInfoBase {
  
  final RouteEditorPanel dialog;
    
  RouteInfoItem(RouteEditorPanel dialog, BRouteInfo routeInfo) {
    super(dialog, routeInfo);
    
    this.dialog = dialog;
  }
  
  @Override
  public String toString() { 
    return UIManager.getStrings().get(1994);
  }
}
