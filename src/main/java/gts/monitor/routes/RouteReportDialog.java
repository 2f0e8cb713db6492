/*
 * Route edit dialog opened from the routes content panel to show a device's schedule report; it
 * keeps that panel so the dialog's owner frame is the panel's routes window.
 */
package gts.monitor.routes;

import gts.common.routes.RouteRecord;

import java.util.Date;
import java.util.List;

import javax.swing.JFrame;

class RouteReportDialog
        extends RouteEditDialog
{
  final RoutesContentPanel panel;

  RouteReportDialog(RoutesContentPanel panel, String title, List events, RouteRecord routeScheduleDeviceLink, RouteRecord routeScheduleDeviceUnlockedLink, Date date, RouteListPanel sessionContext)
  {
    this.panel = panel;
    super(title, events, routeScheduleDeviceLink, routeScheduleDeviceUnlockedLink, date, sessionContext);
  }

  @Override
  protected JFrame getOwnerFrame()
  {
    return this.panel.frame;
  }
}
