/*
 * Shows a resizable grid of route schema panels inside a floating monitor panel and keeps their
 * contents in step with route and device data. Display settings are read from UIManager.settings,
 * with the DEFAULT_ constants as fallbacks. They can be changed and saved through the settings
 * dialog, and the panels read them back through the getters. rebuildLayout fills schemaPanels to
 * gridSize.width × gridSize.height in row-major order, and layoutPanels, resizeNeighbors and the
 * drop handler place panels from per-panel scale fractions that notifyScalesChanged recomputes
 * after each change. Picking a route from the popup menu assigns it to a panel; route checker
 * events then build that panel's summaries and devices before refreshRoutes hands every shown
 * route id to the loadRouteDevices hook.
 */
package gts.monitor.routes;

import gts.broker.reports.BReport22;
import gts.client.swing.GComponent;
import gts.client.swing.GComponent.LineBorder;
import gts.client.swing.GOptionPane;
import gts.client.swing.GScrollPopupMenu;
import gts.client.swing.GThread;
import gts.common.CommonUtils;
import gts.common.RouteListRefreshTimer;
import gts.common.UIManager;
import gts.common.ValueListener;
import gts.common.catalog2.MonitorFloatPanel;
import gts.common.device.Device;
import gts.common.device.DeviceList;
import gts.common.routes.Route;
import gts.common.routes.RouteChecker;
import gts.common.routes.RouteEventType;
import gts.common.routes.RouteRecord;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.LayoutManager;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Acts as its own listener: actionPerformed takes timer and route menu commands, the mouse
 * handlers take the two title buttons, and propertyChange takes events whose source is this panel,
 * a schema panel or the route checker.
 */
public abstract class MnemoPalette extends MonitorFloatPanel implements ActionListener, PropertyChangeListener {
   /**
    * Prefix of the route menu action commands, built as "ACTION_SELECT_ROUTE-<panel index>-<route
    * id>" in rebuildRouteMenu and split on "-" in actionPerformed, so the prefix itself must
    * contain no hyphen.
    */
   public static final String ACTION_SELECT_ROUTE = "ACTION_SELECT_ROUTE";
   /**
    * Width is the column count and height the row count, so the default grid holds 3 × 2 = 6
    * schema panels.
    */
   public static final Dimension DEFAULT_GRID_SIZE = new Dimension(3, 2);
   public static final Color DEFAULT_GRID_COLOR = Color.GRAY;
   public static final Color DEFAULT_SCHEMA_COLOR = new Color(220, 220, 220);
   /**
    * In seconds; the refresh thread's wait is this value times 1000, so 10 gives 10000 ms.
    */
   public static final int DEFAULT_REFRESH_TIME = 10;
   public static final Font DEFAULT_ROUTE_FONT = UIManager.getFontDelta(2, 1);
   public static final Color DEFAULT_ROUTE_COLOR = Color.BLACK;
   public static final Font DEFAULT_SUMMARY_FONT = UIManager.getFontDelta(1);
   public static final Color DEFAULT_SUMMARY_COLOR = Color.DARK_GRAY;
   public static final double DEFAULT_BOTTOM_RATIO = 0.3D;
   public static final double DEFAULT_LEFT_RATIO = 0.5D;
   public static final Color DEFAULT_NEUTRAL_COLOR = Color.GRAY;
   public static final int DEFAULT_TRACK_WIDTH = 5;
   public static final Color DEFAULT_TRACK_COLOR = Color.YELLOW;
   public static final int DEFAULT_ZONE_BEGIN_END_WIDTH = 18;
   public static final Color DEFAULT_ZONE_BEGIN_END_COLOR = Color.BLUE;
   public static final int DEFAULT_ZONE_WIDTH = 10;
   public static final Color DEFAULT_ZONE_COLOR = Color.BLUE;
   public static final Font DEFAULT_ZONE_BEGIN_END_FONT = UIManager.getFontDelta(1, 1);
   public static final Color DEFAULT_ZONE_BEGIN_END_FONT_COLOR = Color.BLUE;
   public static final Font DEFAULT_ZONE_FONT = UIManager.getFontDelta(1);
   public static final Color DEFAULT_ZONE_FONT_COLOR = Color.BLUE;
   public static final Color DEFAULT_TRACKER_BACKGROUND_COLOR = Color.GRAY;
   public static final Color DEFAULT_TRACKER_SIDE_COLOR = Color.WHITE;
   public static final Font DEFAULT_TRACKER_FONT = UIManager.getFontDelta(1);
   public static final Color DEFAULT_TRACKER_FONT_COLOR = Color.WHITE;
   public static final boolean DEFAULT_SHOW_AUTO_GOV_NUMBER = false;
   public static final boolean DEFAULT_SHOW_DEVIATION_INTERVAL = true;
   public static final boolean DEFAULT_SHOW_TRACKER_TIME = true;
   public static final Color DEFAULT_TRACKER_DISCONNECT_SIDE_COLOR = new Color(90, 90, 90);
   public static final Color DEFAULT_TRACKER_ON_ROUTE_SIDE_COLOR = new Color(0, 200, 0);
   public static final Color DEFAULT_TRACKER_DEVIATION_LEFT_SIDE_COLOR = Color.MAGENTA;
   public static final Color DEFAULT_TRACKER_DEVIATION_RIGHT_SIDE_COLOR = Color.RED;
   private GComponent settingsButton;
   private GComponent gridButton;
   /**
    * Columns in width, rows in height; the panel at column c and row r sits at index r * width + c
    * in schemaPanels, the rule every lookup in this class relies on.
    */
   protected Dimension gridSize;
   Color borderColor;
   Color backgroundColor;
   /**
    * Seconds between route refreshes; mousePressed keeps routeTimerThread in step with it.
    */
   private int refreshTime;
   Font routeFont;
   Color routeColor;
   Font summaryFont;
   Color summaryColor;
   double bottomRatio;
   double leftRatio;
   Color neutralColor;
   int trackWidth;
   Color trackColor;
   int zoneBeginEndWidth;
   Color zoneBeginEndColor;
   int zoneWidth;
   Color zoneColor;
   Font zoneBeginEndFont;
   Color zoneBeginEndFontColor;
   Font zoneFont;
   Color zoneFontColor;
   Color trackerBackgroundColor;
   Color trackerSideColor;
   /**
    * The four tracker side colors, each read in the constructor from its own settings key and
    * saved back under that same key.
    */
   Color aheadColor;
   Color reportedColor;
   Color behindColor;
   Color delayedColor;
   Font trackerFont;
   Color trackerFontColor;
   boolean showAutoGovNumber;
   boolean showDeviationInterval;
   boolean showTrackerTime;
   /**
    * Both threads are created in the constructor and destroyed and nulled by close, which is why
    * the later use of routeTimerThread checks for null.
    */
   GThread routeListRefreshTimer;
   GThread routeTimerThread;
   /**
    * Holds RouteMnemoSchemaPanel instances in row-major order; after rebuildLayout its size equals
    * gridSize.width × gridSize.height. It is a raw list, so each read casts.
    */
   protected List schemaPanels;
   /**
    * Null while the grid is shown normally; while maximized it is the panel that fills the whole
    * body, and layout and scale updates check it first.
    */
   RouteMnemoSchemaPanel maximizedPanel;
   private JPopupMenu routePopupMenu;
   /**
    * When true, refreshRoutes reports an empty set of shown routes through onSchemaChanged(null)
    * instead of returning silently.
    */
   protected boolean notifyWhenEmpty;
   /** Set by a route reload; the next device load re-checks the routes of toggled panels. */
   boolean reloadPending;

   /**
    * Each setting is read under its own key, with a DEFAULT_ constant or an equal literal as
    * fallback, and mousePressed writes back under the same keys, so saved defaults return on the
    * next construction. The refresh thread gets refreshTime seconds as milliseconds. Registering
    * this as its own property listener lets propertyChange see the panel's own events, which it
    * handles without any action.
    */
   public MnemoPalette() {
      super("RoutesMnemoSchemesPanel", UIManager.getImages().get("images/route_.png"), UIManager.getStrings().get(187) + " - " + UIManager.getStrings().get(2129), false, true, true);
      this.gridSize = UIManager.settings.getDimension("RouteMnemoSchemesGridSize", DEFAULT_GRID_SIZE);
      this.borderColor = UIManager.settings.getColor("RouteMnemoSchemesGridColor", DEFAULT_GRID_COLOR);
      this.backgroundColor = UIManager.settings.getColor("RouteMnemoSchemaColor", DEFAULT_SCHEMA_COLOR);
      this.refreshTime = UIManager.settings.getInteger("RouteMnemoSchemasRefreshTime", 10);
      this.routeFont = UIManager.settings.getFont("RouteMnemoSchemaRouteFont", DEFAULT_ROUTE_FONT);
      this.routeColor = UIManager.settings.getColor("RouteMnemoSchemaRouteFontColor", DEFAULT_ROUTE_COLOR);
      this.summaryFont = UIManager.settings.getFont("RouteMnemoSchemaRouteInfoFont", DEFAULT_SUMMARY_FONT);
      this.summaryColor = UIManager.settings.getColor("RouteMnemoSchemaRouteInfoFontColor", DEFAULT_SUMMARY_COLOR);
      this.bottomRatio = UIManager.settings.getDouble("RouteMnemoSchemaDividerVertical", 0.3D);
      this.leftRatio = UIManager.settings.getDouble("RouteMnemoSchemaDividerHorizontal", 0.5D);
      this.neutralColor = UIManager.settings.getColor("RouteMnemoSchemaDividerColor", DEFAULT_NEUTRAL_COLOR);
      this.trackWidth = UIManager.settings.getInteger("RouteMnemoSchemaTrackWidth", 5);
      this.trackColor = UIManager.settings.getColor("RouteMnemoSchemaTrackColor", DEFAULT_TRACK_COLOR);
      this.zoneBeginEndWidth = UIManager.settings.getInteger("RouteMnemoSchemaRouteZoneBeginEndWidth", 18);
      this.zoneBeginEndColor = UIManager.settings.getColor("RouteMnemoSchemaRouteZoneBeginEndColor", DEFAULT_ZONE_BEGIN_END_COLOR);
      this.zoneWidth = UIManager.settings.getInteger("RouteMnemoSchemaRouteZoneWidth", 10);
      this.zoneColor = UIManager.settings.getColor("RouteMnemoSchemaRouteZoneColor", DEFAULT_ZONE_COLOR);
      this.zoneBeginEndFont = UIManager.settings.getFont("RouteMnemoSchemaRouteZoneBeginEndFont", DEFAULT_ZONE_BEGIN_END_FONT);
      this.zoneBeginEndFontColor = UIManager.settings.getColor("RouteMnemoSchemaRouteZoneBeginEndFonrColor", DEFAULT_ZONE_BEGIN_END_FONT_COLOR);
      this.zoneFont = UIManager.settings.getFont("RouteMnemoSchemaRouteZoneFont", DEFAULT_ZONE_FONT);
      this.zoneFontColor = UIManager.settings.getColor("RouteMnemoSchemaRouteZoneFontColor", DEFAULT_ZONE_FONT_COLOR);
      this.trackerBackgroundColor = UIManager.settings.getColor("RouteMnemoSchemaTrackerBackgroundColor", DEFAULT_TRACKER_BACKGROUND_COLOR);
      this.trackerSideColor = UIManager.settings.getColor("RouteMnemoSchemaTrackerSideColor", DEFAULT_TRACKER_SIDE_COLOR);
      this.aheadColor = UIManager.settings.getColor("RouteMnemoSchemaTrackerDisconnectSideColor", DEFAULT_TRACKER_DISCONNECT_SIDE_COLOR);
      this.reportedColor = UIManager.settings.getColor("RouteMnemoSchemaTrackerOnRouteSideColor", DEFAULT_TRACKER_ON_ROUTE_SIDE_COLOR);
      this.behindColor = UIManager.settings.getColor("RouteMnemoSchemaTrackerDeviationLeftSideColor", DEFAULT_TRACKER_DEVIATION_LEFT_SIDE_COLOR);
      this.delayedColor = UIManager.settings.getColor("RouteMnemoSchemaTrackerDeviationRightSideColor", DEFAULT_TRACKER_DEVIATION_RIGHT_SIDE_COLOR);
      this.trackerFont = UIManager.settings.getFont("RouteMnemoSchemaTrackerFont", DEFAULT_TRACKER_FONT);
      this.trackerFontColor = UIManager.settings.getColor("RouteMnemoSchemaTrackerFontColor", DEFAULT_TRACKER_FONT_COLOR);
      this.showAutoGovNumber = UIManager.settings.getBoolean("RouteMnemoSchemaTrackerShowAutoGovNumber", false);
      this.showDeviationInterval = UIManager.settings.getBoolean("RouteMnemoSchemaTrackerShowDeviationInterval", true);
      this.showTrackerTime = UIManager.settings.getBoolean("RouteMnemoSchemaTrackerShowTrackerTime", true);
      this.schemaPanels = new ArrayList();
      this.setBorder(BorderFactory.createLineBorder(Color.BLACK));
      this.routePopupMenu = new GScrollPopupMenu(20);
      this.routeListRefreshTimer = new RouteListRefreshTimer(this, 60000, true, 500);
      this.routeTimerThread = new RoutesRefreshThread(this, this.refreshTime * 1000, true, 500);
      this.addPropertyChangeListener(this);
   }

   /**
    * The body panel that holds the schema panels is built with whatever layout manager the hook
    * below supplies.
    */
   protected GComponent instanceBodyPanel() {
      return new DevicePanelContainer(this, this.instanceLayoutManagerForBodyPanel());
   }

   /**
    * Hook for subclasses; returning null gives the body panel no layout manager from this class,
    * and the setBounds calls here position the schema panels.
    */
   protected LayoutManager instanceLayoutManagerForBodyPanel() {
      return null;
   }

   /**
    * Adds the grid button and then the settings button to the right of what the superclass placed,
    * incrementing gridx before each add. Both are squares two pixels smaller than the title
    * label's preferred height, for example 18 × 18 for a 20-pixel label. Both report to this
    * class's mouse handlers, which draw their hover border and act on presses.
    */
   @Override
   protected void createOthersComponentsOnTopPanel(GridBagConstraints constraints) {
      super.createOthersComponentsOnTopPanel(constraints);
      this.gridButton = new RouteGridPainter(this);
      this.gridButton.setPreferredSize(new Dimension(this.titleLabel.getPreferredSize().height - 2, this.titleLabel.getPreferredSize().height - 2));
      this.gridButton.setToolTipText(UIManager.getStrings().get(2133));
      this.gridButton.addMouseListener(this);
      constraints.gridx++;
      this.topPanel.add(this.gridButton, constraints);
      this.settingsButton = new RouteRowPainter(this);
      this.settingsButton.setPreferredSize(new Dimension(this.titleLabel.getPreferredSize().height - 2, this.titleLabel.getPreferredSize().height - 2));
      this.settingsButton.setToolTipText(UIManager.getStrings().get(182));
      this.settingsButton.addMouseListener(this);
      ++constraints.gridx;
      this.topPanel.add(this.settingsButton, constraints);
   }

   @Override
   protected void layoutComponents() {
      super.layoutComponents();
   }

   /**
    * Gives the hovered button a 4-pixel line border in the hover color, or in white when that
    * color is unset; the superclass still sees the event first.
    */
   @Override
   public void mouseEntered(MouseEvent e) {
      super.mouseEntered(e);
      if (e.getSource().equals(this.gridButton)) {
         this.gridButton.setBorder(new LineBorder(this.ColorBorderHoverClosePanel != null ? this.ColorBorderHoverClosePanel : Color.WHITE, 4));
      } else if (e.getSource().equals(this.settingsButton)) {
         this.settingsButton.setBorder(new LineBorder(this.ColorBorderHoverClosePanel != null ? this.ColorBorderHoverClosePanel : Color.WHITE, 4));
      }

   }

   /**
    * Removes the hover border that mouseEntered set.
    */
   @Override
   public void mouseExited(MouseEvent e) {
      super.mouseExited(e);
      if (e.getSource().equals(this.gridButton)) {
         this.gridButton.setBorder(null);
      } else if (e.getSource().equals(this.settingsButton)) {
         this.settingsButton.setBorder(null);
      }

   }

   /**
    * Data hooks for subclasses; as written, this one and the two below return null. A null route
    * checker makes reloadRoutes, refreshRoutes and rebuildRouteMenu return early, and the checker
    * branch of propertyChange needs both the device list and the checker.
    */
   protected DeviceList getDeviceList() {
      return null;
   }

   protected RouteChecker getRouteChecker() {
      return null;
   }

   protected RouteListPanel getAppContext() {
      return null;
   }

   /**
    * Stops both timers before the superclass closes. Nulling them makes a second close skip them
    * and stops mousePressed from retuning the refresh timer.
    */
   @Override
   public void close() {
      if (this.routeListRefreshTimer != null) {
         this.routeListRefreshTimer.destroy();
         this.routeListRefreshTimer = null;
      }

      if (this.routeTimerThread != null) {
         this.routeTimerThread.destroy();
         this.routeTimerThread = null;
      }

      super.close();
   }

   /**
    * Runs when the route list timer sends its reload command. For every panel that shows a route,
    * it asks the checker to refresh that route, resets the route's period with zero and null
    * bounds, and refreshes its device links. The panels come from a toArray snapshot, so changes
    * to the list meanwhile do not break the loop. reloadPending is set before any of these checker
    * calls.
    */
   final void reloadRoutes() {
      if (this.getRouteChecker() == null) {
         return;
      }
      this.reloadPending = true;
      for (Object item : this.schemaPanels.toArray()) {
         if (item != null && item instanceof RouteMnemoSchemaPanel && ((RouteMnemoSchemaPanel)item).getRoute() != null) {
            this.getRouteChecker().refresh(((RouteMnemoSchemaPanel)item).getRoute().id, true, true, true, false);
            this.getRouteChecker().setPeriod(((RouteMnemoSchemaPanel)item).getRoute().id, 0, null, null);
            this.getRouteChecker().refreshDeviceLinksOn(((RouteMnemoSchemaPanel)item).getRoute().id, null);
         }
      }
   }

   /**
    * Synchronized, so two threads calling it build their id lists one at a time. It collects the
    * route id of each panel that has a route, in grid order; with route 12 on panel 0 and route 40
    * on panel 3 it passes [12, 40] to loadRouteDevices with a new RouteListener. With no routes it
    * only calls onSchemaChanged(null), and only when notifyWhenEmpty is set.
    */
   final synchronized void refreshRoutes() {
      if (this.getRouteChecker() == null) {
         return;
      }
      List routeIds = new ArrayList();
      for (Object item : this.schemaPanels.toArray()) {
         if (item != null && item instanceof RouteMnemoSchemaPanel && ((RouteMnemoSchemaPanel)item).getRoute() != null) {
            routeIds.add(((RouteMnemoSchemaPanel)item).getRoute().id);
         }
      }

      if (routeIds.isEmpty()) {
         if (this.notifyWhenEmpty) {
            this.onSchemaChanged(null);
         }
         return;
      }
      ValueListener listener = new RouteListener(this);
      this.loadRouteDevices(CommonUtils.getIntegerArray(routeIds), listener);
   }

   /**
    * The frame supplies the window bounds used for panel size limits and owns the error and
    * settings dialogs.
    */
   protected abstract JFrame getFrame();

   @Override
   protected Rectangle getWindowBounds() {
      return UIManager.getWindowBounds(this.getFrame());
   }

   /**
    * Hook for subclasses to load devices for the given route ids and report to the listener; here
    * it does nothing.
    */
   protected void loadRouteDevices(int[] routeIds, ValueListener valueListener) {
   }

   /**
    * Called with null when no panel shows a route and notifyWhenEmpty is set; empty here.
    */
   protected void onSchemaChanged(Object event) {
   }

   /**
    * Fills the shared popup menu with the checker's routes that no schema panel already shows,
    * sorted by Route's natural order. Each item reports to actionPerformed, and its action command
    * carries the panel index and route id, for example "ACTION_SELECT_ROUTE-4-17" for route 17 on
    * panel 4. The menu is cleared before the null-checker test, so without a checker it stays
    * empty.
    */
   private void rebuildRouteMenu(int index) {
      this.routePopupMenu.removeAll();
      if (this.getRouteChecker() == null) {
         return;
      }
      List routes = new ArrayList();
      Route[] allRoutes = this.getRouteChecker().toRouteArray();
      int length = allRoutes.length;
      for (int i = 0; i < length; i++) {
         Route route = allRoutes[i];
         // routes already shown in a schema panel are not offered again
         for (RouteMnemoSchemaPanel panel : (List<RouteMnemoSchemaPanel>)this.schemaPanels) {
            if (panel.getRoute() != null && panel.getRoute().id == route.id) {
               route = null;
               break;
            }
         }
         if (route != null) {
            routes.add(route);
         }
      }

      // Collections.sort needs Route to be Comparable; the menu order follows its compareTo.
      Collections.sort(routes);
      for (Route route : (List<Route>)routes) {
         JMenuItem item = this.routePopupMenu.add(route.toString());
         item.setActionCommand("ACTION_SELECT_ROUTE-" + index + "-" + route.id);
         item.addActionListener(this);
      }
   }

   /**
    * Handles two kinds of command: the route list timer's reload command, and route menu picks,
    * which pass the prefix test below.
    */
   @Override
   public void actionPerformed(ActionEvent e) {
      if (RouteListRefreshTimer.ACTION_RELOAD_ROUTES.equals(e.getActionCommand())) {
         this.reloadRoutes();
         return;
      }

      // An indexOf result of 0 means the command starts with the prefix.
      if (e.getActionCommand().indexOf("ACTION_SELECT_ROUTE") == 0) {
         String[] parts = e.getActionCommand().split("-");
         // "ACTION_SELECT_ROUTE-4-17" splits into three parts: the prefix, index 4 and route id
         // 17. Any other count is ignored.
         if (parts.length == 3) {
            int index = -1;
            int routeId = 0;

            try {
               index = Integer.parseInt(parts[1]);
               routeId = Integer.parseInt(parts[2]);
            } catch (NumberFormatException ex) {
               return;
            }

            // The pick is applied only when the checker still knows the route and the index names
            // an existing panel. That panel gets the route, and a RouteLoadThread is started for
            // it.
            Route route = this.getRouteChecker().getRoute(routeId);
            if (route != null && index >= 0 && index < this.schemaPanels.size()) {
               ((RouteMnemoSchemaPanel)this.schemaPanels.get(index)).setRoute(route);
               (new RouteLoadThread(this, route)).start();
            }
         }
      }

   }

   // Lower bound for a panel's width: a fifth of the window or one grid cell, whichever is smaller.
   final int getMaxPanelWidth() {
      // With a 1000-pixel window and 3 columns this gives min(200, 333) = 200.
      return Math.min((int)(this.getWindowBounds().width * 0.2D), this.getWindowBounds().width / this.gridSize.width);
   }

   /**
    * Height counterpart of getMaxPanelWidth, with the top panel's preferred height taken off
    * before dividing by the rows. An 800-pixel window, a 30-pixel top panel and 2 rows give
    * min(160, 385) = 160. layoutPanels and resizeNeighbors use it as the least height a panel may
    * take.
    */
   final int getMaxPanelHeight() {
      return Math.min((int)(this.getWindowBounds().height * 0.2D), (this.getWindowBounds().height - this.topPanel.getPreferredSize().height) / this.gridSize.height);
   }

   /**
    * Empty hook for subclasses.
    */
   protected void onDevicePanel(DevicePanel panel) {
   }

   /**
    * Factory methods that pick the concrete view classes for route summaries and devices; they are
    * package-private, so other classes in this package can call them.
    */
   RouteItemPanel createRouteItem(RouteSummary summary) {
      return new RouteViewStyleAdapter(this, summary);
   }

   DevicePanel createDeviceItem(Device device, BReport22 report) {
      return new RouteItemView(this, device, report);
   }

   /**
    * Resizes schemaPanels to fit the grid and places every panel in an equal cell. New panels are
    * appended with this class as listener. Surplus panels are taken from the end, so shrinking
    * drops the last cells in row-major order together with the routes they showed. Any maximized
    * state is cleared first, and all scales are reset and then recomputed by notifyScalesChanged
    * from the new bounds.
    */
   protected void rebuildLayout() {
      this.maximizedPanel = null;

      while (this.schemaPanels.size() < this.gridSize.width * this.gridSize.height) {
         RouteMnemoSchemaPanel panel = new RouteMnemoSchemaItem(this);
         panel.addPropertyChangeListener(this);
         this.schemaPanels.add(panel);
      }

      while (this.schemaPanels.size() > this.gridSize.width * this.gridSize.height) {
         RouteMnemoSchemaPanel panel = (RouteMnemoSchemaPanel)this.schemaPanels.remove(this.schemaPanels.size() - 1);
         panel.removePropertyChangeListener(this);
         this.bodyPanel.remove(panel);
      }

      // Clears the body so the panels are added back in list order.
      this.bodyPanel.removeAll();
      this.resetAllScales();
      // With a 1000-pixel body and 3 columns, cells are 333 wide and the last column gets 1000 -
      // 666 = 334.
      int cellWidth = this.bodyPanel.getWidth() / this.gridSize.width;
      int cellHeight = this.bodyPanel.getHeight() / this.gridSize.height;

      for (int row = 0; row < this.gridSize.height; ++row) {
         for (int column = 0; column < this.gridSize.width; ++column) {
            RouteMnemoSchemaPanel panel = (RouteMnemoSchemaPanel)this.schemaPanels.get(row * this.gridSize.width + column);
            panel.setMaximized(false);
            panel.setGridXY(column, row);
            this.bodyPanel.add(panel);
            // the last column and row take the remainder of the body panel
            panel.setBounds(column * cellWidth, row * cellHeight, column < this.gridSize.width - 1 ? cellWidth : this.bodyPanel.getWidth() - cellWidth * column, row < this.gridSize.height - 1 ? cellHeight : this.bodyPanel.getHeight() - cellHeight * row);
            // Only panels with a neighbour to the right or below may be resized in that direction,
            // since the last column and row always fill the rest of the body.
            panel.setResizable(column < this.gridSize.width - 1, row < this.gridSize.height - 1);
         }
      }

      // setComponentZOrder rejects index 1 when the container holds a single component, hence the
      // size check.
      if (this.schemaPanels.size() > 1) {
         for (RouteMnemoSchemaPanel panel : (List<RouteMnemoSchemaPanel>)this.schemaPanels) {
            this.bodyPanel.setComponentZOrder(panel, 1);
         }
      }

      this.repaint();
      this.notifyScalesChanged();
   }

   /**
    * In maximized mode the chosen panel fills the body and all others are hidden. Otherwise every
    * panel is shown and placed row by row from its scales: x restarts at column 0, and y moves
    * below the last column's panel after each row. The last column and row take what remains, and
    * no panel gets less than the getMaxPanelWidth and getMaxPanelHeight bounds. With a 1000-pixel
    * body and a least width under 300, scales 0.4 and 0.3 put the third column at x = 700 with
    * width 300.
    */
   protected void layoutPanels() {
      if (this.schemaPanels.isEmpty()) {
         return;
      }
      if (this.maximizedPanel != null) {
         this.maximizedPanel.setBounds(0, 0, this.bodyPanel.getWidth(), this.bodyPanel.getHeight());
         for (RouteMnemoSchemaPanel panel : (List<RouteMnemoSchemaPanel>)this.schemaPanels) {
            if (((Object)panel).equals(this.maximizedPanel)) {
               continue;
            }
            panel.setVisible(false);
         }
         return;
      }

      int x = 0;
      int y = 0;
      for (RouteMnemoSchemaPanel panel : (List<RouteMnemoSchemaPanel>)this.schemaPanels) {
         panel.setVisible(true);
         if (panel.getGridX() == 0) {
            x = 0;
         }

         panel.setBounds(x, y, Math.max(this.getMaxPanelWidth(), panel.getGridX() < this.gridSize.width - 1 ? (int)(this.bodyPanel.getWidth() * panel.getScaleX()) : this.bodyPanel.getWidth() - x), Math.max(this.getMaxPanelHeight(), panel.getGridY() < this.gridSize.height - 1 ? (int)(this.bodyPanel.getHeight() * panel.getScaleY()) : this.bodyPanel.getHeight() - y));
         x = panel.getX() + panel.getWidth();
         if (panel.getGridX() == this.gridSize.width - 1) {
            y = panel.getY() + panel.getHeight();
         }
      }
   }

   // Spreads the space right of and below the resized panel over the other panels.
   void resizeNeighbors(RouteMnemoSchemaPanel p) {
      // Runs after panel p was resized by hand and does nothing while a panel is maximized. Panels
      // in p's column get p's width, and panels in p's row get p's height. Panels to the right and
      // below share the free space in proportion to their scales, each starting where the previous
      // one ends, and the last column and row fill to the edge. If p grew, neighbours already at
      // the least size have their widths or heights taken off the free space and their scales off
      // the share. Scales are then recomputed.
      if (p != null && this.maximizedPanel == null) {
         double usedScaleX = 0.0D;
         double usedScaleY = 0.0D;
         int nextX = p.getX() + p.getWidth();
         int nextY = p.getY() + p.getHeight();
         int freeWidth = this.bodyPanel.getWidth() - p.getX() - p.getWidth();
         int freeHeight = this.bodyPanel.getHeight() - p.getY() - p.getHeight();
         // Compares p's width with the width its stored scale gave it; a larger width means p
         // grew.
         if (p.getWidth() > (int)(this.bodyPanel.getWidth() * p.getScaleX())) {
            for (RouteMnemoSchemaPanel other : (List<RouteMnemoSchemaPanel>)this.schemaPanels) {
               if (other.getGridX() > p.getGridX() && other.getGridY() == p.getGridY() && other.getWidth() <= this.getMaxPanelWidth()) {
                  freeWidth -= other.getWidth();
                  usedScaleX += other.getScaleX();
               }
            }
         }

         if (p.getHeight() > (int)(this.bodyPanel.getHeight() * p.getScaleY())) {
            for (RouteMnemoSchemaPanel other : (List<RouteMnemoSchemaPanel>)this.schemaPanels) {
               if (other.getGridY() > p.getGridY() && other.getGridX() == p.getGridX() && other.getHeight() <= this.getMaxPanelHeight()) {
                  freeHeight -= other.getHeight();
                  usedScaleY += other.getScaleY();
               }
            }
         }

         // For each panel, this loop adds the scales of top-row panels up to p's column to
         // usedScaleX and the scales of first-column panels up to p's row to usedScaleY, then
         // places the panel. Because the list is row-major, those sums are complete before any
         // panel to the right of or below p is placed.
         for (RouteMnemoSchemaPanel other : (List<RouteMnemoSchemaPanel>)this.schemaPanels) {
            if (other.getGridX() <= p.getGridX() && other.getGridY() == 0) {
               usedScaleX += other.getScaleX();
            }

            if (other.getGridY() <= p.getGridY() && other.getGridX() == 0) {
               usedScaleY += other.getScaleY();
            }

            // Reaching p's column resets nextX to p's right edge, so in every row the panels right
            // of p start there.
            if (other.getGridX() == p.getGridX()) {
               nextX = p.getX() + p.getWidth();
               if (other.getGridY() == p.getGridY()) {
                  continue;
               }
            }

            int x = other.getX();
            int width = other.getWidth();
            int y = other.getY();
            int height = other.getHeight();
            if (other.getGridX() == p.getGridX()) {
               width = p.getWidth();
            } else if (other.getGridX() > p.getGridX()) {
               // Example: body and window 1000 wide, scales 0.5, 0.25 and 0.25, and p in column 0
               // widened from 500 to 600. freeWidth is 400 and usedScaleX is 0.5, so column 1 gets
               // max(200, 400 × 0.25 / 0.5) = 200 at x 600, and column 2, the last, fills 1000 -
               // 800 = 200.
               width = Math.max(this.getMaxPanelWidth(), (int)(freeWidth * (other.getScaleX() / (1.0D - usedScaleX))));
               x = nextX;
               if (other.getGridX() == this.gridSize.width - 1) {
                  width = this.bodyPanel.getWidth() - x;
               }

               nextX += width;
            }

            if (other.getGridY() == p.getGridY()) {
               height = p.getHeight();
            } else if (other.getGridY() > p.getGridY()) {
               height = Math.max(this.getMaxPanelHeight(), (int)(freeHeight * (other.getScaleY() / (1.0D - usedScaleY))));
               y = nextY;
               if (other.getGridY() == this.gridSize.height - 1) {
                  height = this.bodyPanel.getHeight() - y;
               }

               // nextY moves down only after the last panel of a row, so every panel in a lower
               // row gets the same y.
               if (other.getGridX() == this.gridSize.width - 1) {
                  nextY += height;
               }
            }

            other.setBounds(x, y, width, height);
         }

         this.notifyScalesChanged();
      }
   }

   /**
    * Stores each panel's size as a fraction of the body, for example 333 of 1000 pixels gives
    * 0.333; layoutPanels and resizeNeighbors turn these fractions back into pixels. It is skipped
    * while a panel is maximized, so the full-body size does not overwrite the grid scales.
    */
   private void notifyScalesChanged() {
      if (this.maximizedPanel != null) {
         return;
      }
      for (RouteMnemoSchemaPanel panel : (List<RouteMnemoSchemaPanel>)this.schemaPanels) {
         panel.setScales((double)panel.getSize().width / this.bodyPanel.getWidth(), (double)panel.getSize().height / this.bodyPanel.getHeight());
      }

      this.repaint();
   }

   private void resetAllScales() {
      for (RouteMnemoSchemaPanel panel : (List<RouteMnemoSchemaPanel>)this.schemaPanels) {
         panel.resetScales();
      }

   }

   /**
    * Puts every panel back into an equal cell with the same arithmetic as rebuildLayout, then
    * recomputes the scales. Unlike rebuildLayout, it neither adds nor removes panels and leaves
    * their resizable flags alone. It does nothing while a panel is maximized.
    */
   private void resetGridLayout() {
      if (this.maximizedPanel != null) {
         return;
      }
      int cellWidth = this.bodyPanel.getWidth() / this.gridSize.width;
      int cellHeight = this.bodyPanel.getHeight() / this.gridSize.height;

      for (int row = 0; row < this.gridSize.height; ++row) {
         for (int column = 0; column < this.gridSize.width; ++column) {
            ((RouteMnemoSchemaPanel)this.schemaPanels.get(row * this.gridSize.width + column)).setBounds(column * cellWidth, row * cellHeight, column < this.gridSize.width - 1 ? cellWidth : this.bodyPanel.getWidth() - cellWidth * column, row < this.gridSize.height - 1 ? cellHeight : this.bodyPanel.getHeight() - cellHeight * row);
         }
      }

      this.repaint();
      this.notifyScalesChanged();
   }

   /**
    * Returns the field itself, not a copy.
    */
   public Dimension getGridSize() {
      return this.gridSize;
   }

   public Color getBorderColor() {
      return this.borderColor;
   }

   public Color getBackgroundColor() {
      return this.backgroundColor;
   }

   /**
    * In seconds.
    */
   public int getRefreshTime() {
      return this.refreshTime;
   }

   public Font getRouteFont() {
      return this.routeFont;
   }

   public Color getRouteColor() {
      return this.routeColor;
   }

   public Font getSummaryFont() {
      return this.summaryFont;
   }

   public Color getSummaryColor() {
      return this.summaryColor;
   }

   public double getBottomRatio() {
      return this.bottomRatio;
   }

   public double getLeftRatio() {
      return this.leftRatio;
   }

   public Color getNeutralColor() {
      return this.neutralColor;
   }

   public int getTrackWidth() {
      return this.trackWidth;
   }

   public Color getTrackColor() {
      return this.trackColor;
   }

   public int getZoneBeginEndWidth() {
      return this.zoneBeginEndWidth;
   }

   public Color getZoneBeginEndColor() {
      return this.zoneBeginEndColor;
   }

   public int getZoneWidth() {
      return this.zoneWidth;
   }

   public Color getZoneColor() {
      return this.zoneColor;
   }

   public Font getZoneBeginEndFont() {
      return this.zoneBeginEndFont;
   }

   public Color getZoneBeginEndFontColor() {
      return this.zoneBeginEndFontColor;
   }

   public Font getZoneFont() {
      return this.zoneFont;
   }

   public Color getZoneFontColor() {
      return this.zoneFontColor;
   }

   public Color getTrackerBackgroundColor() {
      return this.trackerBackgroundColor;
   }

   public Color getTrackerSideColor() {
      return this.trackerSideColor;
   }

   public Color getAheadColor() {
      return this.aheadColor;
   }

   public Color getReportedColor() {
      return this.reportedColor;
   }

   public Color getBehindColor() {
      return this.behindColor;
   }

   public Color getDelayedColor() {
      return this.delayedColor;
   }

   public Font getTrackerFont() {
      return this.trackerFont;
   }

   public Color getTrackerFontColor() {
      return this.trackerFontColor;
   }

   public boolean isTrackerShowAutoGovNumber() {
      return this.showAutoGovNumber;
   }

   public boolean isTrackerShowDeviationInterval() {
      return this.showDeviationInterval;
   }

   public boolean isTrackerShowTrackerTime() {
      return this.showTrackerTime;
   }

   /**
    * The grid is built after the superclass opens the panel, from the body panel's size at that
    * point.
    */
   @Override
   public void open() {
      super.open();
      this.rebuildLayout();
   }

   /**
    * The three checks below are separate if statements keyed on the event source. Events from this
    * panel itself lead to no action, whatever their name.
    */
   @Override
   public void propertyChange(PropertyChangeEvent event) {
      if (event.getSource().equals(this)) {
         switch(event.getPropertyName()) {
         case "PROP_START_CHANGE_SIZE_GPANEL":
         case "PROP_END_CHANGE_SIZE_GPANEL":
         default:
            break;
         }
      }

      if (event.getSource() instanceof RouteMnemoSchemaPanel) {
         RouteMnemoSchemaPanel source = (RouteMnemoSchemaPanel)event.getSource();
         switch(event.getPropertyName()) {
         // A finished drag resize records the panels' new sizes as scales.
         case "PROP_END_CHANGE_SIZE":
            this.notifyScalesChanged();
            break;
         // A true Boolean makes source the maximized panel and brings it to the front at z-order
         // 0; any other value clears the maximized state and returns the panel to index 1.
         // layoutPanels then either hides the other panels or shows and places them all again.
         case "PROP_MAXIMIZE_SIZE":
            this.maximizedPanel = event.getNewValue() != null && event.getNewValue() instanceof Boolean && ((Boolean)event.getNewValue()).booleanValue() ? source : null;
            this.bodyPanel.setComponentZOrder(source, event.getNewValue() != null && event.getNewValue() instanceof Boolean && ((Boolean)event.getNewValue()).booleanValue() ? 0 : 1);
            this.layoutPanels();
            break;
         case "ACTION_DROP": {
            // The Point holds the target cell's column in x and its row in y.
            Point target = event.getNewValue() != null && event.getNewValue() instanceof Point ? (Point)event.getNewValue() : null;
            if (target != null) {
               // swap the dragged panel with the one in the target cell
               RouteMnemoSchemaPanel targetPanel = (RouteMnemoSchemaPanel)this.schemaPanels.get(target.y * this.gridSize.width + target.x);
               // The target's bounds, resizable flags and scales are saved first because the lines
               // below overwrite them. Swapping list slots, grid coordinates, bounds, flags and
               // scales leaves the layout unchanged; only the two panels trade places. Dropping a
               // panel on its own cell makes targetPanel the source, and the saved values are
               // written back unchanged.
               Rectangle targetBounds = targetPanel.getBounds();
               boolean targetResizableWidth = targetPanel.isResizableWidth();
               boolean targetResizableHeight = targetPanel.isResizableHeight();
               double targetScaleX = targetPanel.getScaleX();
               double targetScaleY = targetPanel.getScaleY();
               this.schemaPanels.set(source.getGridY() * this.gridSize.width + source.getGridX(), targetPanel);
               targetPanel.setGridXY(source.getGridX(), source.getGridY());
               targetPanel.setBounds(source.getBounds());
               targetPanel.setResizable(source.isResizableWidth(), source.isResizableHeight());
               targetPanel.setScales(source.getScaleX(), source.getScaleY());
               this.schemaPanels.set(target.y * this.gridSize.width + target.x, source);
               source.setGridXY(target.x, target.y);
               source.setBounds(targetBounds);
               source.setResizable(targetResizableWidth, targetResizableHeight);
               source.setScales(targetScaleX, targetScaleY);
            }
            break;
         }
         case "ACTION_SELECT_ROUTE_BTN": {
            // The panel's grid position gives its index in schemaPanels, which the menu encodes in
            // each item's action command.
            this.rebuildRouteMenu(source.getGridY() * this.gridSize.width + source.getGridX());
            ((GScrollPopupMenu)this.routePopupMenu).initializePopupSize();
            this.routePopupMenu.setSize(this.routePopupMenu.getPreferredSize());
            // The pointer's screen position is turned into this panel's coordinates and moved 2
            // pixels right and down.
            Point location = MouseInfo.getPointerInfo().getLocation();
            SwingUtilities.convertPointFromScreen(location, this);
            location.x += 2;
            location.y += 2;
            // Shifts the menu left or up so it ends at this panel's edge: with a panel width of
            // 800, a menu 250 wide and the pointer at x 700, x becomes 550.
            if (location.x + this.routePopupMenu.getWidth() > this.getWidth()) {
               location.x = this.getWidth() - this.routePopupMenu.getWidth();
            }

            if (location.y + this.routePopupMenu.getHeight() > this.getHeight()) {
               location.y = this.getHeight() - this.routePopupMenu.getHeight();
            }

            this.routePopupMenu.show(this, location.x, location.y);
            break;
         }
         case "PROP_START_CHANGE_SIZE":
         case "ACTION_CLEAR_ROUTE_BTN":
         default:
            break;
         }
      }

      // Handles the checker's end-of-refresh events for zones, schedules and device links, whose
      // new value is the route id. Nothing happens unless both data hooks return objects.
      if (this.getDeviceList() != null && this.getRouteChecker() != null && event.getSource().equals(this.getRouteChecker()) && event.getNewValue() != null && event.getNewValue() instanceof Integer) {
         switch(event.getPropertyName()) {
         case "PROP_ROUTES_LIST_REFRESH_SCHEDULES_DEVICES_LINKS_END":
         case "PROP_ROUTES_LIST_REFRESH_SCHEDULES_END":
         case "PROP_ROUTES_LIST_REFRESH_ZONES_END": {
            // Only the panel showing that route is updated, and only when its hasRouteChanged
            // reports a change.
            RouteMnemoSchemaPanel panel = this.getSchemaPanelById((Integer)event.getNewValue());
            if (panel != null && panel.hasRouteChanged()) {
               List summaries = new ArrayList();
               List devices = new ArrayList();
               // Each link names either one device, when deviceId is positive, or a device group,
               // when deviceGroupId is positive; group members are looked up in the device list.
               // indexOf compares by equals, so devices and summaries stay unique and a device
               // reached by several links is listed once.
               List records = panel.getRoute().getDeviceLinks(0L);
               if (records != null && !records.isEmpty()) {
                  for (Object item : records.toArray()) {
                     if (item != null) {
                        RouteRecord record = (RouteRecord)item;
                        if (record.deviceId > 0) {
                           Device device = this.getDeviceList().getDevice(record.deviceId);
                           if (device != null && devices.indexOf(device) == -1) {
                              devices.add(device);
                           }
                        } else if (record.deviceGroupId > 0) {
                           List groupDevices = this.getDeviceList().getDevicesByGroup(record.deviceGroupId);
                           if (groupDevices != null && !groupDevices.isEmpty()) {
                              for (Device device : (List<Device>)groupDevices) {
                                 if (device != null && devices.indexOf(device) == -1) {
                                    devices.add(device);
                                 }
                              }
                           }
                        }

                        // A summary is built only from a schedule that has both zone ids and
                        // distances.
                        RouteEventType schedule = this.getRouteChecker().getRouteSchedule(record.routeScheduleId);
                        if (schedule != null && schedule.zoneIds != null && schedule.distances != null) {
                           RouteSummary summary = new RouteSummary(schedule);
                           if (summaries.indexOf(summary) == -1) {
                              summaries.add(summary);
                           }
                        }
                     }
                  }
               }

               // each distance lies between two consecutive zones
               for (RouteSummary summary : (List<RouteSummary>)summaries) {
                  // With 4 zones a schedule needs 3 distances. Any other count shows an error
                  // naming the route, clears the panel's route and ends the check, so the block
                  // below is skipped.
                  if (summary.getDistances().length != summary.getZoneIds().length - 1) {
                     GOptionPane.showDialogErrorOK(this.getFrame(), String.format(UIManager.getStrings().get(2166), panel.getRoute().toString()));
                     panel.setRoute((Route)null);
                     break;
                  }
               }

               if (panel.getRoute() != null) {
                  // Summaries are stored in sorted order, and only while the panel still reports a
                  // changed route.
                  Collections.sort(summaries);
                  if (panel.hasRouteChanged()) {
                     panel.setRouteItems(summaries);
                     panel.updateDevices(devices);
                  }
               }

               // Runs whether or not the panel kept its route, so the device load covers the
               // routes shown now.
               this.refreshRoutes();
            }
            break;
         }
         default:
            break;
         }
      }

   }

   /**
    * Returns the live list, not a copy, so callers see the current grid order.
    */
   public List getSchemaPanels() {
      return this.schemaPanels;
   }

   /**
    * Returns the first panel in grid order whose route has the given id, or null if none has.
    * Routes picked through the popup menu are always ones no panel already shows.
    */
   protected RouteMnemoSchemaPanel getSchemaPanelById(int routeId) {
      for (Object item : this.schemaPanels.toArray()) {
         if (item != null && item instanceof RouteMnemoSchemaPanel && ((RouteMnemoSchemaPanel)item).getRoute() != null && ((RouteMnemoSchemaPanel)item).getRoute().id == routeId) {
            return (RouteMnemoSchemaPanel)item;
         }
      }

      return null;
   }

   /**
    * Hook for subclasses; builds the dialog that mousePressed shows.
    */
   protected DeviceGroupChangeDialog createSettingsDialog() {
      return new DeviceGroupChangeDialog(this);
   }

   /**
    * A settings button press opens the dialog and, on either OK result, copies every value back.
    * The grid is rebuilt only when its size changed, and that happens before the panels are
    * restyled. This branch returns without calling the superclass, while grid button presses and
    * all other presses reach super.mousePressed.
    */
   @Override
   public void mousePressed(MouseEvent e) {
      if (e.getSource().equals(this.settingsButton)) {
         DeviceGroupChangeDialog dialog = this.createSettingsDialog();
         String result = dialog.showDialog(this.getFrame(), null, UIManager.getStrings().get(182));
         if (result.equals("ACTION_OK") || result.equals("ACTION_OK_AND_SAVE_DEFAULT")) {
            // Dimension.equals compares width and height, so an unchanged grid keeps the current
            // panels, their routes and their sizes.
            if (!dialog.getGridSize().equals(this.gridSize)) {
               this.gridSize = dialog.getGridSize();
               this.rebuildLayout();
            }

            this.borderColor = dialog.getBorderColor();
            this.backgroundColor = dialog.getBackgroundColor();
            this.refreshTime = dialog.getRefreshTime();
            this.routeFont = dialog.getRouteFont();
            this.routeColor = dialog.getRouteColor();
            this.summaryFont = dialog.getSummaryFont();
            this.summaryColor = dialog.getSummaryColor();
            this.leftRatio = dialog.getLeftRatio();
            this.bottomRatio = dialog.getBottomRatio();
            this.neutralColor = dialog.getNeutralColor();
            this.trackWidth = dialog.getTrackWidth();
            this.trackColor = dialog.getTrackColor();
            this.zoneBeginEndWidth = dialog.getZoneBeginEndWidth();
            this.zoneBeginEndColor = dialog.getZoneBeginEndColor();
            this.zoneBeginEndFont = dialog.getZoneBeginEndFont();
            this.zoneBeginEndFontColor = dialog.getZoneBeginEndFontColor();
            this.zoneWidth = dialog.getZoneWidth();
            this.zoneColor = dialog.getZoneColor();
            this.zoneFont = dialog.getZoneFont();
            this.zoneFontColor = dialog.getZoneFontColor();
            this.trackerBackgroundColor = dialog.getTrackerBackgroundColor();
            this.trackerSideColor = dialog.getTrackerSideColor();
            this.aheadColor = dialog.getAheadColor();
            this.reportedColor = dialog.getReportedColor();
            this.behindColor = dialog.getBehindColor();
            this.delayedColor = dialog.getDelayedColor();
            this.trackerFont = dialog.getTrackerFont();
            this.trackerFontColor = dialog.getTrackerFontColor();
            this.showAutoGovNumber = dialog.isTrackerShowAutoGovNumber();
            this.showDeviationInterval = dialog.isTrackerShowDeviationInterval();
            this.showTrackerTime = dialog.isTrackerShowTrackerTime();
            // Writes every value under the key the constructor reads, so the saved values become
            // the start-up state.
            if (result.equals("ACTION_OK_AND_SAVE_DEFAULT")) {
               UIManager.settings.put("RouteMnemoSchemesGridSize", this.gridSize);
               UIManager.settings.put("RouteMnemoSchemesGridColor", this.borderColor);
               UIManager.settings.put("RouteMnemoSchemaColor", this.backgroundColor);
               UIManager.settings.put("RouteMnemoSchemasRefreshTime", this.refreshTime);
               UIManager.settings.put("RouteMnemoSchemaRouteFont", this.routeFont);
               UIManager.settings.put("RouteMnemoSchemaRouteFontColor", this.routeColor);
               UIManager.settings.put("RouteMnemoSchemaRouteInfoFont", this.summaryFont);
               UIManager.settings.put("RouteMnemoSchemaRouteInfoFontColor", this.summaryColor);
               UIManager.settings.put("RouteMnemoSchemaDividerVertical", this.bottomRatio);
               UIManager.settings.put("RouteMnemoSchemaDividerHorizontal", this.leftRatio);
               UIManager.settings.put("RouteMnemoSchemaDividerColor", this.neutralColor);
               UIManager.settings.put("RouteMnemoSchemaTrackWidth", this.trackWidth);
               UIManager.settings.put("RouteMnemoSchemaTrackColor", this.trackColor);
               UIManager.settings.put("RouteMnemoSchemaRouteZoneBeginEndWidth", this.zoneBeginEndWidth);
               UIManager.settings.put("RouteMnemoSchemaRouteZoneBeginEndColor", this.zoneBeginEndColor);
               UIManager.settings.put("RouteMnemoSchemaRouteZoneWidth", this.zoneWidth);
               UIManager.settings.put("RouteMnemoSchemaRouteZoneColor", this.zoneColor);
               UIManager.settings.put("RouteMnemoSchemaRouteZoneBeginEndFont", this.zoneBeginEndFont);
               UIManager.settings.put("RouteMnemoSchemaRouteZoneBeginEndFonrColor", this.zoneBeginEndFontColor);
               UIManager.settings.put("RouteMnemoSchemaRouteZoneFont", this.zoneFont);
               UIManager.settings.put("RouteMnemoSchemaRouteZoneFontColor", this.zoneFontColor);
               UIManager.settings.put("RouteMnemoSchemaTrackerBackgroundColor", this.trackerBackgroundColor);
               UIManager.settings.put("RouteMnemoSchemaTrackerSideColor", this.trackerSideColor);
               UIManager.settings.put("RouteMnemoSchemaTrackerDisconnectSideColor", this.aheadColor);
               UIManager.settings.put("RouteMnemoSchemaTrackerOnRouteSideColor", this.reportedColor);
               UIManager.settings.put("RouteMnemoSchemaTrackerDeviationLeftSideColor", this.behindColor);
               UIManager.settings.put("RouteMnemoSchemaTrackerDeviationRightSideColor", this.delayedColor);
               UIManager.settings.put("RouteMnemoSchemaTrackerFont", this.trackerFont);
               UIManager.settings.put("RouteMnemoSchemaTrackerFontColor", this.trackerFontColor);
               UIManager.settings.put("RouteMnemoSchemaTrackerShowAutoGovNumber", this.showAutoGovNumber);
               UIManager.settings.put("RouteMnemoSchemaTrackerShowDeviationInterval", this.showDeviationInterval);
               UIManager.settings.put("RouteMnemoSchemaTrackerShowTrackerTime", this.showTrackerTime);
            }

            // Pushes the new fonts and colors into every panel and makes each one rebuild its
            // summary, dividers and devices.
            for (RouteMnemoSchemaPanel panel : (List<RouteMnemoSchemaPanel>)this.schemaPanels) {
               panel.setBackground(this.backgroundColor);
               panel.getRouteLabel().setFont(this.routeFont);
               panel.getRouteLabel().setForeground(this.routeColor);
               panel.getSummaryLabel().setFont(this.summaryFont);
               panel.getSummaryLabel().setForeground(this.summaryColor);
               panel.updateSummary();
               panel.resetDividers();
               panel.reinitializeDevices();
               panel.repaint();
            }

            // The new refresh time takes effect at once: the seconds become the thread's wait in
            // milliseconds, and its timer restarts.
            if (this.routeTimerThread != null) {
               this.routeTimerThread.setWait(this.refreshTime * 1000);
               this.routeTimerThread.resetTimer();
            }
         }

         return;
      }

      // Puts the panels back into equal cells, then still passes the press to the superclass.
      if (e.getSource().equals(this.gridButton)) {
         this.resetGridLayout();
      }

      super.mousePressed(e);
   }
}
