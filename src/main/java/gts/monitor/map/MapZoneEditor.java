/*
 * Lets the user draw, reshape, move and delete map zones on a layer placed over the map panel, and
 * paints zone profiles with their names. A press picks an edit state from what lies under the
 * cursor: a vertex, an edge, a zone body or empty map. A drag then reshapes the geometry or only
 * offsets its drawing, and a release commits the change. With a profile set, a release schedules a
 * delayed save; without one, it calls onZoneChanged. Hover indexes set in mouseMoved are shared
 * state that mousePressed, popupTrigger and actionPerformed read. When no edit mode is active, or
 * Alt is held while idle, input goes to the map panel.
 */
package gts.monitor.map;

import gts.client.swing.GDialog;
import gts.client.swing.GOptionPane;
import gts.client.swing.GPopupMenu;
import gts.client.swing.GThread;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.agrocache.AgroOrderItem;
import gts.common.map.MapPoint;
import gts.common.map.MapViewport;
import gts.common.report.ReportLoader;
import gts.common.zones.Zone;
import gts.common.zones.ZonesProfile;
import app.monitor.MainMonitorPanel;
import gts.monitor.reports.ReportIntervalTabsPanel;
import gts.monitor.reports.ReportSettingPanel04;
import gts.monitor.zonelinks.ZoneMonitorPanel;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.KeyEventDispatcher;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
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
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

public class MapZoneEditor extends MapLayerBase implements KeyEventDispatcher, ActionListener, MouseListener, MouseMotionListener, MouseWheelListener
{    
    /**
     * Each popup menu item carries one of these action commands, and actionPerformed switches on
     * them.
     */
    public static final String ZONE_EDIT_ACTION = "ACTION_ZONE_EDIT";
    public static final String ZONE_DELETE_ACTION = "ACTION_ZONE_DEL";
    public static final String ZONE_POINT_DELETE_ACTION = "ACTION_ZONE_POINT_DEL";
    public static final String ZONE_CUT_TO_NEW_ZONE_ACTION = "ACTION_ZONE_CUT_TO_NEW_ZONE";
    
    /**
     * Owning panel, used to reach the map panel, the zone controls, the reports panel and the
     * history map.
     */
    MainMonitorPanel monitor;
    /**
     * Holds four items and a separator. popupTrigger enables items by their position in
     * getSubElements, and that list skips the separator, so positions 0 to 3 are edit, delete,
     * point delete and cut; inserting an item shifts those positions.
     */
    private JPopupMenu zoneMenu;    
    /**
     * NONE makes the layer forward input and sit behind the map layer; POLYGON or CIRCLE turns
     * editing on and brings it to the front.
     */
    private ZoneShape editMode = ZoneShape.NONE;
    /**
     * When non-null, hover and hit tests run over this profile's zones and edits are saved through
     * scheduleZoneUpdate; when null, only selectedZone is edited and each change goes straight to
     * onZoneChanged.
     */
    private ZonesProfile zoneProfile;
    /**
     * Zone whose vertex handles are painted and that the mouse handlers, the Delete key and the
     * menu actions change.
     */
    Zone selectedZone;
    /**
     * At most one pending save; while it exists, a later change only calls resetTimer on it
     * instead of starting another.
     */
    GThread zoneUpdateTimer;
    /**
     * Area calculation thread for kind 1 zones; onZoneChanged destroys the old one before starting
     * a new one.
     */
    GThread zoneTask;
    
    /**
     * Press location when a zone move starts; while it is non-null, paint draws the selected zone
     * shifted by dragOffset and toLocalPoint measures from it.
     */
    private Point dragOrigin;
    /**
     * Cursor offset from dragOrigin during a MOVE_ZONE drag. It only shifts the drawing until
     * mouseReleased applies it through viewport.translate and resets it to 0,0.
     */
    private Point dragOffset = new Point(0, 0);
    /**
     * Ring index to move on its own when Ctrl is held on a kind 3 zone; -1 moves the whole zone.
     * It also reaches paintZone as selectedFuncIndex.
     */
    private int movingPointIndex = -1;
    /**
     * {ring, vertex} of the vertex painted red; the Delete key removes it, and Shift with a press
     * inserts a new vertex after it.
     */
    private int[] selectedPointIndex;
    /**
     * {ring, vertex} from findVertexAt for the cursor position. For a kind 2 zone it is {0, 1},
     * which marks the radius handle.
     */
    private int[] hoverPointIndex;
    /**
     * Copy of hoverPointIndex made when the popup opens, so the point delete action removes the
     * vertex that was under the cursor at that moment.
     */
    private int[] deletePointIndex;
    /**
     * {ring, j} from findEdgeAt, meaning the edge from vertex j to the next vertex.
     */
    private int[] hoverEdgeIndex;
    /**
     * From findZoneAt: {zone index in the profile, ring index}, or {-1, -1} when no profile is
     * set.
     */
    private int[] hoverZoneIndex;
    /**
     * Time of a press on a vertex. mouseReleased compares the elapsed time with 500 to tell a
     * quick click from a held drag.
     */
    private long pressTime;

    /**
     * Wires the layer to the monitor's key dispatching and builds the zone popup menu; the layer
     * is also its own mouse, motion and wheel listener.
     */
    public MapZoneEditor(final MainMonitorPanel monitor) 
    {
        this.monitor = monitor;
        super(monitor.getViewport());
        
        // destroy undoes this registration, so the monitor stops sending keys to a layer that is
        // gone.
        monitor.addKeyDispatcher(this);
        
        zoneMenu = new GPopupMenu();
        
        // Menu labels come from the UI string table; the order of the adds fixes the positions
        // popupTrigger relies on.
        JMenuItem menuItem = zoneMenu.add(UIManager.getStrings().get(337));
        menuItem.setActionCommand(ZONE_EDIT_ACTION);
        menuItem.addActionListener(this);
        menuItem = zoneMenu.add(UIManager.getStrings().get(338));
        menuItem.setActionCommand(ZONE_DELETE_ACTION);
        menuItem.addActionListener(this);
        menuItem = zoneMenu.add(UIManager.getStrings().get(904));
        menuItem.setActionCommand(ZONE_POINT_DELETE_ACTION);
        menuItem.addActionListener(this);
        zoneMenu.addSeparator();
        menuItem = zoneMenu.add(UIManager.getStrings().get(1574));
        menuItem.setActionCommand(ZONE_CUT_TO_NEW_ZONE_ACTION);
        menuItem.addActionListener(this);
        
        // Each mouse handler first checks that the event source is this layer and ignores events
        // that come from other components.
        addMouseListener(this);
        addMouseMotionListener(this);        
        addMouseWheelListener(this);
    }
    
    /**
     * Gets zone profile.
     */
    public ZonesProfile getZoneProfile()
    {
        return zoneProfile;
    }
    
    /**
     * Sets zone profile.
     */
    public void setZoneProfile(ZonesProfile zoneProfile)
    {
        this.zoneProfile = zoneProfile;
    }
    
    /**
     * Gets selected zone.
     */
    public Zone getSelectedZone()
    {
        return selectedZone;
    }
    
    /**
     * Sets selected zone.
     */
    public void setSelectedZone(Zone selectedZone)
    {
        // Any change of zone, or null on either side, clears the vertex, edge and selection
        // indexes, because they point into the old zone's rings. hoverZoneIndex is kept unless the
        // selection is cleared, because mouseMoved sets it just before it selects the hovered
        // zone.
        if(this.selectedZone == null || selectedZone == null || !this.selectedZone.equals(selectedZone))
        {
            if(selectedZone == null) hoverZoneIndex = null;
            selectedPointIndex = null;
            hoverPointIndex = null;
            hoverEdgeIndex = null;

            // An open menu is hidden because its actions would now apply to a different zone.
            if(zoneMenu.isVisible()) zoneMenu.setVisible(false);
        }
        this.selectedZone = selectedZone;
        
        // Keeps the zone control's selection in step with the hovered profile entry, using the
        // zone index in hoverZoneIndex[0].
        if(selectedZone != null && hoverZoneIndex != null)
        {
            monitor.getZonesControl().setSelectedZone(hoverZoneIndex[0]);
        }
    }
    
    /**
     * Gets selected point index.
     */
    public int[] getSelectedPointIndex()
    {
        return selectedPointIndex;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) 
    {
        // Runs the menu command against selectedZone, plus hoverZoneIndex or deletePointIndex as
        // they stood when the menu opened.
        switch(e.getActionCommand())
        {
            case ZONE_EDIT_ACTION:
            {
                // Opens the zone editor dialog for the selected zone within the current profile.
                monitor.getZonesControl().showEditor(zoneProfile, selectedZone);
                
                break;
            }
            case ZONE_DELETE_ACTION:
            {
                // Delete shape
                if(selectedZone.kind == 3 && selectedZone.getRings().size() > 1)
                {
                    // On a multi-ring zone, delete removes only the hovered ring. An out-of-range
                    // ring index is caught, and the zone is then left unchanged.
                    try
                    {
                        selectedZone.getRings().remove(hoverZoneIndex[1]);
                        // With one ring left, the zone drops back to kind 1 so the single-ring
                        // paths apply. Example: 3 rings become 2 and stay kind 3; 2 rings become 1
                        // and turn into kind 1.
                        if(selectedZone.getRings().size() == 1) selectedZone.kind = 1;
                        scheduleSelectedZone();
                        repaint();
                    }
                    catch(IndexOutOfBoundsException ex)
                    {
                    }
                }
                // Delete zone
                else if(zoneProfile != null)
                {
                    // The whole zone is deleted only after a yes answer, and the removal is handed
                    // to startZoneDeletion.
                    if(GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame, UIManager.getStrings().get(338) + "?") == JOptionPane.OK_OPTION)
                    {
                        startZoneDeletion(selectedZone);
                    }
                }
                else
                {
                    // Without a profile there is nothing to delete on the server, so the zone is
                    // only deselected and the displays are refreshed.
                    setSelectedZone(null);
                    
                    if(monitor.getMode() == 2)
                    {
                        ReportLoader reportLoader = monitor.getReportsPanel().getCurrentReport();
                        if(reportLoader != null && reportLoader instanceof ReportIntervalTabsPanel)
                        {
                            ReportSettingPanel04 reportSetting04Panel = (ReportSettingPanel04)((ReportIntervalTabsPanel)reportLoader).getReportSource();
                            // selectedZone was set to null two steps earlier, so the report source
                            // receives null and the refreshed report drops the zone filter.
                            reportSetting04Panel.setSelectedZone(selectedZone);
                        }
                        monitor.getReportsPanel().refreshCurrentReport();
                    }
                    repaint();
                    // Turns buffered painting off for this layer now that the selection is gone.
                    monitor.setPaintBuffers(this, false);
                }
                
                break;
            }
            case ZONE_POINT_DELETE_ACTION:
            {
                // A null point skips the on-path test in removePoint, so the vertex goes whenever
                // its ring still has more than three points.
                if(removePoint(selectedZone, null, deletePointIndex))
                {
                    if(selectedPointIndex != null)
                    {
                        // Keeps the selection on the same vertex after the removal. Example:
                        // selected {0,5} and deleted {0,2} give {0,4}. Deleting the selected
                        // vertex itself clears the selection. Only the vertex positions are
                        // compared here.
                        if(deletePointIndex[1] < selectedPointIndex[1])
                            selectedPointIndex = new int[]{selectedPointIndex[0], selectedPointIndex[1] > 0 ? selectedPointIndex[1] - 1 : 0};
                        else if(deletePointIndex[1] == selectedPointIndex[1]) selectedPointIndex = null;
                    }

                    hoverPointIndex = null;
                    deletePointIndex = null;
                    repaint();
                    // A profile zone is saved after the timer delay; a zone without a profile only
                    // updates its area and the report.
                    if(zoneProfile != null)
                    {
                        scheduleSelectedZone();
                    }
                    else
                    {
                        onZoneChanged(selectedZone);
                    }
                }

                break;
            }
            case ZONE_CUT_TO_NEW_ZONE_ACTION:
            {
                // Cut to new zone
                if(selectedZone.kind == 3 && selectedZone.getRings().size() > 1)
                {
                    // Cut applies only to a multi-ring zone; a bad ring index is caught and
                    // nothing changes.
                    try
                    {
                        // The new zone starts from the selected zone's broker zone, gets id 0 and
                        // kind 1, and its rings are replaced by the hovered ring alone.
                        Zone newZone = new Zone(selectedZone.getBrokerZone());
                        newZone.id = 0;
                        newZone.kind = 1;
                        newZone.getRings().clear();
                        // The same ring list object is added, not a copy, so until the removal
                        // below both zones hold that list.
                        newZone.getRings().add(selectedZone.getRings().get(hoverZoneIndex[1]));
                        // The ring leaves the original zone only when the editor returns
                        // ACTION_OK; on any other result the original zone keeps all its rings.
                        if(monitor.getZonesControl().showEditor(zoneProfile, newZone).equals("ACTION_OK"))
                        {
                            selectedZone.getRings().remove(hoverZoneIndex[1]);
                            if(selectedZone.getRings().size() == 1) selectedZone.kind = 1;
                            scheduleSelectedZone();
                        }
                    }
                    catch(IndexOutOfBoundsException ex)
                    {
                    }
                }
                
                break;
            }
        }
    }

    /**
     * Appends a point to the last part of the zone.
     */
    private void addPoint(Zone zone, Point point)
    {
        // Converts the screen point to map coordinates and appends it to the last ring, which is
        // the ring being drawn. A point that untransform cannot map is ignored.
        if(zone == null || zone.getRings().isEmpty() || point == null) return;
        
        MapPoint p = viewport.untransform(point);
        if(p == null) return;
        zone.setDirty(true);
        ((List)zone.getRings().get(zone.getRings().size() - 1)).add(p);
    }
    
    /**
     * Inserts a point at the given part and position of the zone.
     */
    private boolean insertPoint(Zone zone, Point point, int[] index)
    {
        // index is {ring, position}. The point is converted to map coordinates and inserted at
        // that position, pushing later vertices up by one.
        if(zone == null || point == null || index == null || index.length != 2) return false;
        
        MapPoint p = viewport.untransform(point);
        if(p == null) return false;
        
        // Refuses the insert when the point already lies on a handle of a vertex in the same ring,
        // so two vertices do not pile up on one spot.
        int[] i = findVertexAt(zone, point);
        if(i != null && i.length == 2 && i[0] == index[0]) return false;
        
        try
        {
            zone.setDirty(true);
            ((List)zone.getRings().get(index[0])).add(index[1], p);
            return true;
        }
        catch(IndexOutOfBoundsException ex)
        {
            return false;
        }
    }
    
    /**
     * Removes a point of the zone if the part keeps more than three points.
     */
    private boolean removePoint(Zone zone, Point point, int[] index)
    {
        // Only kind 1 and kind 3 rings can lose vertices, and a ring never drops below three
        // points.
        if(zone == null || index == null || index.length != 2) return false;
        
        if(zone.kind == 1 || zone.kind == 3)
        {
            // With a point given, the vertex is removed only when the point lies on the segment
            // joining its two neighbours, with wrap-around. Example in a 5-point ring: index 0
            // checks vertices {4,1}, and index 4 checks {3,0}.
            if(point == null || isPointOnPath(point, index[0], new int[]{index[1] != 0 ? index[1] - 1 : ((List)zone.getRings().get(index[0])).size() - 1, index[1] == ((List)zone.getRings().get(index[0])).size() - 1 ? 0 : index[1] + 1}))
            {
                // The ring must have more than three points, so a triangle always keeps all of its
                // vertices.
                if(((List)zone.getRings().get(index[0])).size() > 3)
                {
                    try
                    {
                        zone.setDirty(true);
                        ((List)zone.getRings().get(index[0])).remove(index[1]);
                        return true;
                    }
                    catch(IndexOutOfBoundsException ex)
                    {
                        return false;
                    }
                }
                else return false;
            }
            else return false;
        }
        else return false;
    }
    
    /**
     * Moves a point of the zone to the given screen position.
     */
    private boolean movePoint(Zone zone, Point point, int[] index)
    {
        // Replaces the vertex at {ring, vertex} with the map position of the screen point.
        // Dragging uses this for a single vertex, and drawing uses it for the four rectangle
        // corners.
        if(zone == null || point == null || index == null || index.length != 2) return false;
        
        MapPoint p = viewport.untransform(point);
        if(p == null) return false;
        
        try
        {
            zone.setDirty(true);
            ((List)zone.getRings().get(index[0])).set(index[1], p);
            return true;
        }
        catch(IndexOutOfBoundsException ex)
        {
            return false;
        }
    }
    
    /**
     * Gets the index into <code>Zone</code> of the vertex containing the specified point in this shape.
     */
    private int[] findVertexAt(Zone zone, Point point)
    {        
        // Tests the handle rectangle of each vertex, ring by ring, and returns the first {ring,
        // vertex} whose handle contains the point. Vertices that cannot be placed on screen are
        // skipped.
        if(zone == null || zone.getRings().isEmpty()) return null;
        
        if(zone.kind == 1 || zone.kind == 3)
        {
            Object[] funcList = zone.getRings().toArray();
            for(int i = 0; i < funcList.length; i++)
            {
                Object[] points = ((List)funcList[i]).toArray();
                for(int j = 0; j < points.length; j++)
                {
                    Point p = viewport.transform((MapPoint)points[j]);
                    if(p != null)
                    {
                        Shape s = getRecForFuncPoint(p);
                        if(s.contains(point))
                        {
                            return new int[]{i, j};
                        }
                    }
                }
            }
        }
        else if(zone.kind == 2 && ((List)zone.getRings().get(0)).size() >= 1)
        {
            // A circle has a single handle, drawn at its right edge: the centre shifted right by
            // the radius in pixels. A hit returns {0, 1}, which mouseDragged treats as the radius
            // handle.
            Point p = viewport.transform((MapPoint)((List)zone.getRings().get(0)).get(0));
            if(p != null)
            {
                Rectangle s = getRecForFuncPoint(p);
                s.translate(viewport.getRaduisPx(zone.radius), 0);
                if(s.contains(point))
                {
                    return new int[]{0, 1};
                }
            }
        }
        
        return null;
    }
    
    /**
     * Gets the vertex index before or at which to break the line.
     */
    private int[] findEdgeAt(Zone zone, Point point)
    {
        // Each ring is treated as closed: edge j runs to vertex j + 1, and the last edge runs back
        // to vertex 0. The result {ring, j} leads mousePressed to insert at position j + 1.
        if(zone == null || (zone.kind != 1 && zone.kind != 3) || zone.getRings().isEmpty()) return null;
        
        Object[] funcList = zone.getRings().toArray();        
        for(int i = 0; i < funcList.length; i++)
        {
            Object[] points = ((List)funcList[i]).toArray();
            for(int j = 0; j < points.length; j++)
            {
                Point p1 = viewport.transform((MapPoint)points[j]);
                Point p2 = viewport.transform((MapPoint)points[j == points.length - 1 ? 0 : j+1]);
                if(containsPointInLine(point, p1, p2))
                {
                    return new int[]{i, j};
                }
            }
        }
        
        return null;
    }
    
    /**
     * Always reads selectedZone, whatever zone the caller passed, and checks the point against
     * each consecutive pair in pointIndexes. An index that is out of range only skips that
     * segment.
     */
    private boolean isPointOnPath(Point point, int funcIndex, int[] pointIndexes)
    {
        if(selectedZone == null || selectedZone.getRings().isEmpty() || funcIndex < 0 || funcIndex >= selectedZone.getRings().size() || point == null || pointIndexes == null || pointIndexes.length == 0) return false;
        
        for(int i = 0; i < pointIndexes.length - 1; i++)
        {
            try
            {
                Point p1 = viewport.transform((MapPoint)((List)selectedZone.getRings().get(funcIndex)).get(pointIndexes[i]));
                Point p2 = viewport.transform((MapPoint)((List)selectedZone.getRings().get(funcIndex)).get(pointIndexes[i + 1]));
                if(containsPointInLine(point, p1, p2))
                {
                    return true;
                }
            }
            catch(IndexOutOfBoundsException ex)
            {
            }
        }
        
        return false;
    }
    
    /**
     * Finds the zone under the point, widened by the tolerance in pixels.
     */
    public int[] findZoneAt(Point point, int tolerance)
    {
        // Without a profile, only selectedZone is tested, and a hit returns {-1, -1}. With a
        // profile, the result is {zone index, ring index} of the first hit in list order; a circle
        // returns ring 0.
        Object[] zonesProfileList = zoneProfile != null ? zoneProfile.getZones().toArray() : null;
        if(zonesProfileList == null)
        {
            if(selectedZone != null)
            {
                if(selectedZone.kind == 1)
                {
                    List polygonList = viewport.getPolygon(selectedZone);
                    for(int i = 0; i < polygonList.size(); i++)
                    {
                        Shape shape = (Shape)polygonList.get(i);        
                        Area area = new Area(shape);
                        if(tolerance > 0)
                        {
                            // Buffered Polygon

                            Rectangle bounds = area.getBounds();

                            // The tolerance grows the polygon about its bounds centre: translate
                            // to the centre, scale, then translate back. These steps compose in
                            // that order, so the centre stays fixed.
                            AffineTransform tx = new AffineTransform();
                            tx.setToTranslation(bounds.getCenterX(), bounds.getCenterY());
                            // Example: bounds 200x100 and tolerance 4 give ratios 0.02 and 0.04,
                            // so the scale is 1.04. The shape then reaches 208x104, which is 4 px
                            // more on each side horizontally and 2 px more vertically.
                            double scale = 1.0 + Math.max(CommonUtils.roundTo((double)tolerance / bounds.getWidth(), 2), CommonUtils.roundTo((double)tolerance / bounds.getHeight(), 2));
                            tx.scale(scale, scale);
                            tx.translate(-bounds.getCenterX(), -bounds.getCenterY());
                            area.transform(tx);
                        }
                        if(area.contains(point))
                        {
                            return new int[]{-1, -1};
                        }
                    }
                }

                if(selectedZone.kind == 2)
                {
                    Point p = viewport.transform((MapPoint)((List)selectedZone.getRings().get(0)).get(0));
                    if(p != null)
                    {
                        // The hit ellipse uses the pixel radius plus the tolerance, doubled to a
                        // diameter, and then moves the top-left corner up and left by half of it.
                        // Example: radius 30 and tolerance 4 give d = 68 and a box from the centre
                        // minus 34.
                        int d = viewport.getRaduisPx(selectedZone.radius);
                        if(tolerance > 0)
                        {
                            d += tolerance;
                        }
                        d *= 2;
                        p.translate(-d/2, -d/2);
                        Shape shape = new Ellipse2D.Double(p.x, p.y, d, d);
                        if(shape.contains(point))
                        {
                            return new int[]{-1, -1};
                        }
                    }
                }
            }
        }
        else
        {
            // Zones whose map rectangle lies outside the visible map are skipped early. A zone
            // with no rectangle is still tested.
            Rectangle2D.Double mapRect = viewport.getMapRect();
            for(int i = 0; i < zonesProfileList.length; i++)
            {
                Zone zone = (Zone)zonesProfileList[i];
                if(zone.getRings().isEmpty()) continue;
                Rectangle2D.Double rz = viewport.getMapRectForZone(zone);
                if(rz != null && !CommonUtils.intersects(mapRect, rz)) continue;
                if(zone.kind == 1 || zone.kind == 3)                
                {
                    List polygonList = viewport.getPolygon(zone);
                    if(polygonList != null && !polygonList.isEmpty())
                    {
                        for(int j = 0; j < polygonList.size(); j++)
                        {
                            Shape shape = (Shape)polygonList.get(j);        
                            Area area = new Area(shape);
                            if(tolerance > 0)
                            {
                                // Buffered Polygon

                                Rectangle bounds = area.getBounds();

                                AffineTransform tx = new AffineTransform();
                                tx.setToTranslation(bounds.getCenterX(), bounds.getCenterY());
                                double scale = 1.0 + Math.max(CommonUtils.roundTo((double)tolerance / bounds.getWidth(), 2), CommonUtils.roundTo((double)tolerance / bounds.getHeight(), 2));
                                tx.scale(scale, scale);
                                tx.translate(-bounds.getCenterX(), -bounds.getCenterY());
                                area.transform(tx);
                            }
                            if(area.contains(point))
                            {
                                return new int[]{i, j};
                            }
                        }
                    }
                }
                if(zone.kind == 2)
                {
                    Point p = viewport.transform((MapPoint)((List)zone.getRings().get(0)).get(0));
                    if(p != null)
                    {
                        int d = viewport.getRaduisPx(zone.radius);
                        if(tolerance > 0)
                        {
                            d += tolerance;
                        }
                        d *= 2;
                        p.translate(-d/2, -d/2);
                        Shape shape = new Ellipse2D.Double(p.x, p.y, d, d);
                        if(shape.contains(point))
                        {
                            return new int[]{i, 0};
                        }
                    }
                }
            }
        }
        
        return null;
    }
    
    /**
     * Gets the event point relative to the drag origin.
     */
    private Point toLocalPoint(MouseEvent e)
    {
        // Example: dragOrigin (100,50) and a drag at (130,45) give an offset of (30,-5). Without
        // an origin, the raw event point is returned.
        Point p = e.getPoint();
        if(dragOrigin != null)
        {
            p.translate(-dragOrigin.x, -dragOrigin.y);
        }
        return p;
    }
    
    public ZoneShape getEditMode()
    {
        return editMode;
    }

    public void setEditMode(ZoneShape editMode) 
    {
        // Switching modes clears the selection, the map panel's mouse state and the tooltips of
        // the other layers, so no hover carries over into the new mode.
        this.editMode = editMode;
        setSelectedZone(null);
        monitor.getMapPanel().resetMouseState();
        monitor.getMapPanel().getReportLayer().hideTooltips();
        monitor.getMapPanel().getHistoryLayer().hideTooltips();
        monitor.getMapPanel().getTrackingLayer().hideTooltips();
        if(editMode == ZoneShape.NONE)
        {
            // When not editing, this layer goes back, just over the tiles (which would hide the
            // edited profile), so the other layers receive input. While editing it sits on top.
            monitor.getMapPanel().setComponentZOrder(this, monitor.getMapPanel().getComponentZOrder(monitor.getMapPanel().getMapLayer()) - 1);
            // mousePressed, mouseReleased and resetEditState toggle the same five layers' paint
            // buffers, so a layer added here must be added there too.
            monitor.getMapPanel().getReportLayer().setPaintBuffer(false);
            monitor.getMapPanel().getHistoryLayer().setPaintBuffer(false);
            monitor.getMapPanel().getTrackingLayer().setPaintBuffer(false);
            monitor.getMapPanel().getLegendLayer().setPaintBuffer(false);
            monitor.getMapPanel().getRoutesLayer().setPaintBuffer(false);
            setCursor(null);
        }
        else
        {
            monitor.getMapPanel().setComponentZOrder(this, 0);
            monitor.getMapPanel().getReportLayer().setPaintBuffer(true);
            monitor.getMapPanel().getHistoryLayer().setPaintBuffer(true);
            monitor.getMapPanel().getTrackingLayer().setPaintBuffer(true);
            monitor.getMapPanel().getLegendLayer().setPaintBuffer(true);
            monitor.getMapPanel().getRoutesLayer().setPaintBuffer(true);
            setCursor(cursorCreateZone);
        }
        // Redraws the map so the new layer order and cursor take effect.
        monitor.getMapPanel().refreshMap();
    }
    
    @Override
    public void setVisible(boolean visible)
    {
        super.setVisible(visible);
        // Hiding the layer drops any edit in progress, so a later event cannot continue an old
        // drag.
        if(!visible) editState = EditState.NONE;
    }
    
    private void scheduleSelectedZone()
    {
        // Routes changes to the selected zone through the shared save timer.
        scheduleZoneUpdate(selectedZone);
    }
    
    private void scheduleZoneUpdate(Zone zone)
    {
        // A pending save absorbs later changes by resetting its timer. The pending thread keeps
        // the zone it was created with, and the zone passed to a later call is not used.
        if(zone == null) return;
        if(zoneUpdateTimer != null)
        {
            zoneUpdateTimer.resetTimer();
            return;
        }
        // Creates the save thread with this editor, the value 500 and the zone.
        zoneUpdateTimer = new ZoneSaveThread(this, 500, zone);
    }
    
    private void onZoneChanged(Zone zone)
    {
        // In mode 2, the current interval report is filtered by selectedZone, not by the zone
        // argument, and then refreshed.
        if(monitor.getMode() == 2)
        {
            ReportLoader reportLoader = monitor.getReportsPanel().getCurrentReport();
            if(reportLoader != null && reportLoader instanceof ReportIntervalTabsPanel)
            {
                ReportSettingPanel04 reportSetting04Panel = (ReportSettingPanel04)((ReportIntervalTabsPanel)reportLoader).getReportSource();
                reportSetting04Panel.setSelectedZone(selectedZone);
            }
            monitor.getReportsPanel().refreshCurrentReport();
        }
        // Area is recomputed only when a zone is selected and the edit was not a zone move.
        // mouseReleased calls this from its finally block while editState is still MOVE_ZONE, so a
        // plain move never triggers a recount.
        if(editState != EditState.MOVE_ZONE && selectedZone != null)
        {
            switch(zone.kind)
            {
                case 1:
                    if(zoneTask != null) zoneTask.destroy();
                    zoneTask = new AreaCalcThread(this, zone);
                    break;
                case 2:
                    // Circle area is pi times radius squared in the zone's radius units; radius
                    // 100 gives 31415.9. In mode 2 the report is refreshed a second time after
                    // this, and kind 3 zones get no area update here.
                    zone.area = 3.141592653589793 * zone.radius * zone.radius;
                    if(monitor.getMode() == 2)
                    {
                        monitor.getReportsPanel().refreshCurrentReport();
                    }
                    break;
            }
        }
    }

    private void startZoneDeletion(Zone zone)
    {
        // Deletion is handed to a SelectionCheckThread built with this editor and the zone.
        if(zone == null) return;
        new SelectionCheckThread(this, zone);
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent e) 
    {
        // Keys are ignored unless the zones frame or the history map is showing, and also while a
        // mouse edit is under way.
        if(!monitor.getZonesFrame().isVisible() && !monitor.getHistoryMap().isVisible() || editState != EditState.NONE) return false;
        
        // When any GDialog is open, the last one in DIALOGS_LIST is on top and keys are left for
        // it.
        GDialog parent = !GDialog.DIALOGS_LIST.isEmpty() ? GDialog.DIALOGS_LIST.get(GDialog.DIALOGS_LIST.size() - 1) : null;
        if(parent != null) return false;
        // Actions run on key release. The method returns false, so other dispatchers still see the
        // key, except after Delete removes a vertex.
        if(e.getID() == KeyEvent.KEY_RELEASED)
        {
            switch(e.getKeyCode())
            {
                // Key 1 chooses circle and key 2 chooses polygon. In mode 2 they switch the
                // history map selection buttons; otherwise they work only when an edit mode is
                // already on, and they sync the tab's two radio buttons.
                case KeyEvent.VK_1:
                    if(monitor.getMode() == 2)
                    {
                        if(monitor.getHistoryMap().isVisible() && monitor.getHistoryMap().getSelectionPanel().isVisible())
                        {
                            monitor.getHistoryMap().getCircleButton().setState(true, true);
                        }
                    }
                    else if(getEditMode() != ZoneShape.NONE)
                    {
                        setEditMode(ZoneShape.CIRCLE);
                        ZoneMonitorPanel panel = monitor.getZonesControl().getSelectedTab();
                        if(panel != null) 
                        {
                            panel.getSelectionRadio().setSelected(true);
                            panel.getSecondaryRadio().setSelected(false);
                        }
                    }
                    break;
                case KeyEvent.VK_2:
                    if(monitor.getMode() == 2)
                    {
                        if(monitor.getHistoryMap().isVisible() && monitor.getHistoryMap().getSelectionPanel().isVisible())
                        {
                            monitor.getHistoryMap().getPolygonButton().setState(true, true);
                        }
                    }
                    else if(getEditMode() != ZoneShape.NONE)
                    {
                        setEditMode(ZoneShape.POLYGON);
                        ZoneMonitorPanel panel = monitor.getZonesControl().getSelectedTab();
                        if(panel != null) 
                        {
                            panel.getSelectionRadio().setSelected(false);
                            panel.getSecondaryRadio().setSelected(true);
                        }
                    }
                    break;
                case KeyEvent.VK_ESCAPE:
                    // Escape turns off both history map drawing buttons in mode 2; it does nothing
                    // in other modes.
                    if(monitor.getMode() == 2 && monitor.getHistoryMap().isVisible() && monitor.getHistoryMap().getSelectionPanel().isVisible())
                    {
                        if(monitor.getHistoryMap().getCircleButton().isState())
                        {
                            monitor.getHistoryMap().getCircleButton().setState(false, true);
                        }
                        if(monitor.getHistoryMap().getPolygonButton().isState())
                        {
                            monitor.getHistoryMap().getPolygonButton().setState(false, true);
                        }
                    }
                    break;
                case KeyEvent.VK_DELETE:
                    if(removePoint(selectedZone, null, selectedPointIndex))
                    {
                        // After Delete, the selection moves to the previous vertex, and vertex 0
                        // stays at 0. Example: {0,3} becomes {0,2}. The event is then consumed.
                        selectedPointIndex = new int[]{selectedPointIndex[0], selectedPointIndex[1] > 0 ? selectedPointIndex[1] - 1 : 0};
                        repaint();
                        if(zoneProfile != null)
                        {
                            scheduleSelectedZone();
                        }
                        else
                        {
                            onZoneChanged(selectedZone);
                        }
                        return true;
                    }
                    break;
                case KeyEvent.VK_ALT:
                    // Releasing Alt restores the drawing cursor; pressing Alt hides it while the
                    // mouse handlers pass input to the map panel.
                    if(getEditMode() != ZoneShape.NONE)
                    {
                        setCursor(cursorCreateZone);
                    }
                    break;
            }
        }
        else if(e.getID() == KeyEvent.KEY_PRESSED)
        {
            switch(e.getKeyCode())
            {
                case KeyEvent.VK_ALT:
                    if(getEditMode() != ZoneShape.NONE && editState == EditState.NONE)
                    {
                        setCursor(null);
                    }
                    break;
            }
        }
        return false;
    }
    
    public void resetEditState()
    {
        // Returns to idle with no selection; in mode 2 the history map's zone becomes the
        // selection again.
        selectedZone = null;
        editState = EditState.NONE;
        dragOffset = new Point(0, 0);
        setCursor(cursorCreateZone);
        if(monitor.getMode() == 2)
        {
            selectedZone = monitor.getHistoryMap().getZone();
        }
        // Buffered painting goes off for this layer and the other five layers, matching the end of
        // mouseReleased.
        monitor.setPaintBuffers(this, false);
        monitor.getMapPanel().getReportLayer().setPaintBuffer(false);
        monitor.getMapPanel().getHistoryLayer().setPaintBuffer(false);
        monitor.getMapPanel().getTrackingLayer().setPaintBuffer(false);
        monitor.getMapPanel().getLegendLayer().setPaintBuffer(false);
        monitor.getMapPanel().getRoutesLayer().setPaintBuffer(false);
        repaint();
    }

    @Override
    public void mouseClicked(MouseEvent e) 
    {
        // Clicks, enter and exit events and, below, wheel events always go to the map panel, so
        // panning and zoom keep working while this layer is on top.
        monitor.getMapPanel().mouseClicked(e);
    }

    @Override
    public void mouseEntered(MouseEvent e) 
    {
        monitor.getMapPanel().mouseEntered(e);
    }

    @Override
    public void mouseExited(MouseEvent e) 
    {
        monitor.getMapPanel().mouseExited(e);
    }
    
    private boolean popupTrigger(MouseEvent e)
    {
        // isPopupTrigger is true on press on some platforms and on release on others, so both
        // handlers call this. The menu opens only over a hovered zone or vertex while a zone is
        // selected.
        if(e.isPopupTrigger() && (hoverZoneIndex != null || hoverPointIndex != null) && selectedZone != null)
        {
            if(hoverPointIndex != null)
            {
                // Fixes the target vertex for the point delete action before the hover indexes can
                // change.
                deletePointIndex = new int[]{hoverPointIndex[0], hoverPointIndex[1]};
            }

            // Edit needs a profile, point delete needs a hovered vertex on a kind 1 or kind 3
            // zone, and cut needs a multi-ring zone; delete at position 1 is always enabled.
            zoneMenu.getSubElements()[0].getComponent().setEnabled(zoneProfile != null);
            zoneMenu.getSubElements()[2].getComponent().setEnabled(hoverPointIndex != null && (selectedZone.kind == 1 || selectedZone.kind == 3));
            zoneMenu.getSubElements()[3].getComponent().setEnabled(selectedZone.kind == 3 && selectedZone.getRings().size() > 1);
            // Opens the menu 2 px below and to the right of the cursor, inside this layer.
            zoneMenu.show(this, e.getX() + 2, e.getY() + 2);

            return true;
        }
        else return false;
    }

    @Override
    public void mousePressed(MouseEvent e) 
    {
        if(!e.getSource().equals(this)) return;
        if(popupTrigger(e)) return;

        // && binds tighter than ||, so the event goes to the map panel when no edit mode is on, or
        // when the editor is idle and the PRESSED_STATE_VK_ALT entry in javax.swing.UIManager
        // equals 1.
        if(editMode == ZoneShape.NONE || editState == EditState.NONE && javax.swing.UIManager.getInt("PRESSED_STATE_VK_ALT") == 1)
        {
            monitor.getMapPanel().mousePressed(e);
        }
        else
        {
            // With Shift and a selected vertex, the press only enters MOVE_POINT_ZONE and changes
            // no geometry; the release then inserts a new vertex after the selected one.
            if(editMode != ZoneShape.NONE && selectedPointIndex != null && javax.swing.UIManager.getInt("PRESSED_STATE_VK_SHIFT") == 1)
            {
                editState = EditState.MOVE_POINT_ZONE;
                return;
            }
            switch(editMode)
            {
                case POLYGON:
                case CIRCLE:
                    
                    // Выбор конкретной точки существующего обьекта
                    if(hoverPointIndex != null)
                    {
                        // Records the press time for the 500 ms test that mouseReleased uses to
                        // choose between removing or moving a vertex and just selecting it.
                        editState = EditState.MOVE_POINT_ZONE;
                        pressTime = System.currentTimeMillis();
                    }
                    // Выбор края существующего обьекта
                    else if(hoverEdgeIndex != null && selectedZone != null && (selectedZone.kind == 1 || selectedZone.kind == 3))
                    {
                        // The new vertex goes at j + 1, between the edge's two ends, and becomes
                        // both hovered and selected so the same drag moves it. Example: edge {0,2}
                        // inserts and selects {0,3}.
                        boolean pointSet = insertPoint(selectedZone, e.getPoint(), new int[]{hoverEdgeIndex[0], hoverEdgeIndex[1] + 1});
                        if(pointSet)
                        {
                            editState = EditState.MOVE_POINT_ZONE;
                            selectedPointIndex = new int[]{hoverEdgeIndex[0], hoverEdgeIndex[1] + 1};
                            hoverPointIndex = new int[]{hoverEdgeIndex[0], hoverEdgeIndex[1] + 1};
                        }
                    }
                    // Перемещение существующего обьекта
                    else if(hoverZoneIndex != null)
                    {
                        // Remembers the press point; drags then only update dragOffset, and the
                        // geometry moves on release.
                        editState = EditState.MOVE_ZONE;
                        setCursor(cursorHandTake);
                        dragOrigin = e.getPoint();
                        // Выбор конкретного фрагмента 
                        if(javax.swing.UIManager.getInt("PRESSED_STATE_VK_CONTROL") == 1 && selectedZone.kind == 3 && hoverZoneIndex != null)
                        {
                            // Ctrl limits the move to the hovered ring.
                            movingPointIndex = hoverZoneIndex[1];
                        }
                    }
                    else
                    {
                        // Empty map starts a new shape. The first branch adds a ring to the
                        // selected profile zone when Ctrl is held and the zone already has points.
                        editState = EditState.NEW_ZONE; 
                        // Рисование нового фрагмента существующего обьекта
                        if(zoneProfile != null && selectedZone != null && (selectedZone.kind == 1 || selectedZone.kind == 3) && javax.swing.UIManager.getInt("PRESSED_STATE_VK_CONTROL") == 1 && !selectedZone.getRings().isEmpty() && !((List)selectedZone.getRings().get(0)).isEmpty())
                        {
                            // The zone becomes kind 3, and a new ring of four copies of the press
                            // point is added. mouseDragged stretches it into a rectangle centred
                            // on the press point, and mouseReleased reads corners 0, 1 and 3 of
                            // this ring.
                            selectedZone.kind = 3;
                            selectedZone.getRings().add(new ArrayList());
                            addPoint(selectedZone, e.getPoint());
                            addPoint(selectedZone, e.getPoint());
                            addPoint(selectedZone, e.getPoint());
                            addPoint(selectedZone, e.getPoint());
                        }
                        // Рисование нового обьекта
                        else
                        {
                            // In profile mode, the profile zone chosen in the zone controls is
                            // taken up for its first geometry when it has no rings and nothing is
                            // selected; otherwise a fresh zone is created.
                            Zone newZone = zoneProfile != null ? monitor.getZonesControl().getSelectedProfile() : null;
                            // Определение геометрии новым обьекта существующей зоны
                            if(newZone != null && newZone.getRings().isEmpty())
                            {
                                // Определение геометрии только для первого обьекта
                                if(selectedZone == null)
                                {
                                    setSelectedZone(newZone);
                                    hoverZoneIndex = findZoneAt(e.getPoint(), strokeWidth);
                                }
                            }
                            // Создание нового обьекта для рисования
                            else
                            {
                                switch(editMode)
                                {
                                    case POLYGON:
                                        // A polygon starts as four identical corners that the drag
                                        // pulls apart. A circle starts with only its centre, and
                                        // its radius is set while dragging.
                                        setSelectedZone(new Zone((byte) 1));
                                        break;
                                    case CIRCLE:
                                        setSelectedZone(new Zone((byte) 2));
                                        break;
                                }
                                switch(editMode)
                                {
                                    case POLYGON:
                                        selectedZone.kind = 1;
                                        addPoint(selectedZone, e.getPoint());
                                        addPoint(selectedZone, e.getPoint());
                                        addPoint(selectedZone, e.getPoint());
                                        addPoint(selectedZone, e.getPoint());
                                        break;
                                    case CIRCLE:
                                        selectedZone.kind = 2;
                                        addPoint(selectedZone, e.getPoint());
                                        break;
                                }
                                if(zoneProfile != null)
                                {
                                    // A newly drawn zone is tied to the profile being edited.
                                    selectedZone.zonesProfileId = zoneProfile.id;
                                }
                            }
                        }
                    }
                    
                    break;
            }
            
            // Once an edit has started, buffered painting turns on for this layer and the other
            // five layers until mouseReleased turns it off.
            if(editState != EditState.NONE)
            {
                monitor.setPaintBuffers(this, true);
                monitor.getMapPanel().getReportLayer().setPaintBuffer(true);
                monitor.getMapPanel().getHistoryLayer().setPaintBuffer(true);
                monitor.getMapPanel().getTrackingLayer().setPaintBuffer(true);
                monitor.getMapPanel().getLegendLayer().setPaintBuffer(true);
                monitor.getMapPanel().getRoutesLayer().setPaintBuffer(true);
            }
            repaint();
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) 
    {
        if(!e.getSource().equals(this)) return;
        
        // The finally block resets editState and the paint buffers even when a branch returns
        // early or throws.
        try
        {
            if(popupTrigger(e)) return;

            // Mirrors the forwarding test in mousePressed, so a press and its release go to the
            // same handler.
            if(editMode == ZoneShape.NONE || editState == EditState.NONE && javax.swing.UIManager.getInt("PRESSED_STATE_VK_ALT") == 1)
            {
                monitor.getMapPanel().mouseReleased(e);
            }
            else
            {
                switch(editState)
                {
                    case NEW_ZONE:
                        
                        // Применение нового фрагемента фигуры
                        if(selectedZone == null) return;
                        // Decides what happens to the shape just drawn, based on the zone kind.
                        switch(selectedZone.kind)
                        {
                            case 1:
                            {
                                // Corners 0 and 1 share a y value and corners 0 and 3 share an x
                                // value, the layout mouseDragged builds, so p1 - p0 gives the
                                // width and p3 - p0 gives the height.
                                Point p0 = viewport.transform((MapPoint)((List)selectedZone.getRings().get(0)).get(0));
                                Point p1 = viewport.transform((MapPoint)((List)selectedZone.getRings().get(0)).get(1));
                                Point p3 = viewport.transform((MapPoint)((List)selectedZone.getRings().get(0)).get(3));
                                // A rectangle narrower than minWidth or shorter than minHeight
                                // counts as a click, not a drawing, so its points are dropped and
                                // the selection is cleared.
                                if(p0 == null || p1 == null || p3 == null || (Math.abs(p1.x - p0.x) < minWidth || Math.abs(p3.y - p0.y) < minHeight))
                                {
                                    ((List)selectedZone.getRings().get(0)).clear();
                                    setSelectedZone(null);
                                }
                                else
                                {
                                    // An existing zone (id above 0) is saved after the timer
                                    // delay. A new zone in profile mode opens the editor, and
                                    // cancelling or closing it drops the shape.
                                    if(selectedZone.id > 0)
                                    {
                                        scheduleSelectedZone();
                                    }
                                    else if(zoneProfile != null)
                                    {
                                        String action = monitor.getZonesControl().showEditor(zoneProfile, selectedZone);
                                        if(action.equals("ACTION_CANCEL") || action.equals("ACTION_CLOSE"))
                                        {
                                            setSelectedZone(null);
                                        }
                                    }
                                }
                                break;
                            }
                            case 2:
                                // A circle whose on-screen radius is below minWidth is discarded,
                                // just as a rectangle that is too small.
                                if(viewport.getRaduisPx(selectedZone.radius) < minWidth)
                                {
                                    ((List)selectedZone.getRings().get(selectedZone.getRings().size() - 1)).clear();
                                    setSelectedZone(null);
                                }
                                else
                                {
                                    if(selectedZone.id > 0)
                                    {
                                        scheduleSelectedZone();
                                    }
                                    else if(zoneProfile != null)
                                    {
                                        String action = monitor.getZonesControl().showEditor(zoneProfile, selectedZone);
                                        if(action.equals("ACTION_CANCEL") || action.equals("ACTION_CLOSE"))
                                        {
                                            setSelectedZone(null);
                                        }
                                    }
                                }
                                break;
                            case 3:
                            {
                                // The last ring is the one just drawn. If it is too small, only
                                // that ring is removed and the zone's other rings stay.
                                int i = selectedZone.getRings().size() - 1;
                                Point p0 = viewport.transform((MapPoint)((List)selectedZone.getRings().get(i)).get(0));
                                Point p1 = viewport.transform((MapPoint)((List)selectedZone.getRings().get(i)).get(1));
                                Point p3 = viewport.transform((MapPoint)((List)selectedZone.getRings().get(i)).get(3));
                                if(p0 == null || p1 == null || p3 == null || (Math.abs(p1.x - p0.x) < minWidth || Math.abs(p3.y - p0.y) < minHeight))
                                {
                                    selectedZone.getRings().remove(i);
                                }
                                else
                                {
                                    scheduleSelectedZone();
                                }
                                break;
                            }
                        }
                        break;
                        
                    case MOVE_POINT_ZONE:
                        
                        // Удаление существующей точки
                        if(System.currentTimeMillis() - pressTime > 500 && removePoint(selectedZone, e.getPoint(), hoverPointIndex))
                        {
                            hoverPointIndex = new int[]{hoverPointIndex[0], hoverPointIndex[1] > 0 ? hoverPointIndex[1] - 1 : 0};
                        }
                        // Создание новой точки для существующего фрагмента
                        else if(selectedPointIndex != null && javax.swing.UIManager.getInt("PRESSED_STATE_VK_SHIFT") == 1 && insertPoint(selectedZone, e.getPoint(), new int[]{selectedPointIndex[0], selectedPointIndex[1] + 1}))
                        {
                            // After a Shift insert, the selection moves on to the inserted vertex.
                            selectedPointIndex = new int[]{selectedPointIndex[0], selectedPointIndex[1] + 1};
                        }
                        // Перемещение существующей точки
                        else if(selectedZone.kind == 1 || selectedZone.kind == 3)
                        {
                            // mouseDragged has already moved the vertex. A release within 500 ms
                            // skips the final placement, and in both cases the vertex becomes the
                            // selected one.
                            if(System.currentTimeMillis() - pressTime > 500)
                            {
                                movePoint(selectedZone, e.getPoint(), hoverPointIndex);
                            }
                            selectedPointIndex = new int[]{hoverPointIndex[0], hoverPointIndex[1]};
                        }

                        // Saves or reports every MOVE_POINT_ZONE release, even when no branch
                        // above changed anything.
                        if(zoneProfile != null)
                        {
                            scheduleSelectedZone();
                        }
                        else
                        {
                            onZoneChanged(selectedZone);
                        }
                        
                        break;
                    case MOVE_ZONE:
                        
                        // Перемещение фрагмента
                        if(selectedZone == null) return;
                        // Applies the whole drag to the zone in one step, or to ring
                        // movingPointIndex alone, then clears the offset and the ring choice.
                        viewport.translate(selectedZone, movingPointIndex, dragOffset.x, dragOffset.y);
                        dragOffset = new Point(0, 0);
                        movingPointIndex = -1;
                        setCursor(cursorHand);
                        if(zoneProfile != null)
                        {
                            // Only profile zones are saved here; a zone without a profile is
                            // reported by the finally block.
                            scheduleZoneUpdate(selectedZone);
                        }
                        break;
                }
            }
            
        }
        finally
        {
            // Without a profile, any finished edit is reported here. For MOVE_POINT_ZONE this is a
            // second call after the one in its case.
            if(editState != EditState.NONE && zoneProfile == null)
            {
                onZoneChanged(selectedZone);
            }
            
            // Back to idle, with buffered painting off on this layer and the other five layers, as
            // in resetEditState.
            editState = EditState.NONE;
            monitor.setPaintBuffers(this, false);
            monitor.getMapPanel().getReportLayer().setPaintBuffer(false);
            monitor.getMapPanel().getHistoryLayer().setPaintBuffer(false);
            monitor.getMapPanel().getTrackingLayer().setPaintBuffer(false);
            monitor.getMapPanel().getLegendLayer().setPaintBuffer(false);
            monitor.getMapPanel().getRoutesLayer().setPaintBuffer(false);
            repaint();
        }
    }

    @Override
    public void mouseDragged(MouseEvent e) 
    {
        if(!e.getSource().equals(this)) return;
        
        // Uses the same forwarding test as the press and release handlers.
        if(editMode == ZoneShape.NONE || editState == EditState.NONE && javax.swing.UIManager.getInt("PRESSED_STATE_VK_ALT") == 1)
        {
            monitor.getMapPanel().mouseDragged(e);
        }
        else
        {
            switch(editMode)
            {
                case POLYGON:
                case CIRCLE:
                {
                    Point p = e.getPoint();
                    // Keeps the map panel's cursor position up to date while this layer handles
                    // the drag.
                    monitor.getMapPanel().updateMousePosition(e.getPoint());
                    switch(editState)
                    {
                        case NEW_ZONE:
                        {
                            if(selectedZone != null)
                            {
                                switch(selectedZone.kind)
                                {
                                    case 1:
                                    {
                                        // The centroid of four identical points is the press
                                        // point, and the rectangle stays symmetric about it, so
                                        // the centre never moves. The cursor becomes corner 2 and
                                        // the opposite corner is mirrored. Example: centre
                                        // (100,100) and cursor (130,120) give (70,80), (130,80),
                                        // (130,120) and (70,120).
                                        Point c = viewport.getCentroid(selectedZone, 0);
                                        if(c != null)
                                        {
                                            Point p0 = new Point(c.x - (p.x - c.x), c.y - (p.y - c.y));
                                            Point p1 = new Point(p.x, c.y - (p.y - c.y));
                                            Point p2 = new Point(p.x, p.y);
                                            Point p3 = new Point(c.x - (p.x - c.x), p.y);
                                            movePoint(selectedZone, p0, new int[]{0, 0});
                                            movePoint(selectedZone, p1, new int[]{0, 1});
                                            movePoint(selectedZone, p2, new int[]{0, 2});
                                            movePoint(selectedZone, p3, new int[]{0, 3});
                                        }
                                        break;
                                    }
                                    case 2:
                                    {
                                        // The circle's radius follows the cursor through
                                        // viewport.setRadius.
                                        viewport.setRadius(selectedZone, p);
                                        break;
                                    }
                                    case 3:
                                    {
                                        int i = selectedZone.getRings().size() - 1;
                                        Point c = viewport.getCentroid(selectedZone, i);
                                        if(c != null)
                                        {
                                            Point p0 = new Point(c.x - (p.x - c.x), c.y - (p.y - c.y));
                                            Point p1 = new Point(p.x, c.y - (p.y - c.y));
                                            Point p2 = new Point(p.x, p.y);
                                            Point p3 = new Point(c.x - (p.x - c.x), p.y);
                                            movePoint(selectedZone, p0, new int[]{i, 0});
                                            movePoint(selectedZone, p1, new int[]{i, 1});
                                            movePoint(selectedZone, p2, new int[]{i, 2});
                                            movePoint(selectedZone, p3, new int[]{i, 3});
                                        }
                                        break;
                                    }
                                }
                            }
                            break;
                        }
                        case MOVE_POINT_ZONE:
                            
                            if(selectedZone != null)
                            {
                                if(selectedZone.kind == 1 || selectedZone.kind == 3)
                                {
                                    // The hovered vertex follows the cursor live.
                                    movePoint(selectedZone, p, hoverPointIndex);
                                }
                                else if(selectedZone.kind == 2)
                                {
                                    try
                                    {
                                        // On a circle, only the radius handle {0,1} reacts to
                                        // dragging.
                                        if(hoverPointIndex[1] == 1)
                                        {
                                            viewport.setRadius(selectedZone, p);
                                        }
                                    }
                                    catch(IndexOutOfBoundsException ex)
                                    {
                                    }
                                }
                            }
                            
                            break;
                        case MOVE_ZONE:

                            if(dragOrigin != null)
                            {
                                // Only the offset from the press point is stored; paint shows it
                                // and mouseReleased applies it.
                                dragOffset = toLocalPoint(e);
                            }
                            
                            break;
                    }
                    repaint();
                    
                    break;
                }
            }
        }
    }

    @Override
    public void mouseMoved(MouseEvent e) 
    {
        if(!e.getSource().equals(this)) return;
        
        if(editMode == ZoneShape.NONE || editState == EditState.NONE && javax.swing.UIManager.getInt("PRESSED_STATE_VK_ALT") == 1)
        {
            monitor.getMapPanel().mouseMoved(e);
        }
        else
        {
            switch(editMode)
            {
                case POLYGON:
                case CIRCLE:
                {
                    // With Shift held and a vertex selected, the hover indexes are left as they
                    // are, so the next press takes the Shift insert path.
                    if(selectedPointIndex != null && javax.swing.UIManager.getInt("PRESSED_STATE_VK_SHIFT") == 1)
                    {
                        setCursor(cursorHandIndex);
                        return;
                    }
                    Point p = e.getPoint();
                    boolean repaint = false;
                    monitor.getMapPanel().updateMousePosition(e.getPoint());
                    // Vertex and edge hits are checked on the selected zone only, and vertices are
                    // checked before edges.
                    hoverPointIndex = findVertexAt(selectedZone, e.getPoint());
                    hoverEdgeIndex = findEdgeAt(selectedZone, e.getPoint());
                    if(hoverPointIndex != null || hoverEdgeIndex != null) setCursor(cursorHandIndex);
                    else
                    {
                        // The zone body is tested only when no vertex or edge is hit, widened by
                        // strokeWidth pixels.
                        hoverZoneIndex = findZoneAt(p, strokeWidth);
                        if(hoverZoneIndex != null)
                        {
                            setCursor(cursorHand);
                            List zonesProfileList = zoneProfile != null ? zoneProfile.getZones() : null;
                            if(zonesProfileList != null && hoverZoneIndex[0] < zonesProfileList.size())
                            {
                                Zone z = (Zone)zonesProfileList.get(hoverZoneIndex[0]);
                                // Passing over a zone whose edit flag is set selects it without a
                                // click; a repaint happens only when the selection actually
                                // changes.
                                if(z.edit)
                                {
                                    repaint = selectedZone == null || !selectedZone.equals(z);
                                    setSelectedZone(z);
                                }
                            }
                        }
                        else setCursor(cursorCreateZone);
                    }
                    if(repaint) repaint();

                    break;
                }
            }
        }
    }

    @Override
    public void mouseWheelMoved(MouseWheelEvent e) 
    {
        monitor.getMapPanel().mouseWheelMoved(e);
    }

    public void paintZonesProfiles(MapViewport viewport, Graphics2D g2d)
    {
        // The selection of the map panel's zones layer decides whether the history map's zone is
        // drawn below.
        MapZoneEditor zoneEditor = monitor.getMapPanel().getZonesLayer();
        Shape clipping = g2d.getClip();
        Composite firstComposite = g2d.getComposite();
        // While a profile is being edited, the other profiles are drawn with ALPHA_20; the saved
        // composite is restored at the end.
        if(zoneProfile != null) g2d.setComposite(ALPHA_20);

        // In mode 2 with history zones listed, only the profiles that own those zones are drawn,
        // once for each listed zone.
        List agroOrderList = monitor.getMode() == 2 ? monitor.getHistoryMap().getZoneList() : null;
        if(agroOrderList != null && !agroOrderList.isEmpty())
        {
            for(AgroOrderItem agroOrderItem : (List<AgroOrderItem>)agroOrderList)
            {
                ZonesProfile zp = monitor.getZonesManager().getProfileOfZone(agroOrderItem.zoneId);
                if(zp == null) continue;
                Rectangle2D.Double rz = viewport.getRectForZonesProfile(zp);
                // The profile being edited is skipped here because paint draws it together with
                // its handles.
                if(zoneProfile == null || zoneProfile.id != zp.id)
                {
                    if(clipping == null || rz == null || clipping.intersects(rz))
                    {
                        paintZone(viewport, zp, null, -1, null, g2d);
                    }
                }
            }
        }
        else
        {
            ZonesProfile[] zonesProfileList = monitor.getZonesManager().toProfileArray();
            for(ZonesProfile zp : zonesProfileList)
            {
                Rectangle2D.Double rz = viewport.getRectForZonesProfile(zp);
                // Outside the history zone list, a profile is drawn only when it is visible, not
                // being edited, and not clipped away.
                if(zp.isVisible() && (zoneProfile == null || zoneProfile.id != zp.id) && (clipping == null || rz == null || clipping.intersects(rz)))
                {
                    paintZone(viewport, zp, null, -1, null, g2d);
                }
            }
        }

        if(monitor.getMode() == 2 && zoneEditor.getSelectedZone() == null)
        {
            Zone selectedZone = monitor.getHistoryMap().getZone();
            if(selectedZone != null)
            {
                // In mode 2, when the zones layer has no selection, the history map's zone is
                // drawn on top.
                paintShape(viewport.getShape(selectedZone), selectedZone.getOutlineColor(), selectedZone.getFillColor(), g2d);
            }
        }

        g2d.setComposite(firstComposite);
    }
    
    public void paintZone(MapViewport viewport, ZonesProfile zoneProfile, Zone selectedZone, int selectedFuncIndex, Point offset, Graphics2D g2d)
    {
        // Paint zones
        if(zoneProfile != null)
        {
            // All fills and outlines are gathered first and names second, then shapes are drawn
            // before names, so no zone's fill covers a label.
            List zonesList = zoneProfile.getZones();
            if(zonesList != null && !zonesList.isEmpty())
            {
                List shapesList = new ArrayList();
                List namesList = new ArrayList();
                
                g2d.setFont(UIManager.getFontDelta(5, Font.BOLD));
                FontMetrics fm = g2d.getFontMetrics();
                
                Object[] zonesArr = zonesList.toArray();
                Rectangle2D.Double cr = viewport.getMapRect();
                Zone zone;
                for(Object o : zonesArr)
                {
                    zone = (Zone)o;
                    if(zone.getRings().isEmpty()) continue;

                    // The ring loop only finds the first ring whose map rectangle is on screen.
                    // The break at the end of its body means the whole zone's shapes are gathered
                    // once, from that ring.
                    for(int i = 0; i < zone.getRings().size(); i++)
                    {
                        try
                        {
                            Rectangle2D.Double r = viewport.getMapRectForZone(zone, i);
                            if(r == null || !CommonUtils.intersects(cr, r)) continue;
                        }
                        catch(IndexOutOfBoundsException ex)
                        {
                            continue;
                        }

                        List polygonList = null;
                        // Only the selected zone is drawn displaced during a drag, with the offset
                        // negated and selectedFuncIndex passed to getShape.
                        if(offset != null && selectedZone != null && zone.id == selectedZone.id)
                        {
                            polygonList = viewport.getShape(zone, selectedFuncIndex, new Point(-offset.x, -offset.y));
                        }
                        else
                        {
                            polygonList = viewport.getShape(zone, null);
                        }
                        if(polygonList != null && !polygonList.isEmpty())
                        {
                            for(int j = 0; j < polygonList.size(); j++)
                            {
                                Rectangle2D.Double r = viewport.getRectForZone(zone, j);
                                if(r != null)
                                {
                                    // A shape less than 0.002 times the viewport width or height
                                    // is skipped entirely, label and fill alike. Example: a
                                    // viewport width of 1000 hides anything narrower than 2.
                                    if(r.width < viewport.getViewportW() * 0.002 || r.height < viewport.getViewportH() * 0.002) continue;

                                    // Size of text
                                    int fontH = fm.getHeight() - fm.getLeading() - (fm.getDescent() * 2);
                                    int fontW = fm.stringWidth(String.valueOf(zone.name));
                                    // fontH equals ascent minus descent: height 19 with leading 1
                                    // and descent 4 gives 10. A label is added only when the name
                                    // fits inside the shape's rectangle.
                                    if(r.width > fontW && r.height > fontH)
                                    {
                                        Point centroid = viewport.getCentroid(zone, j);
                                        // The name is centred on the centroid with its baseline at
                                        // centroid.y + fontH / 2, using integer division. Example:
                                        // fontH 10 and centroid y 200 give a baseline at 205.
                                        float x = centroid.x - fontW / 2;
                                        float y = centroid.y - fontH / 2 + fontH;
                                        // A label moves with the drag offset when its zone is
                                        // being moved, or its ring when only one ring moves.
                                        if(offset != null && selectedZone != null && zone.id == selectedZone.id && (selectedZone.kind != 3 || selectedFuncIndex == -1 || selectedFuncIndex == j))
                                        {
                                            x += offset.x;
                                            y += offset.y;
                                        }
                                        namesList.add(new Object[]
                                        {
                                            String.valueOf(zone.name),
                                            x,
                                            y
                                        });
                                    }
                                }
                                Shape polygon = (Shape)polygonList.get(j);
                                shapesList.add(new Object[]
                                {
                                    polygon,
                                    zone.getOutlineColor(),
                                    zone.getFillColor()
                                });
                            }
                        }
                        
                        // Agro orders
                        List agroOrderList = monitor.getMode() == 2 ? monitor.getHistoryMap().getZoneList() : null;
                        // In mode 2, this zone's history order shapes are added after its own
                        // shapes, so they draw over it; selected items use dark colours and the
                        // others grey.
                        if(agroOrderList != null && !agroOrderList.isEmpty())
                        {
                            for(AgroOrderItem agroOrderItem : (List<AgroOrderItem>)agroOrderList)
                            {
                                if(agroOrderItem.zoneId != zone.id) continue;

                                List agroPolygonList = viewport.getShape(agroOrderItem);
                                if(agroPolygonList == null || agroPolygonList.isEmpty()) continue;
                                for(int j = 0; j < agroPolygonList.size(); j++)
                                {
                                    // The size check uses the whole order item's rectangle, the
                                    // same for each of its polygons.
                                    Rectangle2D.Double r = viewport.getRectForAgroOrderWork(agroOrderItem);
                                    if(r != null && (r.width < viewport.getViewportW() * 0.002 || r.height < viewport.getViewportH() * 0.002)) continue;
                                    Shape polygon = (Shape)agroPolygonList.get(j);
                                    if(agroOrderItem.isSelected())
                                    {
                                        shapesList.add(new Object[]
                                        {
                                            polygon,
                                            Color.BLACK,
                                            Color.DARK_GRAY
                                        });
                                    }
                                    else
                                    {
                                        shapesList.add(new Object[]
                                        {
                                            polygon,
                                            Color.GRAY,
                                            Color.LIGHT_GRAY
                                        });
                                    }
                                }
                            }
                        }
                        
                        break;
                    }
                }
                
                // Shapes are drawn in the order they were gathered.
                for(Object o : shapesList)
                    paintShape((Shape)(((Object[])o)[0]), (Color)(((Object[])o)[1]), (Color)(((Object[])o)[2]), g2d);
                for(Object o : namesList)
                {
                    // Six white copies, shifted by one pixel around the baseline point, form a
                    // halo under the red text so the name stays readable on any fill.
                    g2d.setColor(Color.WHITE);
                    g2d.drawString((String)(((Object[])o)[0]), (((Float)(((Object[])o)[1])) - 1), (((Float)(((Object[])o)[2])) - 1));
                    g2d.drawString((String)(((Object[])o)[0]), (((Float)(((Object[])o)[1])) - 1), (((Float)(((Object[])o)[2])) + 1));
                    g2d.drawString((String)(((Object[])o)[0]), (((Float)(((Object[])o)[1]))), (((Float)(((Object[])o)[2])) - 1));
                    g2d.drawString((String)(((Object[])o)[0]), (((Float)(((Object[])o)[1]))), (((Float)(((Object[])o)[2])) + 1));
                    g2d.drawString((String)(((Object[])o)[0]), (((Float)(((Object[])o)[1])) + 1), (((Float)(((Object[])o)[2])) - 1));
                    g2d.drawString((String)(((Object[])o)[0]), (((Float)(((Object[])o)[1])) + 1), (((Float)(((Object[])o)[2])) + 1));
                    g2d.setColor(Color.RED);
                    g2d.drawString((String)(((Object[])o)[0]), (((Float)(((Object[])o)[1]))), (((Float)(((Object[])o)[2]))));
                }
            }
        }
        
        // Paint edit geometry
        if(selectedZone == null || selectedZone.getRings().isEmpty()) return;
        
        // Handles are a dark rounded rectangle one pixel larger on each side, with a white fill,
        // or red for the selected vertex. The drag offset shifts every handle, or only those of
        // the moving ring.
        if(selectedZone.kind == 1 || selectedZone.kind == 3)
        {
            Object[] funcList = selectedZone.getRings().toArray();
            for(int i = 0; i < funcList.length; i++)
            {
                Object[] points = ((List)funcList[i]).toArray();
                for(int j = 0; j < points.length; j++)
                {
                    Point p = viewport.transform((MapPoint)points[j]);
                    if(p != null)
                    {
                        if(offset != null && (selectedZone.kind != 3 || selectedFuncIndex == -1 || selectedFuncIndex == i))
                        {
                            p.translate(offset.x, offset.y);
                        }
                        Shape s = getRecForFuncPoint(p);
                        g2d.setColor(colorDark);
                        g2d.fillRoundRect(s.getBounds().x - 1, s.getBounds().y - 1, s.getBounds().width + 2, s.getBounds().height + 2, 2 * strokeWidth, 2 * strokeWidth);
                        if(selectedPointIndex != null && selectedPointIndex.length == 2 && selectedPointIndex[0] == i && selectedPointIndex[1] == j) g2d.setColor(colorRed);
                        else g2d.setColor(colorWhite);
                        g2d.fillRoundRect(s.getBounds().x, s.getBounds().y, s.getBounds().width, s.getBounds().height, strokeWidth, strokeWidth);
                    }
                }
            }
        }
        else if(selectedZone.kind == 2 && ((List)selectedZone.getRings().get(0)).size() >= 1)
        {
            // The circle handle sits at the right edge, the same spot findVertexAt tests, so hit
            // testing and drawing agree.
            Point p = viewport.transform((MapPoint)((List)selectedZone.getRings().get(0)).get(0));
            if(p != null)
            {
                Point p2 = new Point(p.x + viewport.getRaduisPx(selectedZone.radius), p.y);
                if(offset != null)
                {
                    p2.translate(offset.x, offset.y);
                }
                Shape s = getRecForFuncPoint(p2);
                g2d.setColor(colorDark);
                g2d.fillRoundRect(s.getBounds().x - 1, s.getBounds().y - 1, s.getBounds().width + 2, s.getBounds().height + 2, 2 * strokeWidth, 2 * strokeWidth);
                g2d.setColor(colorWhite);
                g2d.fillRoundRect(s.getBounds().x, s.getBounds().y, s.getBounds().width, s.getBounds().height, strokeWidth, strokeWidth);
            }
        }
    }

    @Override
    public void paint(Graphics g)
    {
        // Paints nothing while the layer is hidden.
        if(!isVisible()) return;

        // A missing buffer or a size change forces a full redraw.
        if(bufferImage == null || bufferImage.getWidth() != getWidth() || bufferImage.getHeight() != getHeight()) repaintBuffer++;

        bufferImage = getBufferedImageFromHeap();
        if(bufferImage == null) return;
        // Draws into the buffer when buffered painting is off, or when a redraw is pending and the
        // clip covers the whole layer or the parent's visible area. Otherwise the cached image is
        // reused.
        if(!isPaintBuffer() || repaintBuffer > 0 && ((g.getClip() == null || EqualsSizes(g.getClip(), getSize()) || EqualsSizes(g.getClip(), getParentVisibleSize()))))
        {
            if(repaintBuffer > 0) repaintBuffer = 0;

            Graphics2D g2d2 = bufferImage.createGraphics();
            g2d2.setRenderingHints(RenderingHints);
            // Clipping
            g2d2.setClip(g.getClip());

            Composite firstComposite = g2d2.getComposite();
            // The Src composite replaces every pixel with the transparent colour instead of
            // blending, which clears the previous frame.
            g2d2.setColor(COLOR_TRANSPARENT);
            g2d2.setComposite(AlphaComposite.Src);
            g2d2.fillRect(0, 0, getWidth(), getHeight());
            g2d2.setComposite(firstComposite);
            if(selectedZone != null)
            {
                // A selected zone that is not in the edited profile, such as a new one or one
                // drawn without a profile, is drawn through the legend layer. paintZone only fills
                // profile zones and draws handles.
                if((zoneProfile == null || zoneProfile.getZones().indexOf(selectedZone) == -1) && (selectedZone.kind == 2 || selectedZone.kind == 1))
                {
                    monitor.getMapPanel().getLegendLayer().paintShape(viewport.getShape(selectedZone, dragOrigin != null ? new Point(-dragOffset.x, -dragOffset.y) : null), selectedZone.getOutlineColor(), selectedZone.getFillColor(), g2d2);
                }
            }

            // Profile zones and handles come next, with the drag offset applied only while a zone
            // move is in progress.
            paintZone(viewport, zoneProfile, selectedZone, movingPointIndex, dragOrigin != null ? dragOffset : null, g2d2);

            g2d2.setComposite(firstComposite);

            g2d2.dispose();
        }
        // Copies the buffer to the screen, whether it was just redrawn or cached.
        if(bufferImage != null) g.drawImage(bufferImage, 0, 0, null);
    }
    
    @Override
    public void destroy()
    {
        // Removes the key dispatcher added in the constructor.
        super.destroy();
        monitor.removeKeyDispatcher(this);
    }
    
}
