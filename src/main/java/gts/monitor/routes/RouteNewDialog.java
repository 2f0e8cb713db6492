/*
 * Route dialog for the schedule-device link panel, built with the same arguments and the same
 * parent-frame choice as RouteEditDialog2.
 */
package gts.monitor.routes;

import gts.common.UIManager;
import gts.common.routes.RouteRecord;

import java.util.Date;
import java.util.List;

import javax.swing.JFrame;

class RouteNewDialog extends RouteEditDialog {
  final RouteScheduleDeviceLinkPanel owner;
  RouteNewDialog(RouteScheduleDeviceLinkPanel owner, 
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
