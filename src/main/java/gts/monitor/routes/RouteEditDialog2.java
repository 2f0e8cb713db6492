/*
 * Route edit dialog opened from the schedule-device link panel; it keeps a reference to that panel
 * and parents itself on the application's main frame.
 */
package gts.monitor.routes;

import gts.common.UIManager;
import gts.common.routes.RouteRecord;

import java.util.Date;
import java.util.List;

import javax.swing.JFrame;

class RouteEditDialog2 extends RouteEditDialog {
  final RouteScheduleDeviceLinkPanel owner;
  RouteEditDialog2(RouteScheduleDeviceLinkPanel owner, 
                   String selectedDevice, List deviceList, 
                   RouteRecord newRoute, RouteRecord prevRoute, 
                   Date selectedDate, RouteListPanel context) {
    this.owner = owner;
    super(selectedDevice, deviceList, newRoute, prevRoute, selectedDate, context); 
  }
  
  /**
   * The override attaches the dialog to UIManager.mainFrame instead of the frame the base class
   * would choose.
   */
  @Override
  protected JFrame getOwnerFrame() {
    return UIManager.mainFrame;
  }
}
