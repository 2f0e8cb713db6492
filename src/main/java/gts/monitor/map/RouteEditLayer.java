/*
 * Lets the user edit one route's zones and the lines that join them directly on the map, and
 * paints that route plus the other visible routes. Mouse handlers drive a small state machine:
 * mouseMoved keeps the hovered zone (newRouteZone), the hovered line (newRouteLine), the hit
 * indices and the cursor current. mousePressed uses those hits to pick an editState, mouseDragged
 * changes points in map coordinates through viewport.untransform, and mouseReleased hands the
 * result to a task object or the zone editor before setting editState back to NONE. While mode is
 * NONE, or the ALT flag is set with no edit running, mouse events are forwarded to the map panel.
 * paint redraws the edited route into a buffer image through paintRoute.
 */
package gts.monitor.map;

import gts.client.swing.GDialog;
import gts.client.swing.GOptionPane;
import gts.client.swing.GPopupMenu;
import app.monitor.MainMonitorPanel;
import gts.monitor.routes.RouteMonitorPanel;
import gts.monitor.routes.RouteRadiusPanel;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.map.MapPoint;
import gts.common.map.MapViewport;
import gts.common.routes.Route;
import gts.common.routes.RouteChecker;
import gts.common.routes.RouteLine;
import gts.common.routes.RouteZone;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.KeyEventDispatcher;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class RouteEditLayer extends MapLayerBase implements KeyEventDispatcher,  ActionListener,
                                                         MouseListener, MouseMotionListener, MouseWheelListener 
{    
  /**
   * Action commands tying the popup items built in the constructor to the branches of
   * actionPerformed, which compares against these exact strings.
   */
  public static final String ACTION_DEL_ZONE_POINT = "ACTION_ROUTEZONE_DEL_POINT";
  public static final String ACTION_EDIT_ZONE = "ACTION_ROUTEZONE_EDIT";
  public static final String ACTION_EDIT_ZONE_RADIUS = "ACTION_ROUTEZONE_EDIT_RADIUS";
  public static final String ACTION_DEL_ZONE = "ACTION_ROUTEZONE_DEL";
  public static final String ACTION_DEL_LINE_POINT = "ACTION_ROUTELINE_DEL_POINT";
  public static final String ACTION_DEL_LINE = "ACTION_ROUTELINE_DEL";
  
  /**
   * Supplies the map panel, routes manager, routes control and route frame used throughout, as
   * well as the viewport handed to the base class.
   */
  MainMonitorPanel monitorWindow;

  private JPopupMenu zoneMenu;
  private JPopupMenu lineMenu;
  
  /**
   * NONE makes every mouse handler forward to the map panel. POLYGON and CIRCLE decide which zone
   * type a press on empty map space creates (type 1 or type 2).
   */
  private ZoneShape     mode       = ZoneShape.NONE;
  /**
   * Route whose zones and lines are hit-tested, edited and painted by this layer. While it is
   * null, hovering finds no zone or line.
   */
  Route routeForEdit;
  /**
   * Hovered line, or the line being built during NEW_LINE; menu actions and line tasks act on it.
   */
  private RouteLine newRouteLine;
  /**
   * Hovered zone, or the zone being created during NEW_ZONE. paint passes it to paintRoute as the
   * moved zone, so its handles are drawn.
   */
  private RouteZone newRouteZone;
  /**
   * Screen point where a MOVE_ZONE drag began. Nothing shown resets it, so once it is set, paint
   * keeps passing dragOffset, which is back at 0,0 after each release.
   */
  private Point dragOrigin;
  /**
   * Pixel distance from dragOrigin to the current drag point. It only shifts the painting until
   * mouseReleased moves the zone by it and resets it.
   */
  private Point dragOffset = new Point(0, 0);
  /**
   * Index of the hit handle, or -1. For a polygon this is a vertex index; for a circle, 1 means
   * the radius handle (see findZonePointAt).
   */
  private int zonePointIndex = -1;
  /**
   * Polygon edge under the pointer, or -1. Edge i runs from point i to point i+1, and the last
   * edge wraps back to point 0.
   */
  private int zoneSegmentIndex = -1;
  /**
   * Index of the line point whose handle is under the pointer, or -1.
   */
  private int lineIndex = -1;
  /**
   * Line segment under the pointer, or -1. Segment 0 starts at the start zone's center, and
   * segment points.length ends at the end zone's center.
   */
  private int lineSegmentIndex = -1;
  /**
   * True while the pointer is inside the handle rectangle at the hovered zone's center. A press
   * there moves the zone center, or starts a new line when control is held.
   */
  private boolean mouseLocationInRouteZoneRadiusCircle = false;
  
  /**
   * Registers as a key dispatcher so dispatchKeyEvent sees key events while the route frame is
   * open. Menu item order matters: popupTrigger enables items by sub-element index, and the
   * separator is not a menu element, so the zone menu indexes 0 to 3 are delete point, edit, edit
   * radius and delete.
   */
  public RouteEditLayer(MainMonitorPanel monitorWindow) 
  {
    this.monitorWindow = monitorWindow;
    super(monitorWindow.getViewport());
    this.monitorWindow.addKeyDispatcher(this);
    
    zoneMenu = new GPopupMenu();
    JMenuItem miZonePointDel = zoneMenu.add(UIManager.getStrings().get(904));
    miZonePointDel.setActionCommand(ACTION_DEL_ZONE_POINT);
    miZonePointDel.addActionListener(this);
    zoneMenu.addSeparator();
    JMenuItem miZoneEdit = zoneMenu.add(UIManager.getStrings().get(337));
    miZoneEdit.setActionCommand(ACTION_EDIT_ZONE);
    miZoneEdit.addActionListener(this);
    JMenuItem miZoneEditRadius = zoneMenu.add(UIManager.getStrings().get(1572));
    miZoneEditRadius.setActionCommand(ACTION_EDIT_ZONE_RADIUS);
    miZoneEditRadius.addActionListener(this);
    JMenuItem miZoneDel = zoneMenu.add(UIManager.getStrings().get(338));
    miZoneDel.setActionCommand(ACTION_DEL_ZONE);
    miZoneDel.addActionListener(this);
    
    lineMenu = new GPopupMenu();
    JMenuItem miLinePointDel = lineMenu.add(UIManager.getStrings().get(904));
    miLinePointDel.setActionCommand(ACTION_DEL_LINE_POINT);
    miLinePointDel.addActionListener(this);
    JMenuItem miLineDel = lineMenu.add(UIManager.getStrings().get(905));
    miLineDel.setActionCommand(ACTION_DEL_LINE);
    miLineDel.addActionListener(this);
    
    addMouseListener(this);
    addMouseMotionListener(this);
    addMouseWheelListener(this);
  }
  
  public Route getRouteForEdit() 
  {
    return routeForEdit;
  }
  
  /**
   * Refreshing the map makes paintRoutes skip the new route and fade the others, and makes paint
   * draw the new route as the editable one.
   */
  public void setRouteForEdit(Route route) 
  {
    this.routeForEdit = route;
    monitorWindow.getMapPanel().refreshMap();
  }
  
  public int getZoneSegmentIndex() 
  {
    return zoneSegmentIndex;
  }
  
  public int getLineSegmentIndex() 
  {
    return lineSegmentIndex;
  }
  
  public int getZonePointIndex() 
  {
    return zonePointIndex;
  }
  
  public int getLineIndex() 
  {
    return lineIndex;
  }
  
  /**
   * Appends a point, because a negative index means append in the three-argument overload.
   */
  private void addZonePoint(RouteZone zone, Point screenPos) 
  {
    addZonePoint(zone, screenPos, -1);
  }
  
  /**
   * Converts the screen point to map coordinates. If untransform returns null the zone is left
   * unchanged. A non-negative index inserts before the current occupant, so index 4 on a 4-point
   * polygon appends.
   */
  private void addZonePoint(RouteZone zone, Point screenPos, int index) 
  {
    if (screenPos == null || zone == null) return;
    
    MapPoint mapPos = viewport.untransform(screenPos);
    if (mapPos == null) return;
    if (index >= 0)
      zone.getPoints().add(index, mapPos);
    else
      zone.getPoints().add(mapPos);
  }
  
  /**
   * Inserting at a lineSegmentIndex puts the point inside that segment. With points [A,B], segment
   * 1 is A to B, and inserting at 1 gives [A,new,B].
   */
  private void insertLinePoint(RouteLine routeLine, Point screenPos, int index) 
  {
    if (screenPos == null || routeLine == null) return;
    
    MapPoint mapPos = viewport.untransform(screenPos);
    if (mapPos == null) return;
    if (index >= 0)
      routeLine.getPoints().add(index, mapPos);
    else
      routeLine.getPoints().add(mapPos);
  }
  
  private void addLinePoint(RouteLine routeLine, Point screenPos) 
  {
    insertLinePoint(routeLine, screenPos, -1);
  }
  
  /**
   * Overwrites an existing point, so index must already be within the zone's point list.
   */
  private void setZonePoint(RouteZone zone, Point screenPos, int index) 
  {
    if (screenPos == null || zone == null) return;
    
    MapPoint mapPos = viewport.untransform(screenPos);
    if (mapPos == null) return;
    zone.getPoints().set(index, mapPos);
  }
  
  /**
   * Only the stored center changes; the zone's points stay where they are.
   */
  private void setZoneCenter(RouteZone zone, Point screenPos) 
  {
    if (screenPos == null || zone == null) return;
    
    MapPoint mapPos = viewport.untransform(screenPos);
    if (mapPos == null) return;
    zone.setCenter(mapPos);
  }
  
  /**
   * Used for the rubber-band point of a new line (index 0) and for dragging an existing line point
   * (lineIndex).
   */
  private void setLinePoint(RouteLine routeLine, Point screenPos, int index) 
  {
    if (screenPos == null || routeLine == null) return;
    
    MapPoint mapPos = viewport.untransform(screenPos);
    routeLine.getPoints().set(index, mapPos);
  }
  
  /**
   * Checks only the hovered zone. For a polygon it returns the first vertex whose handle rectangle
   * contains the pointer. For a circle it tests one handle placed the radius in pixels to the
   * right of the first point and reports it as 1, the index the drag and release code treat as the
   * radius handle.
   */
  private int findZonePointAt(Point screenPos) 
  {
    RouteZone zone = newRouteZone;
    if (screenPos == null || zone == null) return -1;
    
    if (zone.type == 1) 
    {
      Object[] zoneMapPoints = zone.getPoints().toArray();
      for (int i = 0; i < zoneMapPoints.length; i++) 
      {
        MapPoint mapPos = (MapPoint) zoneMapPoints[i];
        Point scPos = viewport.transform(mapPos);
        if (scPos == null) continue;
        Rectangle rec = getRecForFuncPoint(scPos);
        if (rec.contains(screenPos)) return i;
      }
    }
    else if (zone.type == 2) 
    {
      // A circle needs its first point, taken as the center, to place the handle.
      if ((zone.getPoints()).size() < 1) return -1;
      MapPoint mapPos = (MapPoint)zone.getPoints().get(0);
      Point scPos = viewport.transform(mapPos);
      if (scPos == null) return -1;
      Rectangle rec = getRecForFuncPoint(scPos);
      rec.translate(viewport.getRaduisPx(zone.radius), 0);
      if (rec.contains(screenPos)) 
        return 1;
    }
    return -1;
  }
  
  /**
   * Returns the first point of the hovered line whose handle rectangle contains the pointer.
   * Points that fail to transform are skipped.
   */
  private int findLinePointAt(Point screenPos) 
  {
    RouteLine routeLine = newRouteLine;
    if (screenPos == null || routeLine == null) return -1;
    
    Object[] points = routeLine.getPoints().toArray();
    for (int i = 0; i < points.length; i++) 
    {
      MapPoint mapPos = (MapPoint) points[i];
      Point p = viewport.transform(mapPos);
      if (p == null) continue;
      Rectangle rec = getRecForFuncPoint(p);
      if (rec.contains(screenPos)) 
        return i;
    }
    return -1;
  }
  
  /**
   * Tests every edge of the hovered zone, including the closing edge. With 4 points, i=3 checks
   * point 3 to point 0. A circle's single point gives an edge from the point to itself.
   */
  private int findZoneSegmentAt(Point screenPos) 
  {
    RouteZone zone = newRouteZone;
    if (screenPos == null || zone == null) return -1;
    
    Object[] polygonMapPoints = zone.getPoints().toArray();
    for (int i = 0; i < polygonMapPoints.length; i++) 
    {
      MapPoint p1 = (MapPoint) polygonMapPoints[i];
      MapPoint p2 = (MapPoint) polygonMapPoints[(i == polygonMapPoints.length - 1) ? 0 : i + 1];
      Point p1Screen = viewport.transform(p1);
      Point p2Screen = viewport.transform(p2);
      if (containsPointInLine(screenPos, p1Screen, p2Screen)) return i;
    }
    return -1;
  }
  
  /**
   * Walks the hovered line as drawn: start zone center, each stored point, then end zone center.
   * With two stored points it can return 0 (center to first), 1 (first to second) or 2 (second to
   * end center).
   */
  private int findLineSegmentAt(Point screenPos) 
  {
    RouteLine routeLine = newRouteLine;
    if (screenPos == null || routeLine == null) return -1;
    
    Object[] linePoints = routeLine.getPoints().toArray();
    RouteChecker rMgr = monitorWindow.getRoutesManager();
    RouteZone zoneStart = rMgr.getRouteZone(routeLine.routeZoneIdStart);
    RouteZone zoneEnd = rMgr.getRouteZone(routeLine.routeZoneIdEnd);
    
    Point p1, p2;
    p1 = viewport.transform(zoneStart.getCenter());
    int i = 0;
    for (i = 0; i < linePoints.length; i++) 
    {
      p2 = viewport.transform((MapPoint)linePoints[i]);
      
      if(containsPointInLine(screenPos, p1, p2))
        return i;
      
      p1 = p2;
    }
    
    // After the loop i equals points.length, so the final segment to the end zone's center reports
    // that index.
    if(containsPointInLine(screenPos, p1, viewport.transform(zoneEnd.getCenter())))
      return i;
    
    return -1;
  }
  
  /**
   * Reads the global pointer position and converts it into this layer's coordinates. setMode uses
   * it so that hover updates without waiting for a mouse move.
   */
  public void checkHoverAtPointer()
  {
    Point pt = MouseInfo.getPointerInfo().getLocation();
    SwingUtilities.convertPointFromScreen(pt, this);
    hoverZoneAt(pt);
  }
  
  /**
   * Picks the first zone of the edited route, in list order, whose slightly enlarged area contains
   * the point. Changing the hovered zone hides both popup menus, so an open menu never acts on a
   * different zone. When nothing is hit, any hovered zone is cleared and the layer repaints.
   */
  private void hoverZoneAt(Point screenPos) 
  {
    Object[] zones = (routeForEdit == null) ? null : routeForEdit.getZones().toArray();
    
    if (zones != null) 
    {
      for (Object obj : zones) 
      {
        RouteZone zone = (RouteZone) obj;
        
        Area area = new Area(viewport.getShape(zone));
        
        // enlarge the zone around its center so that the border points are hit as well
        Rectangle bounds = area.getBounds();
        AffineTransform af = new AffineTransform();
        af.setToTranslation(bounds.getCenterX(), bounds.getCenterY());
        // Scale factor example: a 100 px wide zone with strokeWidth 8 gives 0.08, so the area
        // grows by 8% around its center and handles on the border still count as inside.
        double scaleX = strokeWidth / bounds.getWidth();
        scaleX = CommonUtils.roundTo(scaleX, 2);
        double scaleY = strokeWidth / bounds.getHeight();
        scaleY = CommonUtils.roundTo(scaleY, 2);
        double scale = 1 + Math.max(scaleX, scaleY);
        af.scale(scale, scale);
        af.translate(-bounds.getCenterX(), -bounds.getCenterY());
        area.transform(af);
        
        if (area != null && area.contains(screenPos)) 
        {
          // Repaints only when the hovered zone actually changes, so moving within one zone does
          // not repaint.
          if (newRouteZone == null || newRouteZone.id != zone.id) 
          {
            if (zoneMenu.isVisible()) 
            {
              zoneMenu.setVisible(false);
            }
            if (lineMenu.isVisible()) 
            {
              lineMenu.setVisible(false);
            }
            
            newRouteZone = zone;
            repaint();
          }
          return;
        }
      }
    }
    if (newRouteZone != null) 
    {
      if (zoneMenu.isVisible()) 
      {
        zoneMenu.setVisible(false);
      }
  
      newRouteZone = null;
      repaint();
    }
  }
  
  /**
   * Builds each line's path from start center through its points to end center, then tests the
   * point against the stroke's outline, so a hit means within stroke width of the line. A line
   * whose start zone is not found gives an empty path and is never hit.
   */
  private void hoverLineAt(Point screenPos) 
  {
    Route route = routeForEdit;
    
    if (screenPos == null || route == null) 
    {
      newRouteLine = null;
      if (lineMenu.isVisible()) 
      {
        lineMenu.setVisible(false);
      }
      return;
    }
    
    // Zones are looked up through the routes manager by id rather than from routeForEdit.
    RouteChecker rMgr = monitorWindow.getRoutesManager();
    Object[] lines = route.getLines().toArray();
    for (int i = 0; i < lines.length; i++) 
    {
      RouteLine line = (RouteLine) lines[i];
      GeneralPath shape = new GeneralPath();
      
      RouteZone zoneStart = rMgr.getRouteZone(line.routeZoneIdStart);
      RouteZone zoneEnd = rMgr.getRouteZone(line.routeZoneIdEnd);
      
      if(zoneStart != null)
      {
        Point p1 = viewport.transform(zoneStart.getCenter());
        Point p2;

        shape.moveTo(p1.x, p1.y);

        Object[] lineMapPos = line.getPoints().toArray();
        for (Object obj : lineMapPos) 
        {
          MapPoint mapPos = (MapPoint) obj;
          p2 = viewport.transform(mapPos);

          shape.lineTo(p2.x, p2.y); 
        }
        if(zoneEnd != null)
        {
          p2 = viewport.transform(zoneEnd.getCenter());

          shape.lineTo(p2.x, p2.y);
        }
      }
      
      if (stroke.createStrokedShape(shape).contains(screenPos)) 
      {
        if (newRouteLine == null || newRouteLine.id != line.id) 
        {
          // Switching to a different line hides an open line menu, so its actions cannot target
          // the new line.
          if (newRouteLine != null && newRouteLine.id != line.id) 
          {
            if (lineMenu.isVisible()) 
            {
              lineMenu.setVisible(false);
            }
          }
          newRouteLine = line;
        }
        return;
      }
    }
    // Keeps the hovered line while its menu is open, so a menu action still has a target after the
    // pointer leaves the line.
    if (!lineMenu.isVisible()) 
    {
      newRouteLine = null;
    }
  }
  
  /**
   * Offset of the event from dragOrigin. With origin (100,50) and pointer (130,40) it returns
   * (30,-10); without an origin it returns the raw point.
   */
  private Point getDragOffset(MouseEvent evt) 
  {
    Point p = evt.getPoint();
    if (dragOrigin != null) 
    {
      p.translate(-dragOrigin.x, -dragOrigin.y);
    }
    return p;
  }
  
  public ZoneShape getMode() 
  {
    return mode;
  }
  
  /**
   * Entering any mode clears the hovered zone and line and resets the mouse and edit state of the
   * other layers before the Z order and paint buffers are changed.
   */
  public void setMode(ZoneShape mode) 
  {
    this.mode = mode;
    setZone(null);
    setLine(null);
    monitorWindow.getMapPanel().resetMouseState();
    monitorWindow.getMapPanel().getReportLayer().hideTooltips();
    monitorWindow.getMapPanel().getHistoryLayer().hideTooltips();
    monitorWindow.getMapPanel().getZonesLayer().resetEditState();
    
    if (mode == ZoneShape.NONE) 
    {
      // back, but over the tiles, which would hide the route being edited
      monitorWindow.getMapPanel().setComponentZOrder(this, monitorWindow.getMapPanel().getComponentZOrder(monitorWindow.getMapPanel().getMapLayer()) - 1);
      monitorWindow.getMapPanel().getReportLayer().setPaintBuffer(false);
      monitorWindow.getMapPanel().getHistoryLayer().setPaintBuffer(false);
      monitorWindow.getMapPanel().getZonesLayer().setPaintBuffer(false);
      monitorWindow.getMapPanel().getTrackingLayer().setPaintBuffer(false);
      monitorWindow.getMapPanel().getLegendLayer().setPaintBuffer(false);
      setCursor(null);
    } 
    else 
    {
      // Z order 0 is the topmost child, so in an edit mode this layer lies above every other layer
      // and gets the mouse events first. The other layers switch to buffered painting, and the
      // hover check runs right away.
      monitorWindow.getMapPanel().setComponentZOrder(this, 0);
      monitorWindow.getMapPanel().getReportLayer().setPaintBuffer(true);
      monitorWindow.getMapPanel().getHistoryLayer().setPaintBuffer(true);
      monitorWindow.getMapPanel().getZonesLayer().setPaintBuffer(true);
      monitorWindow.getMapPanel().getTrackingLayer().setPaintBuffer(true);
      monitorWindow.getMapPanel().getLegendLayer().setPaintBuffer(true);
      setCursor(cursorCreateZone);
      checkHoverAtPointer();
    }
    monitorWindow.getMapPanel().refreshMap();
  }
  
  public RouteZone getZone() 
  {
    return newRouteZone;
  }
  
  public void setZone(RouteZone zone) 
  {
    this.newRouteZone = zone;
  }
  
  public void setLine(RouteLine line) 
  {
    this.newRouteLine = line;
  }
  
  /**
   * Hiding the layer ends any edit in progress; otherwise dispatchKeyEvent, which ignores keys
   * while editState is not NONE, would keep ignoring them.
   */
  @Override
  public void setVisible(boolean visible) 
  {
    super.setVisible(visible);
    if (!visible) 
    {
      editState = EditState.NONE;
    }
  }
  
  /**
   * positionZone is a copy of the zone from before a move, or null. asNew comes from the control
   * flag in mouseReleased. All further work is left to ZoneCommitTask.
   */
  private void commitZone(RouteZone zone, RouteZone positionZone, boolean asNew) 
  {
    if (zone != null) 
    {
      new ZoneCommitTask(this, asNew, positionZone, zone);
    }
  }
  
  /**
   * Acts on the hovered line.
   */
  private void deleteSelectedLinePoint() 
  {
    removeLinePoint(newRouteLine);
  }
  
  /**
   * The line's point list is changed in memory before this call: a point removed in
   * actionPerformed, dragged in mouseReleased, or cleared when a new line is finished. The task
   * gets the line in that state.
   */
  private void removeLinePoint(RouteLine line) 
  {
    if (line != null) 
    {
      new LinePointRemoveTask(this, line);
    }
  }
  
  private void deleteSelectedLine() 
  {
    deleteLine(newRouteLine);
  }
  
  /**
   * Null lines are ignored, so a menu action with nothing hovered does nothing.
   */
  private void deleteLine(RouteLine line) 
  {
    if (line != null) 
    {
      new LineDeleteTask(this, line);
    }
  }
  
  /**
   * Called only after the yes/no confirmation in actionPerformed.
   */
  private void deleteZone(RouteZone zone) 
  {
    if (zone != null) 
    {
      new ZoneRemoveTask(this, zone);
    }
  }
  
  /**
   * Handles the popup menu items. The indices it uses were frozen while the menu was open, because
   * mouseMoved does not recompute them then.
   */
  @Override
  public void actionPerformed(ActionEvent evt) 
  {
    if (evt.getActionCommand().equals(ACTION_DEL_LINE_POINT)) 
    {
      if (newRouteLine != null) 
      {
        // Bounds check so that a stale lineIndex, such as -1 when the menu opened on a segment,
        // removes nothing; the task still runs on the line.
        if (lineIndex >= 0 && lineIndex < newRouteLine.getPoints().size()) 
        {
          newRouteLine.getPoints().remove(lineIndex);
        }
        deleteSelectedLinePoint();
      }
    } else if (evt.getActionCommand().equals(ACTION_DEL_LINE)) 
    {
      deleteSelectedLine();
    } else if (evt.getActionCommand().equals(ACTION_DEL_ZONE_POINT)) 
    {
      // popupTrigger enables this item only for polygons with more than 3 points, so at least 3
      // remain after the removal. The change is committed as an existing zone, with no position
      // copy.
      if (newRouteZone != null && zonePointIndex != -1) 
      {
        newRouteZone.getPoints().remove(zonePointIndex);
        commitZone(newRouteZone, null, false);
      }
    } else if (evt.getActionCommand().equals(ACTION_EDIT_ZONE)) 
    {
      monitorWindow.getRoutesControl().editZone(newRouteZone);
    } else if (evt.getActionCommand() != null && evt.getActionCommand().equals(ACTION_EDIT_ZONE_RADIUS)) 
    {
      // Radius editing applies only to circle zones (type 2), matching popupTrigger enabling that
      // item only for them.
      if (newRouteZone.type == 2) 
      {
        new RouteRadiusPanel(UIManager.getStrings().get(1572), 
            new int[]{newRouteZone.id}, CommonUtils.roundTo(newRouteZone.radius, 2), monitorWindow.getRoutesControl()).showEditDialog();
      }
    } else if (evt.getActionCommand().equals(ACTION_DEL_ZONE)) 
    {
      // Deletion goes ahead only after the user confirms.
      if (GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame, UIManager.getStrings().get(338) + "?") == JOptionPane.YES_OPTION)
      {
        deleteZone(newRouteZone);
      }
    }
  }
  
  /**
   * Always returns false, so every key event continues to normal dispatch; the method only reacts
   * to keys. It does nothing while the route frame is hidden, while an edit is in progress, or
   * while the last entry in the dialog list is non-null.
   */
  @Override
  public boolean dispatchKeyEvent(KeyEvent evt) {
    if (!monitorWindow.getRouteFrame().isVisible()) 
    {  
      return false;
    }
     
    if (editState != EditState.NONE) 
    {  
      return false;
    }
    
    if (!GDialog.DIALOGS_LIST.isEmpty()) 
    {
      GDialog d = GDialog.DIALOGS_LIST.get(GDialog.DIALOGS_LIST.size() - 1);
      if (d != null) 
      {
        return false;
      }
    }
    
    if (evt.getID() == KeyEvent.KEY_RELEASED) 
    {
      // Keys switch modes only when an edit mode is already active. 1 selects circles and the
      // show-all option; 2 selects polygons and show-selected. Releasing ALT restores the create
      // cursor that pressing it cleared.
      switch (evt.getKeyCode()) {
      case KeyEvent.VK_ALT:
        if (getMode() != ZoneShape.NONE) 
        {
          setCursor(cursorCreateZone);
        }
        break;
  
      case KeyEvent.VK_1:
        if (getMode() != ZoneShape.NONE) 
        {
          setMode(ZoneShape.CIRCLE);
          
          RouteMonitorPanel routesPanel = monitorWindow.getRoutesControl().getSelectedRouteMonitor();
          if(routesPanel != null)
          {
            routesPanel.getShowAllRadio().setSelected(true);
            routesPanel.getShowSelectedRadio().setSelected(false);
          }
        }
        break;
  
      case KeyEvent.VK_2:
        if (getMode() != ZoneShape.NONE) 
        {
          setMode(ZoneShape.POLYGON);
          
          RouteMonitorPanel routesPanel = monitorWindow.getRoutesControl().getSelectedRouteMonitor();
          if(routesPanel != null)
          {
            routesPanel.getShowAllRadio().setSelected(false);
            routesPanel.getShowSelectedRadio().setSelected(true);
          }
        }
        
        break;
      }
    } 
    else if (evt.getID() == KeyEvent.KEY_PRESSED) 
    {
      // Pressing ALT clears the custom cursor, which signals that mouse events now pass through to
      // the map panel (see the ALT flag checks in the mouse handlers).
      if (getMode() != ZoneShape.NONE && editState == EditState.NONE) 
        if (evt.getKeyCode() == KeyEvent.VK_ALT) 
        {
          setCursor(null);
        }
    }
    
    return false;
  }
  
  /**
   * Drops hover state and any edit in progress, restores the create cursor and unbuffered painting
   * of the other layers, then repaints.
   */
  public void reset() 
  {
    newRouteZone = null;
    newRouteLine = null;
    editState = EditState.NONE;
    dragOffset = new Point(0, 0);
    setCursor(cursorCreateZone);
    monitorWindow.setPaintBuffers(this, false);
    monitorWindow.getMapPanel().getReportLayer().setPaintBuffer(false);
    monitorWindow.getMapPanel().getHistoryLayer().setPaintBuffer(false);
    monitorWindow.getMapPanel().getZonesLayer().setPaintBuffer(false);
    monitorWindow.getMapPanel().getTrackingLayer().setPaintBuffer(false);
    monitorWindow.getMapPanel().getLegendLayer().setPaintBuffer(false);
    repaint();
  }
  
  /**
   * Clicks, enter/exit and wheel events always go to the map panel; this layer edits only through
   * press, drag, release and move.
   */
  @Override
  public void mouseClicked(MouseEvent evt) {
    monitorWindow.getMapPanel().mouseClicked(evt);
  }
  
  @Override
  public void mouseEntered(MouseEvent evt) 
  {
    monitorWindow.getMapPanel().mouseEntered(evt);
  }
  
  @Override
  public void mouseExited(MouseEvent evt) 
  {
    monitorWindow.getMapPanel().mouseExited(evt);
  }
  
  /**
   * Returns true for every popup trigger, even when no menu is shown, so the callers skip edit
   * handling for that press or release. The line menu takes precedence whenever a line segment or
   * point is hit; its delete-point item is enabled only on a point. Menus open 2 pixels down and
   * right of the pointer.
   */
  private boolean popupTrigger(MouseEvent evt) 
  {
    if (evt.isPopupTrigger()) 
    {
      if (lineSegmentIndex != -1 || lineIndex != -1) 
      {
        lineMenu.getSubElements()[0].getComponent().setEnabled(lineIndex != -1);
        lineMenu.show(this, evt.getX() + 2, evt.getY() + 2);
      } 
      else if (newRouteZone != null) 
      {
        // Deleting a zone point requires a polygon, a hit vertex and more than 3 points, so a
        // polygon never drops below three vertices.
        zoneMenu.getSubElements()[0].getComponent().setEnabled(newRouteZone.type == 1
            && zonePointIndex != -1 && newRouteZone.getPoints().size() > 3);
        zoneMenu.getSubElements()[2].getComponent().setEnabled(newRouteZone.type == 2);
        zoneMenu.show(this, evt.getX() + 2, evt.getY() + 2);
      }
      return true;
    }
    return false;
  }
  
  @Override
  public void mousePressed(MouseEvent evt) 
  {
    // Only events whose source is this layer are handled.
    if (!evt.getSource().equals(this)) return;
    
    if (popupTrigger(evt)) return;
    // The ALT flag is read from Swing UIManager defaults; when it is 1 and no edit is running, the
    // press goes to the map panel as if no edit mode were active.
    if (mode == ZoneShape.NONE || (editState == EditState.NONE && javax.swing.UIManager.getInt("PRESSED_STATE_VK_ALT") == 1)) 
    {
      monitorWindow.getMapPanel().mousePressed(evt);
      return;
    }
    
    Point p = evt.getPoint();
    
    switch (mode) 
    {
    case POLYGON:
    case CIRCLE: {
      // Hit indices are recomputed at the press point. The branches then pick one action by
      // priority: center handle, line point, line segment without control, zone vertex, polygon
      // edge, body of the hovered zone, and finally empty space.
      if (SwingUtilities.isLeftMouseButton(evt)) 
      {
        hoverLineAt(p);
        zoneSegmentIndex = findZoneSegmentAt(p);
        zonePointIndex = findZonePointAt(p);
        lineSegmentIndex = findLineSegmentAt(p);
        lineIndex = findLinePointAt(p);
        
        // On the center handle the default is moving the zone center. With control held and a zone
        // hovered, a new line starts from that zone, and its single point is the rubber-band end
        // that mouseDragged moves.
        if(mouseLocationInRouteZoneRadiusCircle)
        {
          editState = EditState.MOVE_POINT_LINE;
          
          if(javax.swing.UIManager.getInt("PRESSED_STATE_VK_CONTROL") == 1 && newRouteZone != null)
          {
            editState = EditState.NEW_LINE;
            newRouteLine = new RouteLine();
            if (routeForEdit != null) 
            {
              newRouteLine.routeId = routeForEdit.id;
            }
            addLinePoint(newRouteLine, p);
            newRouteLine.routeZoneIdStart = newRouteZone.id;
          }
        }
        else if (lineIndex != -1) 
        {
          editState = EditState.MOVE_POINT_LINE;
        }
        else if (lineSegmentIndex != -1 && javax.swing.UIManager.getInt("PRESSED_STATE_VK_CONTROL") == 0) 
        {
          if(!mouseLocationInRouteZoneRadiusCircle)
          {
            insertLinePoint(newRouteLine, p, lineSegmentIndex);
            lineIndex = lineSegmentIndex;
          }
          editState = EditState.MOVE_POINT_LINE;
        }
        else if (zonePointIndex != -1) 
        {
          editState = EditState.MOVE_POINT_ZONE;
        }
        else if (zoneSegmentIndex != -1 && newRouteZone != null && newRouteZone.type == 1) 
        {
          // A point on edge i is inserted at i+1, between the edge's endpoints. On a 4-point
          // polygon, edge 3 (point 3 to point 0) inserts at 4, which appends.
          addZonePoint(newRouteZone, p, zoneSegmentIndex + 1);
          editState = EditState.MOVE_POINT_ZONE;
          zonePointIndex = zoneSegmentIndex + 1;
        }
        else if (newRouteZone != null) 
        {
          // Pressing inside the zone away from its handles starts a whole-zone drag measured from
          // this point.
          editState = EditState.MOVE_ZONE;
          setCursor(cursorHandTake);
          dragOrigin = p;
        }
        else 
        {
          if (mode == ZoneShape.POLYGON) 
          {
            // A polygon starts as four copies of the press point. mouseDragged spreads them into
            // corners 0 top-left, 1 top-right, 2 bottom-right and 3 bottom-left.
            editState = EditState.NEW_ZONE;
            newRouteZone = new RouteZone((byte)1);
            if (routeForEdit != null) 
            {
              newRouteZone.routeId = routeForEdit.id;
            }
            addZonePoint(newRouteZone, p);
            addZonePoint(newRouteZone, p);
            addZonePoint(newRouteZone, p);
            addZonePoint(newRouteZone, p);
          } 
          else if (mode == ZoneShape.CIRCLE) 
          {
            // A circle starts with one point, its center; mouseDragged sets the radius.
            editState = EditState.NEW_ZONE;
            newRouteZone = new RouteZone((byte)2);
            if (routeForEdit != null) 
            {
              newRouteZone.routeId = routeForEdit.id;
            }
            addZonePoint(newRouteZone, p);
          }
        }
        
        // Applies only to a zone created by this press, recognised by id 0. With control held on a
        // non-empty route, the first such press starts a line from the route's last zone. When a
        // line is already pending with both of its ends found in the route, the new zone takes the
        // larger internalNumber of those two zones.
        if (editState == EditState.NEW_ZONE && newRouteZone != null && newRouteZone.id == 0) 
        {
          // A pending line is started only when a route is being edited.
          if (javax.swing.UIManager.getInt("PRESSED_STATE_VK_CONTROL") == 1 && 
             routeForEdit != null && !routeForEdit.getZones().isEmpty()) 
          {
            if(newRouteLine == null)
            {
              newRouteLine = new RouteLine();
              if (routeForEdit != null) 
              {
                newRouteLine.routeId = routeForEdit.id;
              }
              addLinePoint(newRouteLine, p);
              newRouteLine.routeZoneIdStart = 
                  ((RouteZone) routeForEdit.getZones().get(
                      routeForEdit.getZones().size() - 1)).id;
            }
            else
            {
              RouteZone zoneStart = routeForEdit.getRouteZone(newRouteLine.routeZoneIdStart);
              RouteZone zoneEnd = routeForEdit.getRouteZone(newRouteLine.routeZoneIdEnd);
              if(zoneStart != null && zoneEnd != null)
                newRouteZone.internalNumber = (short) Math.max(zoneStart.internalNumber, zoneEnd.internalNumber);
            }
          }
        }
      }
      break;
    }
    } // switch mode
    
    // Any started edit switches the other layers to buffered painting; mouseReleased and reset
    // switch them back.
    if (editState != EditState.NONE) 
    {
      monitorWindow.setPaintBuffers(this, true);
      monitorWindow.getMapPanel().getReportLayer().setPaintBuffer(true);
      monitorWindow.getMapPanel().getHistoryLayer().setPaintBuffer(true);
      monitorWindow.getMapPanel().getZonesLayer().setPaintBuffer(true);
      monitorWindow.getMapPanel().getTrackingLayer().setPaintBuffer(true);
      monitorWindow.getMapPanel().getLegendLayer().setPaintBuffer(true);
    }
    
    repaint();
  }
  
  /**
   * Finishes whatever mousePressed started. It ends with editState NONE and the other layers
   * unbuffered, except for the early returns.
   */
  @Override
  public void mouseReleased(MouseEvent evt) 
  {
    if (!evt.getSource().equals(this)) 
    {
      return;
    }
    if (popupTrigger(evt)) 
    {
      return;
    }
    if (mode == ZoneShape.NONE || (editState == EditState.NONE && javax.swing.UIManager.getInt("PRESSED_STATE_VK_ALT") == 1)) 
    {
      monitorWindow.getMapPanel().mouseReleased(evt);
      return;
    }
    
    switch (editState) 
    {
      case NEW_ZONE:
        if (newRouteZone != null) 
        {
          if(newRouteZone.type == 1) 
          {
            // Corners 0, 1 and 3 give the width (top-left to top-right) and the height (top-left
            // to bottom-left) of the dragged rectangle.
            Point pLT = viewport.transform((MapPoint)newRouteZone.getPoints().get(0));
            Point pRT = viewport.transform((MapPoint)newRouteZone.getPoints().get(1));
            Point pLB = viewport.transform((MapPoint)newRouteZone.getPoints().get(3));
            if (pLT != null && pRT != null && pLB != null) 
            {
              // Zones smaller than minWidth by minHeight on screen are dropped, so a plain
              // click does not create a zone.
              if (Math.abs(pRT.x - pLT.x) >= minWidth && Math.abs(pLB.y - pLT.y) >= minHeight) 
              {
                // The center is the zone's centroid on screen, converted back to map coordinates.
                // A line is handed to the editor only when internalNumber is 0, that is when the
                // zone was not placed between two existing zones.
                newRouteZone.setCenter(viewport.untransform(viewport.getCentroid(newRouteZone)));
                RouteLine truncatedLine = (newRouteZone.internalNumber > 0) ? null : newRouteLine;
                monitorWindow.getRoutesControl().showZoneEditor(newRouteZone, truncatedLine);
              }
            }
          }
          else if (newRouteZone.type == 2) 
          {
            // A circle whose radius on screen is below minWidth is dropped, in the same way as a
            // small polygon.
            if(viewport.getRaduisPx(newRouteZone.radius) >= minWidth)
            {
              newRouteZone.setCenter((MapPoint) newRouteZone.getPoints().get(0));
              
              // offer to snap the new circle onto a nearby zone of a visible route
              for (Map.Entry<MapPoint, List<Integer>> p : monitorWindow.getRoutesManager().getZonesByPoint().entrySet()) 
              {
                // A zone point equal to the new center is skipped, so the circle is never snapped
                // onto a zone sitting at the same point.
                if(p.getKey().equals(newRouteZone.getPoints().get(0)))
                  continue;
                 
                double len = viewport.getLenFromMapPoints(
                  p.getKey(), (MapPoint) newRouteZone.getPoints().get(0));
                
                // Candidates are points within 5, as measured by viewport.getLenFromMapPoints.
                // Among the zone ids stored at such a point, the first whose route is visible is
                // used; if none is, the point is skipped.
                if(len <= 5)
                {
                  RouteZone alienRouteZone = null;
                  Route   alienRoute = null;
                  for(int alienRouteZoneId : p.getValue())
                  {
                    alienRouteZone = monitorWindow.getRoutesManager().getRouteZone(alienRouteZoneId);
                    
                    if(alienRouteZone == null)
                      continue;
                    
                    alienRoute = monitorWindow.getRoutesManager().getRoute(alienRouteZone.routeId);
                    
                    if(alienRoute != null && alienRoute.isVisible())
                      break;
                    else
                      alienRoute = null;
                  }
                  
                  if(alienRouteZone == null || alienRoute == null)
                    continue;
                  
                  String question = UIManager.getStrings().get(1587);
                  // Both answers return, so at most one nearby zone is offered per release.
                  if (GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame, question) == JOptionPane.YES_OPTION) 
                  {
                    // Adding the other zone's point and then removing index 0 swaps the single
                    // center point, leaving a one-point list.
                    newRouteZone.getPoints().add(alienRouteZone.getPoints().get(0));
                    newRouteZone.getPoints().remove(0);
                    
                    newRouteZone.setCenter(alienRouteZone.getCenter().clone());                      
                    newRouteZone.radius = alienRouteZone.radius;
                    
                    newRouteZone.name = Arrays.copyOf(alienRouteZone.name, alienRouteZone.name.length);
                    newRouteZone.shortName = alienRouteZone.shortName;
                    newRouteZone.info = alienRouteZone.info;
                    
                    // When the user accepts, the new zone copies the other zone's center, radius
                    // and texts, and RouteFinishTask receives it with the pending line instead of
                    // the zone editor opening.
                    new RouteFinishTask(this, newRouteZone, newRouteLine);
                    
                    newRouteLine = null;
                    newRouteZone = null;
                    editState = EditState.NONE;
  
                    if (editState == EditState.NONE) 
                    {
                      monitorWindow.setPaintBuffers(this, false);
                      monitorWindow.getMapPanel().getReportLayer().setPaintBuffer(false);
                      monitorWindow.getMapPanel().getHistoryLayer().setPaintBuffer(false);
                      monitorWindow.getMapPanel().getZonesLayer().setPaintBuffer(false);
                      monitorWindow.getMapPanel().getTrackingLayer().setPaintBuffer(false);
                      monitorWindow.getMapPanel().getLegendLayer().setPaintBuffer(false);
                    }
                    
                    repaint();
                    return; 
                  }
                  else
                  {
                    // On refusal the normal editor opens for the circle as drawn.
                    RouteLine truncatedLine = (newRouteZone.internalNumber > 0) ? null : newRouteLine;
                    monitorWindow.getRoutesControl().showZoneEditor(newRouteZone, truncatedLine);
                    
                    newRouteLine = null;
                    newRouteZone = null;
                    editState = EditState.NONE;
  
                    if (editState == EditState.NONE) 
                    {
                      monitorWindow.setPaintBuffers(this, false);
                      monitorWindow.getMapPanel().getReportLayer().setPaintBuffer(false);
                      monitorWindow.getMapPanel().getHistoryLayer().setPaintBuffer(false);
                      monitorWindow.getMapPanel().getZonesLayer().setPaintBuffer(false);
                      monitorWindow.getMapPanel().getTrackingLayer().setPaintBuffer(false);
                      monitorWindow.getMapPanel().getLegendLayer().setPaintBuffer(false);
                    }
                    
                    repaint();
                    return; 
                  }
                }
              }
              // Reached when no nearby zone of a visible route was found.
              RouteLine truncatedLine = (newRouteZone.internalNumber > 0) ? null : newRouteLine;
              monitorWindow.getRoutesControl().showZoneEditor(newRouteZone, truncatedLine);
            }
          }
        }
        newRouteZone = null;
        newRouteLine = null;
        
        break;
        
      case NEW_LINE:
        if (newRouteLine != null) 
        {
          // Hovering at the release point finds the target zone. The line is completed only when
          // the release is inside that zone's center handle and the zone differs from the start
          // zone. Its points are then cleared so it runs straight between the two centers.
          hoverZoneAt(evt.getPoint());
          
          mouseLocationInRouteZoneRadiusCircle = (newRouteZone != null) ?
              getRecForFuncPoint(viewport.transform(newRouteZone.getCenter())).
                contains(evt.getPoint()) : false;
                  
          if(newRouteZone != null)
          {  
            if(newRouteZone.id != newRouteLine.routeZoneIdStart)
            {
              if(mouseLocationInRouteZoneRadiusCircle)
              {    
                newRouteLine.routeZoneIdEnd = newRouteZone.id;
                newRouteLine.getPoints().clear();
                deleteSelectedLinePoint();
              }
            }
          }
        }
        // A line that was not completed is discarded.
        newRouteLine = null;
        
        break;
        
      case MOVE_POINT_ZONE:
        // A polygon vertex or a circle's radius handle (index 1) is committed; holding control
        // commits it as a new zone.
        if (newRouteZone != null 
            && ((newRouteZone.type == 1) 
                || (newRouteZone.type == 2 && zonePointIndex == 1))) 
        {
          commitZone(newRouteZone, null, javax.swing.UIManager.getInt("PRESSED_STATE_VK_CONTROL") == 1);
        }
        break;
        
      case MOVE_POINT_LINE:
        if(routeForEdit != null)
        {
          // Outside the center handle the drag moved a line point, so the line goes to its task.
          // Otherwise the zone center moved; a circle then sends a copy of itself as it now stands
          // as positionZone.
          if(!mouseLocationInRouteZoneRadiusCircle)
          {
            deleteSelectedLinePoint();
          }
          else
          {
            RouteZone positionZone = null;
            if(newRouteZone.type == 2)
            {
              positionZone = newRouteZone.copy();
            }
            commitZone(newRouteZone, positionZone, javax.swing.UIManager.getInt("PRESSED_STATE_VK_CONTROL") == 1);
          }
        }
        break;
        
      case MOVE_ZONE:
        if (newRouteZone != null) 
        {
          // The copy is taken before the translation, so it holds the zone's previous position.
          // The translation applies the offset gathered during the drag, and resetting the offset
          // stops paint from shifting the zone a second time.
          RouteZone positionZone = newRouteZone.copy();
          viewport.translate(newRouteZone, dragOffset.x, dragOffset.y);
          dragOffset = new Point(0, 0);
          setCursor(cursorHand);
          commitZone(newRouteZone, positionZone, javax.swing.UIManager.getInt("PRESSED_STATE_VK_CONTROL") == 1);
        }
        break;
      default:
        break;
    }
    
    editState = EditState.NONE;
    
    if (editState == EditState.NONE) 
    {
      monitorWindow.setPaintBuffers(this, false);
      monitorWindow.getMapPanel().getReportLayer().setPaintBuffer(false);
      monitorWindow.getMapPanel().getHistoryLayer().setPaintBuffer(false);
      monitorWindow.getMapPanel().getZonesLayer().setPaintBuffer(false);
      monitorWindow.getMapPanel().getTrackingLayer().setPaintBuffer(false);
      monitorWindow.getMapPanel().getLegendLayer().setPaintBuffer(false);
    }
    repaint();
  }
  
  @Override
  public void mouseDragged(MouseEvent evt) 
  {
    // Drags stay with the map panel unless this layer is editing, the same pass-through rule as
    // mousePressed.
    if (!evt.getSource().equals(this)) 
    {
      return;
    }
    if (mode == ZoneShape.NONE || (editState == EditState.NONE && javax.swing.UIManager.getInt("PRESSED_STATE_VK_ALT") == 1)) 
    {
      monitorWindow.getMapPanel().mouseDragged(evt);
      return;
    }
    Point p = evt.getPoint();
    switch (mode) 
    {
    case POLYGON:
    case CIRCLE: 
    {
      monitorWindow.getMapPanel().updateMousePosition(evt.getPoint());
      switch (editState) 
      {
      case NEW_ZONE: 
      {
        if (newRouteZone != null) 
        {
          if (newRouteZone.type == 1) 
          {
            // The rectangle is mirrored around the centroid, which keeps the press point as
            // center. Centroid (100,100) with pointer (130,120) gives corners (70,80), (130,80),
            // (130,120) and (70,120).
            Point pCt = viewport.getCentroid(newRouteZone);
            if (pCt != null) 
            {
              Point pLT = new Point(pCt.x - (p.x - pCt.x), pCt.y - (p.y - pCt.y));
              Point pRT = new Point(p.x, pCt.y - (p.y - pCt.y));
              Point pRB = new Point(p.x, p.y);
              Point pLB = new Point(pCt.x - (p.x - pCt.x), p.y);
              setZonePoint(newRouteZone, pLT, 0);
              setZonePoint(newRouteZone, pRT, 1);
              setZonePoint(newRouteZone, pRB, 2);
              setZonePoint(newRouteZone, pLB, 3);
            }
          } 
          else if (newRouteZone.type == 2) 
          {
            viewport.setRadius(newRouteZone, p);
          }
        }
        break;
      }
      
      case NEW_LINE: 
      {
        if (newRouteLine != null) 
        {
          // Point 0 of a new line is its loose end and follows the pointer.
          setLinePoint(newRouteLine, p, 0);
        }
        break;
      }
      
      case MOVE_POINT_ZONE: 
      {
        if (newRouteZone != null) 
        {
          if (newRouteZone.type == 1) 
          {
            setZonePoint(newRouteZone, p, zonePointIndex);
          } 
          else if (newRouteZone.type == 2 && zonePointIndex == 1) 
          {
            viewport.setRadius(newRouteZone, p);
          }
        }
        break;
      }
      
      case MOVE_POINT_LINE: 
      {
        // The center follows the pointer only while the pointer stays inside the zone's shape, so
        // a center cannot be dragged out of its own zone.
        if(mouseLocationInRouteZoneRadiusCircle)
        {
          if ((newRouteZone != null) && viewport.getShape(newRouteZone).contains(p)) 
          {
            setZoneCenter(newRouteZone, p);
          }
        }
        else
        {
          setLinePoint(newRouteLine, p, lineIndex);
        }
        break;
      }
      
      case MOVE_ZONE: 
      {
        // The zone's points stay put during the drag; only the offset used by paint changes.
        if (dragOrigin != null) 
        {
          dragOffset = getDragOffset(evt);
        }
        break;
      }
      
      } // switch editState
      repaint();
      break;
    }
    
    } // switch mode
  }
  
  @Override
  public void mouseMoved(MouseEvent evt) 
  {
    if (!evt.getSource().equals(this)) 
    {
      return;
    }
    // Moves are forwarded while no edit mode is active or while the ALT flag is set with no edit
    // running.
    if (mode == ZoneShape.NONE || (editState == EditState.NONE && javax.swing.UIManager.getInt("PRESSED_STATE_VK_ALT") == 1)) 
    {
      monitorWindow.getMapPanel().mouseMoved(evt);
      return;
    }
    Point p = evt.getPoint();
    
    switch (mode) 
    {
    case POLYGON:
    case CIRCLE: 
    {
      Cursor cursorNew = cursorCreateZone;
      
      monitorWindow.getMapPanel().updateMousePosition(p);
      hoverLineAt(p);
      // While a popup is open its indices are left as they were, because actionPerformed reads
      // them after the menu closes.
      if (!zoneMenu.isVisible()) 
      {
        zoneSegmentIndex = findZoneSegmentAt(p);
        zonePointIndex = findZonePointAt(p);
      }
      if (!lineMenu.isVisible()) 
      {
        lineSegmentIndex = findLineSegmentAt(p);
        lineIndex = findLinePointAt(p);
      }

      // Later assignments override earlier ones, so the cursor priority runs: create, line hit,
      // hovered zone, zone vertex or edge, and finally the center handle.
      if (lineSegmentIndex != -1 || lineIndex != -1) 
      {
        cursorNew = cursorHandIndex;
      }
      hoverZoneAt(p);
      if (newRouteZone != null) 
      {
        cursorNew = cursorHand;
        if (zoneSegmentIndex != -1 || zonePointIndex != -1) 
        {
          cursorNew = cursorHandIndex;
        }
      }
      
      mouseLocationInRouteZoneRadiusCircle = (newRouteZone != null) ?
          getRecForFuncPoint(viewport.transform(newRouteZone.getCenter())).
            contains(p) : false;
      
      if(mouseLocationInRouteZoneRadiusCircle)
      {
        cursorNew = cursorHandIndex;
      }
      
      setCursor(cursorNew);
      break;
    }
    
    } // switch mode
  }
  
  @Override
  public void mouseWheelMoved(MouseWheelEvent evt) 
  {
    monitorWindow.getMapPanel().mouseWheelMoved(evt);
  }
  
  /**
   * Paints every visible route except the one under edit, which paint draws itself. While a route
   * is being edited the others are drawn at ALPHA_20. A route is skipped when its rectangle misses
   * the clip; a null rectangle or clip paints it anyway.
   */
  public void paintRoutes(MapViewport view, Graphics2D g2)
  {
    RouteEditLayer editLayer     = monitorWindow.getMapPanel().getRoutesLayer();
    Shape          viewportClip  = g2.getClip();
    Composite      cmpBackup     = g2.getComposite();
    
    if(editLayer.getRouteForEdit() != null)
    {
      g2.setComposite(ALPHA_20);
    }
    
    Route[] routes = monitorWindow.getRoutesManager().toRouteArray();
    for (Route route:routes) 
    {
      Rectangle2D.Double routeShape = view.getRectForRoute(route);
      if (!route.isVisible() || 
        (editLayer.getRouteForEdit() != null && editLayer.getRouteForEdit().id == route.id)) 
      {
          continue;
      }
      
      if (viewportClip == null || routeShape == null || viewportClip.intersects(routeShape)) 
      {  
        paintRoute(view, route, null, null, g2);
      }
    }
    g2.setComposite(cmpBackup); 
  }
  
  /**
   * Drawing happens in three passes (the line path, then zone shapes and center markers, then
   * number labels) so labels are never covered. When movedZone and offset are given, that zone's
   * shape, label, marker and line ends are shifted by the offset, so a zone being dragged carries
   * its lines along.
   */
  public void paintRoute(MapViewport vport, final Route route, RouteZone movedZone, Point offset, Graphics2D g2) 
  {
    if (route != null) 
    {
      Stroke baseStroke = g2.getStroke();
      Shape clip = g2.getClip();
      RouteChecker rMgr = monitorWindow.getRoutesManager();
      
      final List lines = route.getLines();
      final List zones = route.getZones();
      
      if (rMgr != null && zones != null && !zones.isEmpty()) 
      {  
        RouteZone zone = null;
        
        List<Object[]> shapeList = new ArrayList<Object[]>();
        List<Object[]> labelsDrawList = new ArrayList<Object[]>();
        
        g2.setFont(UIManager.getFontDelta(5, Font.BOLD));
        FontMetrics mt = g2.getFontMetrics();
        
        GeneralPath linesPath = new GeneralPath();
        
        Object[] routeLines = lines.toArray();
        int length;
        
        length = routeLines.length;
        for (int i=0;i<length;i++) 
        {
          RouteLine line = (RouteLine) routeLines[i];
          RouteZone zoneStart = rMgr.getRouteZone(line.routeZoneIdStart);
          RouteZone zoneEnd = rMgr.getRouteZone(line.routeZoneIdEnd);
          
          Point p1, p2;
          
          if(zoneStart != null)
          {
            p1 = vport.transform(zoneStart.getCenter());
            
            if (offset != null && movedZone != null && zoneStart.id == movedZone.id) 
            {
              p1.translate(offset.x, offset.y);
            }
            
            linesPath.moveTo(p1.x, p1.y);
            
            if(!line.getPoints().isEmpty())
            {
              Object[] lineMapPos = line.getPoints().toArray();
              for (Object obj : lineMapPos) 
              {
                MapPoint lineMapPoint = (MapPoint) obj;
                p2 = vport.transform(lineMapPoint);


                linesPath.lineTo(p2.x, p2.y);

                // Line point handles are drawn only at scale step index 4 or below.
                if (vport.getScaleStepIndex() <= 4) 
                {
                  g2.setColor(route.getLineColor());
                  
                  Rectangle rec = getRecForFuncPoint(p2);
  
                  g2.fillRoundRect(rec.x, rec.y, rec.width, rec.height, strokeWidth, strokeWidth);
                }
              }
            }
            
            if(zoneEnd != null)
            {
              p2 = vport.transform(zoneEnd.getCenter());
              if (offset != null && movedZone != null && zoneEnd.id == movedZone.id) 
              {
                p2.translate(offset.x, offset.y);
              }
              linesPath.lineTo(p2.x, p2.y);
            }
          }  
        }
        
        Object[] zonesArray = zones.toArray();
        length = zonesArray.length;
        for (int j=0;j<length;j++) 
        {
          zone = (RouteZone) zonesArray[j];
          Rectangle2D.Double nameRect = vport.getRectForRouteZone(zone);
          
          Shape shape = null;
          
          // the center marker is drawn only for zones whose number label fits
          boolean needPaint = false;  
          if (clip == null || nameRect == null || clip.intersects(nameRect)) 
          {
            // The moved zone's shape receives the negated drag offset.
            if (offset != null && movedZone != null && zone.id == movedZone.id) 
            {
              shape = vport.getShape(zone, new Point(-offset.x, -offset.y));
            } 
            else 
            {
              shape = vport.getShape(zone);
            }
          }
          
          if (shape != null) 
          {
            shapeList.add(new Object[] { shape, route.getLineColor(), route.getFillColor() });
          }
          
          if (nameRect != null) 
          {
            // Labels are centered in the zone's rectangle. With font height 17, leading 0 and
            // descent 4, h is 9; a 20-pixel-high rectangle at y 0 puts the baseline at 5.5 + 9 =
            // 14.5. A label that does not fit is not drawn, and neither is the center marker.
            int     h = mt.getHeight() - mt.getLeading() - mt.getDescent()*2;
            int     w = mt.stringWidth(String.valueOf(zone.internalNumber));
            float   x, y;
  
            if (nameRect.width > w && nameRect.height > h) 
            {
              needPaint = true;
              x = (float) (nameRect.x + (nameRect.width - w) / 2);
              y = (float) (nameRect.y + (nameRect.height - h) / 2 + h);
              
              if (offset != null && movedZone != null && zone.id == movedZone.id) 
              {
                x+=offset.x;
                y+=offset.y;
              }
              
              labelsDrawList.add(new Object[]{String.valueOf(zone.internalNumber), x, y});
            }
          }
          
          if(needPaint)
          {
            Point2D.Double p = vport.transform2D(zone.getCenter());
            
            if (offset != null && movedZone != null && zone.id == movedZone.id) 
            {
              p.x+=offset.x;
              p.y+=offset.y;
            }
            
            // The marker is a white circle of diameter strokeWidth, shifted by half its size so it
            // sits centered on the zone's center.
            double half = strokeWidth / 2d;
            p.x -= half;
            p.y -= half;
            
            Shape ellipse = new Ellipse2D.Double(p.x, p.y, strokeWidth, strokeWidth);
            shapeList.add(new Object[]{ellipse, null, colorWhite});
          }
        }
        
        g2.setColor(route.getLineColor());
        g2.setStroke(new BasicStroke(1.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        g2.draw(linesPath);
        g2.setStroke(baseStroke);
        
        for(Object[] shapeList_i : shapeList)
        {
          paintShape((Shape) shapeList_i[0], (Color) shapeList_i[1], (Color) shapeList_i[2], g2);
        }
        
        for(Object[] labels_i : labelsDrawList)
        {
          // Six white copies, offset by one pixel, draw an outline behind the red number so it
          // stays readable over any fill.
          g2.setColor(Color.WHITE);
          g2.drawString((String)labels_i[0], ((Float)labels_i[1]).floatValue() - 1, ((Float)labels_i[2]).floatValue() - 1);
          g2.drawString((String)labels_i[0], ((Float)labels_i[1]).floatValue() - 1, ((Float)labels_i[2]).floatValue() + 1);
          g2.drawString((String)labels_i[0], ((Float)labels_i[1]).floatValue(),     ((Float)labels_i[2]).floatValue() - 1);
          g2.drawString((String)labels_i[0], ((Float)labels_i[1]).floatValue(),     ((Float)labels_i[2]).floatValue() + 1);
          g2.drawString((String)labels_i[0], ((Float)labels_i[1]).floatValue() + 1, ((Float)labels_i[2]).floatValue() - 1);
          g2.drawString((String)labels_i[0], ((Float)labels_i[1]).floatValue() + 1, ((Float)labels_i[2]).floatValue() + 1);
          g2.setColor(Color.RED);
          g2.drawString((String)labels_i[0], ((Float)labels_i[1]).floatValue(), ((Float)labels_i[2]).floatValue());
        }
      }
      
      // Edit handles are drawn only for a moved zone with a non-zero id that belongs to this
      // route. They sit at the same places findZonePointAt tests: every polygon vertex, or a
      // single point the radius to the right of a circle's first point.
      if(movedZone != null && movedZone.id != 0 && movedZone.routeId == route.id)
      {
        Point p;
        g2.setColor(colorWhite);
        if (movedZone.type == 1) 
        {
          Object[] movedZoneMapPoints = (movedZone.getPoints()).toArray();
          
          for(Object obj : movedZoneMapPoints)
          {
            MapPoint mapPos = (MapPoint)obj;
            p = vport.transform(mapPos);
            
            if(p == null)
              continue;
            
            if (offset != null) 
            {
              p.translate(offset.x, offset.y);
            }
            
            Rectangle rec = getRecForFuncPoint(p);
            g2.fillRoundRect(rec.x, rec.y, rec.width, rec.height, strokeWidth, strokeWidth);
          }
        }
        else if (movedZone.type == 2) 
        {  
          // The return ends the whole method; nothing else is drawn after these handles.
          if ((movedZone.getPoints()).size() < 1) return;
          MapPoint mapPos = (MapPoint) movedZone.getPoints().get(0);
          p = vport.transform(mapPos);
          
          if(p == null)
            return;
          
          p.translate(vport.getRaduisPx(movedZone.radius), 0);
          
          if (offset != null) 
          {
            p.translate(offset.x, offset.y);
          }
          Rectangle rec = getRecForFuncPoint(p);
          g2.fillRoundRect(rec.x, rec.y, rec.width, rec.height, strokeWidth, strokeWidth);
        }
      }
    }
  }
  
  @Override
  public void paint(Graphics g) 
  {
    if (!isVisible()) 
    {
      return;
    }
    
    // A change in size counts as a pending repaint, so the buffer is redrawn at the new size.
    if (bufferImage == null || bufferImage.getWidth() != getWidth() || bufferImage.getHeight() != getHeight()) 
    {
      repaintBuffer++;
    }
    
    bufferImage = getBufferedImageFromHeap();
    if (bufferImage == null) {
      return;
    }
    
    // With buffered painting on, the image is redrawn only when a repaint is pending and the clip
    // is absent or covers the whole layer or its visible part; otherwise the last image is drawn
    // unchanged.
    boolean paintBuffer = (isPaintBuffer() 
                             && repaintBuffer > 0 
                             && (g.getClip() == null 
                                   || EqualsSizes(g.getClip(), getSize()) 
                                   || EqualsSizes(g.getClip(), getParentVisibleSize())));
    
    if (!isPaintBuffer() || paintBuffer) 
    {
      if (repaintBuffer > 0) repaintBuffer = 0;
      
      int width = getWidth();
      int height = getHeight();
      Graphics2D g2 = bufferImage.createGraphics();
      
      g2.setRenderingHints(RenderingHints);
      g2.setClip(g.getClip());
      
      Composite oldComposite = g2.getComposite();
      g2.setColor(COLOR_TRANSPARENT);
      // Filling with the Src composite replaces every pixel, clearing the old image to transparent
      // instead of blending over it.
      g2.setComposite(AlphaComposite.Src);
      g2.fillRect(0, 0, width, height);
      g2.setComposite(oldComposite);
      
      {
        // The drag offset is passed only after a zone drag has set dragOrigin.
        paintRoute(viewport, routeForEdit, newRouteZone, dragOrigin != null ? dragOffset : null, g2);
        
        if (newRouteZone != null) 
        {
          if (editState == EditState.NEW_ZONE) 
          {
            if (routeForEdit != null) 
            {
              // A zone being created is drawn through the legend layer, since the route's zone
              // list does not contain it, followed by the pending line from its start zone center
              // to the line's first point.
              monitorWindow.getMapPanel().getLegendLayer().paintShape(viewport.getShape(newRouteZone), routeForEdit.getLineColor(), routeForEdit.getFillColor(), g2);
              
              if (newRouteLine != null) 
              {
                GeneralPath lineShape = new GeneralPath();

                RouteZone zoneStart = monitorWindow.getRoutesManager().getRouteZone(newRouteLine.routeZoneIdStart);
                if(zoneStart != null)
                {
                  Point p = viewport.transform(zoneStart.getCenter());
                  lineShape.moveTo(p.x, p.y);
                }

                // A pending line without points throws IndexOutOfBoundsException here and is then
                // not drawn.
                try
                {
                  Point p = viewport.transform((MapPoint) newRouteLine.getPoints().get(0));

                  lineShape.lineTo(p.x, p.y);
                  monitorWindow.getMapPanel().getLegendLayer().paintShape(lineShape, routeForEdit.getLineColor(), null, g2);
                }
                catch(IndexOutOfBoundsException e){}
              }
            }
          } 
          else if (editState == EditState.NEW_LINE) 
          {
            if (newRouteLine != null) 
            {
              GeneralPath lineShape = new GeneralPath();
              
              RouteZone zoneStart = monitorWindow.getRoutesManager().getRouteZone(newRouteLine.routeZoneIdStart);
              if(zoneStart != null)
              {
                Point p = viewport.transform(zoneStart.getCenter());
                lineShape.moveTo(p.x, p.y);
              }
              try
              {
                Point p = viewport.transform((MapPoint) newRouteLine.getPoints().get(0));
                lineShape.lineTo(p.x, p.y);
                monitorWindow.getMapPanel().getLegendLayer().paintShape(lineShape, routeForEdit.getLineColor(), null, g2);
              }
              catch(IndexOutOfBoundsException e)
              {}
            }
          }
        }
      
        g2.setComposite(oldComposite);
        g2.dispose();
      }
    }
    
    if (bufferImage != null)   
      g.drawImage(bufferImage, 0, 0, null);
  }
  
  @Override
  public void destroy() {
    super.destroy();
    monitorWindow.removeKeyDispatcher(this);
  }
}
