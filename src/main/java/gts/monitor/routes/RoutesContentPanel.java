/*
 * Routes-window version of the mnemo palette. It takes the device list, the route checker and the
 * context from the window's monitor, loads schedule reports for devices, and keeps the frame's
 * position and size in step with the panel. When loaded report data arrives, onSchemaChanged hands
 * each report to the schema panel of its route and rebuilds device groups; after a pending reload
 * it also invalidates route state, and it tells the monitor which devices to check. Clicking a
 * device tile opens a report dialog, and dragging or double-clicking the panel maximizes the frame
 * again.
 */
package gts.monitor.routes;

import gts.broker.reports.BReport22;
import gts.common.UIManager;
import gts.common.ValueListener;
import gts.common.device.Device;
import gts.common.device.DeviceList;
import gts.common.report.LoaderReportDefault;
import gts.common.report.LoaderReport_22;
import gts.common.routes.Route;
import gts.common.routes.RouteChecker;
import gts.common.routes.RouteEventType;
import gts.common.routes.RouteRecord;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

class RoutesContentPanel
        extends MnemoPalette
{
  /**
   * Frame bounds captured when a move press starts; mouseReleased compares against them and then
   * clears them.
   */
  private Rectangle pressedBounds;

  final RoutesWindow frame;

  RoutesContentPanel(RoutesWindow frame)
  {
    this.frame = frame;
    super();
  }

  @Override
  protected JFrame getFrame()
  {
    return this.frame;
  }

  @Override
  protected Rectangle getWindowBounds()
  {
    return UIManager.getWindowBounds(this.frame);
  }

  @Override
  protected DeviceGroupChangeDialog createSettingsDialog()
  {
    return new RoutesChildWindow(this, this);
  }

  @Override
  protected DeviceList getDeviceList()
  {
    return this.frame.monitor.getDevices();
  }

  @Override
  protected RouteChecker getRouteChecker()
  {
    return this.frame.monitor.getRoutesManager();
  }

  @Override
  protected RouteListPanel getAppContext()
  {
    return this.frame.monitor.getRoutesControl();
  }

  @Override
  protected void loadRouteDevices(int[] deviceId, ValueListener listener)
  {
    // run is called directly, so the report load happens on the calling thread.
    LoaderReport_22 r22 = new LoaderReport_22(this.frame.monitor.getBroker(), null, null, new Object[]{deviceId}, listener, false);
    r22.run();
  }

  @Override
  protected void onSchemaChanged(Object lData)
  {
    // Both lists exist from the start only when a reload is pending; a toggled route panel also
    // creates the device list, so devices of toggled panels are reported even without a reload.
    List<Route> routesToCheck = this.reloadPending ? new ArrayList<>() : null;
    List<Integer> devicesToCheck = this.reloadPending ? new ArrayList<>() : null;

    for (RouteMnemoSchemaPanel panel : (List<RouteMnemoSchemaPanel>) this.schemaPanels)
    {
      if (panel.getRoute() != null)
      {
        panel.clearDeviceSelection();
        if (panel.isToggled())
        {
          if (routesToCheck != null) routesToCheck.add(panel.getRoute());
          if (devicesToCheck == null) devicesToCheck = new ArrayList<>();
        }
      }
    }

    if (lData != null && lData instanceof LoaderReportDefault)
    {
      final LoaderReportDefault lrd = (LoaderReportDefault) lData;
      for (Object obj : lrd.getDataList())
      {
        if (obj != null && obj instanceof BReport22)
        {
          final BReport22 report = (BReport22) obj;
          // A report is skipped unless its device, its schedule and a schema panel for the
          // schedule's route can all be found.
          Device device = report.routeScheduleDeviceLink != null ? this.getDeviceList().getDevice(report.routeScheduleDeviceLink.deviceId) : null;
          if (device == null) continue;

          RouteEventType routeSchedule = this.getRouteChecker().getRouteSchedule(report.routeScheduleDeviceLink.routeScheduleId);
          if (routeSchedule == null) continue;

          RouteMnemoSchemaPanel panel = this.getSchemaPanelById(routeSchedule.routeId);
          if (panel == null) continue;

          panel.updateDeviceReport(device, report);
          if (panel.isToggled())
          {
            // Only devices whose panel is toggled are collected.
            if (devicesToCheck != null) devicesToCheck.add(device.getId());
          }
        }
      }
    }

    for (RouteMnemoSchemaPanel panel : (List<RouteMnemoSchemaPanel>) this.schemaPanels)
    {
      if (panel.getRoute() != null)
      {
        // Runs after every report has been applied, so unlocked reports are reset and device
        // groups rebuilt from the final state.
        panel.resetUnlockedReports();
        panel.refreshDeviceGroups();
      }
    }

    if(this.reloadPending)
    {
      this.reloadPending = false;
      if (routesToCheck != null)
      {
        // With toggled routes, all routes are invalidated and each toggled route is refreshed;
        // with none, only the route caches are invalidated.
        if (!routesToCheck.isEmpty())
        {
          this.frame.monitor.getRoutesManager().invalidateRoutes(false, false);
          for (Route route : routesToCheck)
          {
            route.refresh(true, false);
          }
        }
        else
        {
          this.frame.monitor.getRoutesManager().invalidateRouteCaches();
          // The device list always exists when a reload is pending, so this branch sends the
          // force-check event with a null value and drops the list, which suppresses the event
          // below.
          if (devicesToCheck != null)
          {
            devicesToCheck = null;
            this.frame.monitor.propertyChange(new PropertyChangeEvent(this.frame, "PROP_FORCE_CHECK_DEVICES_VISIBLE", null, null));
          }
        }
        this.frame.monitor.getMapPanel().refreshMap();
      }
    }

    if (devicesToCheck != null)
    {
      // Otherwise the event carries the collected ids, even when the list is empty: with no
      // pending reload and one toggled panel receiving reports for devices 7 and 9, the list 7, 9
      // is sent.
      this.frame.monitor.propertyChange(new PropertyChangeEvent(this.frame, "PROP_FORCE_CHECK_DEVICES_VISIBLE", null, devicesToCheck));
    }
  }

  @Override
  protected void onDevicePanel(DevicePanel devicePanel)
  {
    super.onDevicePanel(devicePanel);

    // A report dialog opens only when the tile has a report whose link, schedule and route all
    // resolve; otherwise only the inherited handling runs.
    BReport22 brpt22 = devicePanel.getReport();
    if (brpt22 == null) return;

    RouteRecord scheduleDeviceLink = this.getRouteChecker().findScheduleDeviceLink(brpt22.routeScheduleDeviceLink.id);
    if(scheduleDeviceLink == null) return;

    RouteEventType routeSchedule = this.getRouteChecker().getRouteSchedule(brpt22.routeScheduleDeviceLink.routeScheduleId);
    if(routeSchedule == null) return;

    Route route = this.getRouteChecker().getRoute(routeSchedule.routeId);
    if(route == null) return;

    // The dialog lists the route's schedules filtered by the two given codes and works on the
    // resolved link, with no unlocked link and no date.
    RouteEditDialog dlg = new RouteReportDialog(this, UIManager.getStrings().get(347), route.getSchedules(new int[]{5, 6}), scheduleDeviceLink, null, null, this.getAppContext());
    dlg.showDialog();
  }

  /**
   * Handles mouse press on this panel and its child components
   */
  @Override
  public void mousePressed(MouseEvent e)
  {
    super.mousePressed(e);

    if (this.move)
    {
      // Frame bounds are recorded only while the inherited move flag is set.
      pressedBounds = UIManager.getWindowBounds(this.frame);
    }
  }

  /**
   * Handles mouse release on this panel and its child components
   */
  @Override
  public void mouseReleased(MouseEvent e)
  {
    super.mouseReleased(e);

    if (this.pressedBounds != null)
    {
      Rectangle bounds = UIManager.getWindowBounds(this.frame);
      // A release after the frame moved but kept its size means it was dragged, so it is maximized
      // again and the panels are re-laid out: for example pressed at 0,0 and released at 100,50
      // with the same 1920 by 1080 size.
      if (!this.pressedBounds.equals(bounds) && (this.frame.getWidth() == pressedBounds.width && this.frame.getHeight() == pressedBounds.height))
      {
        UIManager.maximizeFrame(this.frame);
        this.layoutPanels();
      }

      this.pressedBounds = null;
    }
  }

  @Override
  public void mouseClicked(MouseEvent e)
  {
    super.mouseClicked(e);

    if (e.getClickCount() == 2)
    {
      // A double click also restores the maximized frame.
      UIManager.maximizeFrame(this.frame);
      this.layoutPanels();
    }
  }

  @Override
  public void close()
  {
    // The frame is hidden before the inherited close; RoutesWindow.setVisible(false) also
    // unregisters the monitor listener.
    this.frame.setVisible(false);
    super.close();
  }

  /**
   * Returns the location of the upper-left corner of this panel. If this panel is the frame's content pane, the frame location is returned.
   */
  @Override
  public Point getLocation()
  {
    // When this panel is the frame's content pane, its position is the frame's position.
    if (this.frame.getContentPane() != null && this.frame.getContentPane().equals(this.frame.contentPanel))
    {
      return this.frame.getLocation();
    }
    else
    {
      return super.getLocation();
    }
  }

  /**
   * Sets the corrected location of the frame if this panel is its content pane, otherwise of this panel.
   */
  @Override
  public void setLocation(int x, int y)
  {
    // The requested point is first corrected by UIManager for the frame and the top panel height,
    // then moves the frame, or the panel when it is not the content pane.
    Point p = UIManager.correctFrameLocation(this.frame, x, y, this.topPanel.getPreferredSize().height);
    if (this.frame.getContentPane() != null && this.frame.getContentPane().equals(this.frame.contentPanel))
    {
      this.frame.setLocation(p);
    }
    else
    {
      super.setLocation(p);
    }
  }

  /**
   * Sets the width and height of this panel and its frame, limited by the window bounds.
   */
  @Override
  public void setSize(int width, int height)
  {
    Rectangle bounds = this.getWindowBounds();
    // Each side is clamped between a minimum of 20 percent of the window side times the grid size,
    // plus the top panel height for the height, and the full window side: window width 1920 and
    // grid width 1 give 384, so a request of 200 becomes 384 and 3000 becomes 1920.
    width = Math.min(bounds.width, Math.max((int) (bounds.width * .2) * gridSize.width, width));
    height = Math.min(bounds.height, Math.max((int) (bounds.height * .2) * gridSize.height + this.topPanel.getPreferredSize().height, height));

    // The frame takes the same clamped size before the panel does.
    this.frame.setSize(width, height);

    super.setSize(width, height);
  }
}
