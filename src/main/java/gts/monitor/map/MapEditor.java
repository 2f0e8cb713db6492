/*
 * Turns the map into an editor for one polyline (mode 0) or one polygon (mode 1), drawn as a
 * transparent layer over the map. Mouse handlers run a small state machine on editState:
 * mouseMoved records the vertex or edge under the cursor, mousePressed uses that hit to start
 * creating, moving a vertex, inserting a vertex or moving the whole polygon, mouseDragged updates
 * the shape, and mouseReleased commits the change and returns to NONE. When no mode is active, or
 * when the Alt flag is set while idle, mouse events go to the map panel instead. During an edit
 * the other layers' paint buffers are turned on, and they are turned off again when idle. Length
 * and area come from the broker and are written to the popup card through a timer.
 */
package gts.monitor.map;

import gts.client.swing.GDialog;
import gts.client.swing.GThread;
import gts.common.CommonUtils;
import app.monitor.MainMonitorPanel;
import app.monitor.LineFillColorPanel;
import gts.common.map.MapPoint;
import gts.common.map.MapShape;
import gts.common.map.Polyline;
import gts.common.map.Polygon2;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.KeyEventDispatcher;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.GeneralPath;
import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class MapEditor 
	extends MapLayerBase
	implements KeyEventDispatcher, MouseListener, MouseMotionListener
{
	/**
	 * Handle and edge hit size in pixels: toHandleRect centres a square of this side on a vertex
	 * using TOLERANCE / 2, and findEdgeAt strokes each segment this wide.
	 */
	private static final int TOLERANCE = 6; // must be even number
	
	/**
	 * On release, a new polygon narrower than MIN_DELTA_X or shorter than MIN_DELTA_Y pixels is
	 * discarded.
	 */
	private final int MIN_DELTA_X = 20;
	private final int MIN_DELTA_Y = 20;
	
	private MainMonitorPanel monitor;
	
	/**
	 * Decides which shape the hit tests, drawing and measuring act on; see setMode for the values.
	 */
	private int mode = -1;
	/**
	 * vertexIndex and edgeIndex are hover results set by mouseMoved and read by the next
	 * mousePressed or right-button release; -1 means nothing under the cursor.
	 */
	private int vertexIndex = -1;
	private int edgeIndex = -1;
	private Polyline polyline;
	private Polygon2 polygon;
	
	/**
	 * dragStart is the press point of a move, and dragOffset is the distance dragged from it;
	 * paint translates the polygon by the offset and mouseReleased commits it with shift.
	 */
	private Point dragStart = null;
	private Point dragOffset = new Point(0, 0);
	
	GThread infoTimer;
		
	public MapEditor(MainMonitorPanel monitor) {
		this.monitor = monitor;
		super(monitor.getViewport());
		this.monitor.addKeyDispatcher(this);
		addMouseListener(this);
		addMouseMotionListener(this);
	}
	
	/**
	 * Only reacts while the info frame is visible, nothing is being edited and no GDialog is open.
	 * Pressing Alt clears the cursor and releasing it restores the create cursor. It always
	 * returns false, so the key event continues to the other dispatchers.
	 */
	public boolean dispatchKeyEvent(KeyEvent e) {
		if( monitor.getLsInfoFrame().isVisible() && editState == EditState.NONE ) {	
			GDialog activeDialog = !GDialog.DIALOGS_LIST.isEmpty() ? GDialog.DIALOGS_LIST.get(GDialog.DIALOGS_LIST.size() - 1) : null;
			if( activeDialog != null ) return false;
			if( e.getID() == KeyEvent.KEY_RELEASED ) {
				switch( e.getKeyCode() ) {
					case KeyEvent.VK_ALT:
						if( mode != -1 ) setCursor( cursorCreateZone );
						break;
				}
			}else if( mode != -1 && editState == EditState.NONE && e.getID() == KeyEvent.KEY_PRESSED ) {
				switch( e.getKeyCode() ) {
					case KeyEvent.VK_ALT:
						setCursor( null );
						break;
				}
			}
		}
		return false;
	}
	
	/**
	 * Cancels any edit in progress, zeroes the pending drag offset and turns off the paint buffers
	 * of all layers.
	 */
	public void reset() {
		editState = EditState.NONE;
		dragOffset = new Point(0, 0);		
		setCursor(cursorCreateZone);
		
		monitor.setAllPaintBuffers(false);
		monitor.getMapPanel().getTrackingLayer().setPaintBuffer(false);
		monitor.getMapPanel().getHistoryLayer().setPaintBuffer(false);
		monitor.getMapPanel().getReportLayer().setPaintBuffer(false);
		monitor.getMapPanel().getRoutesLayer().setPaintBuffer(false);
		monitor.getMapPanel().getZonesLayer().setPaintBuffer(false);
		repaint();
	}
	
	public int getMode() {
		return mode;
	}
	
	/**
	 * <b>mode</b>
	 * <br>-1 - nessuna modalità attiva
	 * <br>0  - polyline
	 * <br>1  - poligono
	 */
	public void setMode(int mode) {		
		// Puts this layer at index 0 (topmost in Swing) when a mode is active, so it gets the
		// mouse events. With mode -1 it moves to the last index, behind the map's other
		// components.
		this.mode = mode;
					
		monitor.getMapPanel().resetMouseState();
		
		monitor.getMapPanel().getTrackingLayer().hideTooltips();
		monitor.getMapPanel().getHistoryLayer().hideTooltips();
		monitor.getMapPanel().getReportLayer().hideTooltips();
		
		if( mode == -1 ) { // vado in mode None (-1)
			monitor.getMapPanel().setComponentZOrder(this, monitor.getMapPanel().getComponentCount() - 1);
			
			monitor.getMapPanel().getTrackingLayer().setPaintBuffer(false);
			monitor.getMapPanel().getHistoryLayer().setPaintBuffer(false);
			monitor.getMapPanel().getReportLayer().setPaintBuffer(false);
			monitor.getMapPanel().getRoutesLayer().setPaintBuffer(false);
			monitor.getMapPanel().getZonesLayer().setPaintBuffer(false);
			
			setCursor( null );
		}else { // vado in mode 0 o 1
			editState = EditState.NONE;
			monitor.getMapPanel().setComponentZOrder(this, 0);
		
			monitor.getMapPanel().getTrackingLayer().setPaintBuffer(true);
			monitor.getMapPanel().getHistoryLayer().setPaintBuffer(true);
			monitor.getMapPanel().getReportLayer().setPaintBuffer(true);
			monitor.getMapPanel().getRoutesLayer().setPaintBuffer(true);
			monitor.getMapPanel().getZonesLayer().setPaintBuffer(true);
			
			setCursor( cursorCreateZone );
		}	
					
		updateInfoLabel();		
		monitor.getMapPanel().refreshMap();
	}
	
	/**
	 * Factory hooks that build the editable shapes on this layer's viewport; subclasses can
	 * override them to use other item types.
	 */
	protected Polyline createPolyline() {
		return new PolylineItem(this, viewport);
	}
	
	protected Polygon2 createPolygon() {
		return new PolygonItem(this, viewport);
	}
	
	public Polyline getPolyline() {
		return polyline;
	}
	
	public Polygon2 getPolygon() {
		return polygon;
	}
	
	/**
	 * Drops the shape, which resets the point count in the info label, and repaints.
	 */
	public void clearPolyline() {
		polyline = null;
		updateInfoLabel();		
		repaint();
	}
	
	public void clearPolygon() {
		polygon = null;
		updateInfoLabel();
		repaint();
	}
	
	/**
	 * Returns the first vertex whose handle square contains p. Example: a vertex at screen
	 * (100,50) has the handle (97,47) to (102,52).
	 */
	private int findVertexAt(Point p) {
		int idx = -1;
		MapShape mapShape = null;
		if( mode == 0 ) mapShape = polyline;
		else if( mode == 1 ) mapShape = polygon;
		
		if( mapShape == null || mapShape.getPoints().isEmpty() ) return idx;

		for( int i = 0; i < mapShape.getPoints().size(); i ++ ) {
			Rectangle r = toHandleRect(mapShape.getScreenPoint(i));
			if( r != null && r.contains(p) ) return i;
		}
	
		return idx;
	}
	
	/**
	 * Returns the index i of the first segment from vertex i to vertex i+1 that passes within
	 * TOLERANCE/2 pixels of p. Only a polygon gets the closing segment from the last vertex back
	 * to 0. CAP_BUTT keeps the hit area from extending past the ends of the segment.
	 */
	private int findEdgeAt(Point p) {				
		int idx = -1;
		MapShape mapShape = null;
		if( mode == 0 ) mapShape = polyline;
		else if( mode == 1 ) mapShape = polygon;
		
		if( mapShape == null || mapShape.getPoints().isEmpty() ) return idx;

		for( int i = 0; i < mapShape.getPoints().size(); i ++ ) {
			Point q1 = mapShape.getScreenPoint( i );
			Point q2 = null;
			if( i == mapShape.getPoints().size() - 1 ) {
				if( mapShape instanceof Polygon2) {
					q2 = mapShape.getScreenPoint( 0 ); // connessione poligono
				}
			}else {
				q2 = mapShape.getScreenPoint( i + 1 );
			}

			if( q1 != null && q2 != null ) {
				GeneralPath gp = new GeneralPath();
				gp.moveTo(q1.x, q1.y);
				gp.lineTo(q2.x, q2.y);
				BasicStroke bs = new BasicStroke(TOLERANCE, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND);
				Shape shp = bs.createStrokedShape( gp );
				if( shp.contains( p ) ) { 
					return i;
				}
			}
		}
		
		return idx;
	}	
		
	/**
	 * For a click outside the polygon, picks the edge i to i+1 (wrapping to 0) where inserting p
	 * adds the shortest detour, measured as |q1-p| + |p-q2|. An edge is only accepted if neither
	 * new segment q1-p nor p-q2 crosses another edge of the polygon; the two edges that share the
	 * endpoint are skipped. The method returns -1 if p is inside the polygon, if the polygon is
	 * empty, or if no edge qualifies. The caller inserts at i + 1.
	 */
	private int findInsertIndex(Point p) {
		int idx = -1;
		if( polygon == null || polygon.getPoints().isEmpty() || polygon.toPolygon().contains(p) ) return idx;	
		double best = Double.MAX_VALUE;
		for( int i = 0; i < polygon.getPoints().size(); i ++ ) {
			Point q1 = polygon.getScreenPoint(i);
			int jj = 0;
			if( i != polygon.getPoints().size() - 1 ) jj = i + 1;
			Point q2 = polygon.getScreenPoint(jj);
			double v = CommonUtils.distance(q1.x, q1.y, p.x, p.y) + CommonUtils.distance(p.x, p.y, q2.x, q2.y);
			if( v < best ) {
				boolean found = true;
				for( int ii = 0; ii < polygon.getPoints().size(); ii ++ ) {
					Point q1i = polygon.getScreenPoint(ii);
					int jjj = 0;
					if( ii != polygon.getPoints().size() - 1 ) jjj = ii + 1;
					Point q2i = polygon.getScreenPoint(jjj);
					if( i != ii && i != jjj ) {
						Point pt = CommonUtils.intersection(q1i.x, q1i.y, q2i.x, q2i.y, q1.x, q1.y, p.x, p.y);
						if( pt != null ) { 
							found = false;
							break;
						}
					}
				}
				if( found ) {
					for( int ii = 0; ii < polygon.getPoints().size(); ii ++ ) {
						Point q1i = polygon.getScreenPoint(ii);
						int jjj = 0;
						if( ii != polygon.getPoints().size() - 1 ) jjj = ii + 1;
						Point q2i = polygon.getScreenPoint(jjj);
						if( jj != ii && jj != jjj ) {
							Point pt = CommonUtils.intersection(q1i.x, q1i.y, q2i.x, q2i.y, p.x, p.y, q2.x, q2.y);
							if( pt != null ) { 
								found = false;
								break;
							}
						}
					}
				}
				if( found ) {
					best = v;
					idx = i; 
				}
			}
		}
		
		return idx;
	}
	
	/**
	 * Tests p only against the segments between consecutive entries of indices. The release code
	 * passes the two neighbours of the moved vertex, so the test is true when the vertex was
	 * dropped on the straight line joining its neighbours.
	 */
	private boolean isNearPath(Point p, int[] indices) {
		boolean found = false;
		
		MapShape mapShape = null;
		if( mode == 0 ) mapShape = polyline;
		else if( mode == 1 ) mapShape = polygon;
		
		if( mapShape == null || mapShape.getPoints().isEmpty() ) return found;
		
		for( int i = 0; i < indices.length - 1; i ++ ) {
			Point q1 = mapShape.getScreenPoint( indices[i] );
			Point q2 = mapShape.getScreenPoint( indices[i + 1] );
			if( q1 != null && q2 != null ) {
				GeneralPath gp = new GeneralPath();
				gp.moveTo(q1.x, q1.y);
				gp.lineTo(q2.x, q2.y);
				BasicStroke bs = new BasicStroke(TOLERANCE, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND);
				Shape shp = bs.createStrokedShape( gp );
				if( shp.contains(p) ) { 
					return true;
				}
			}
		}

		return found;
	}
	
	/**
	 * Shifts p itself by half the tolerance before building the square, so the rectangle is
	 * centred on the point.
	 */
	private Rectangle toHandleRect(Point p) {
		if( p != null ) {
			int delta = TOLERANCE / 2;
			p.translate(-delta, -delta);
			return new Rectangle(p, new Dimension(TOLERANCE, TOLERANCE));
		}else return null;
	}
	
	public void mouseClicked(MouseEvent e) {
		monitor.getMapPanel().mouseClicked(e);
	}

	public void mousePressed(MouseEvent e) {
		if( !e.getSource().equals(this) ) return;
		
		// PRESSED_STATE_VK_ALT is a UIManager flag; while it is 1 and no edit is running, the map
		// panel gets the press, for example to pan.
		if( mode == -1 || (editState == EditState.NONE && UIManager.getInt("PRESSED_STATE_VK_ALT") == 1) ) {  // pass to the parent component
			monitor.getMapPanel().mousePressed(e);
			return;
		}
		
		if( SwingUtilities.isLeftMouseButton(e) ) {
			if( mode == 0 ) {
				Point point = e.getPoint();
				// The first press creates the polyline with a single point.
				if( polyline == null ) {// create a new polyline if one does not exist
					polyline = createPolyline();
					polyline.addPoint( point );
					editState = EditState.NEW;
				}else {
					// Vertex hits are checked before edge hits, because a click on a handle also
					// lies on the edges next to it.
					if( vertexIndex != -1 ) { // a vertex has been selected - MOVE
						editState = EditState.MOVE_POINT;
						dragStart = e.getPoint();
					}else if( edgeIndex != -1 ) { // an edge has been selected
						// Splitting edge i puts the new vertex at i + 1, and it can be dragged at
						// once by the same press.
						polyline.insertPoint(e.getPoint(), edgeIndex + 1);
						editState = EditState.MOVE_POINT;
						vertexIndex = edgeIndex + 1;
					}else{ // else add a new vertex at the location of the click
						polyline.addPoint( point );
						vertexIndex = polyline.getPoints().size() - 1;
						editState = EditState.MOVE_POINT;
						dragStart = point;
					}
				}
				repaint();
			}else if( mode == 1 ) {
				// All four corners start at the press point; dragging spreads them into a
				// rectangle, with vertex 0 staying fixed.
				if( polygon == null ) { // create a new polygon if one does not exist
					editState = EditState.NEW;
					polygon = createPolygon();
					Point point = e.getPoint();
					polygon.addPoint( point );
					polygon.addPoint( point );
					polygon.addPoint( point );
					polygon.addPoint( point );
				}else {
					if( vertexIndex != -1 ) { // a vertex has been selected - MOVE
						editState = EditState.MOVE_POINT;
					}else if( edgeIndex != -1 ) { // an edge has been selected
						Point point = e.getPoint();
						polygon.insertPoint(point, edgeIndex + 1);
						editState = EditState.MOVE_POINT;
						vertexIndex = edgeIndex + 1;
					}else if( polygon != null && polygon.toPolygon().contains(e.getPoint()) ) { // MOVE
						editState = EditState.MOVE;
						setCursor(cursorHandTake);
						dragStart = e.getPoint();
					}else {
						int i = findInsertIndex(e.getPoint());
						if( i != -1 ) { // add a new vertex at the location of the click
							Point point = e.getPoint();
							polygon.insertPoint(point, i + 1);
							editState = EditState.MOVE_POINT;
							vertexIndex = i + 1;
						}
					}
				}
				
				// Only the polygon's bounds are repainted here.
				if( polygon != null ) repaint(polygon.toPolygon().getBounds());
				else repaint();
			}
		}		
		
		if( mode >= 0 || editState != EditState.NONE ) { // IN MODE
			monitor.setAllPaintBuffers(true);
			monitor.getMapPanel().getTrackingLayer().setPaintBuffer(true);
			monitor.getMapPanel().getHistoryLayer().setPaintBuffer(true);
			monitor.getMapPanel().getReportLayer().setPaintBuffer(true);
			monitor.getMapPanel().getRoutesLayer().setPaintBuffer(true);
			monitor.getMapPanel().getZonesLayer().setPaintBuffer(true);	
		}
	}

	public void mouseReleased(MouseEvent e) {
		if( !e.getSource().equals(this) ) return;
		
		if( mode == -1 || (editState == EditState.NONE && UIManager.getInt("PRESSED_STATE_VK_ALT") == 1) ) {  // pass to the parent component
			monitor.getMapPanel().mouseReleased(e);
			return;
		}
		
		if( SwingUtilities.isLeftMouseButton(e) ) {
			switch( editState ) {
				// Example: a press at (100,100) dragged to (110,150) gives width 10, which is less
				// than 20, so the new polygon is dropped.
				case NEW:
					if( mode == 1 && polygon != null ) {
						Point p1 = polygon.getScreenPoint(0); // TL
						Point p2 = polygon.getScreenPoint(1); // TR
						Point p3 = polygon.getScreenPoint(3); // BL
						if( p1 != null && p2 != null && p3 != null ) {
							if( Math.abs(p2.x - p1.x) < MIN_DELTA_X || Math.abs(p3.y - p1.y) < MIN_DELTA_Y ) polygon = null;
						}
					}
					updateInfoLabel(); // aggiorno i valori
					editState = EditState.NONE;
					break;

				// If the moved vertex was dropped onto the line between its neighbours, it is
				// redundant and is removed, as long as more than three points remain. The
				// neighbours wrap, so vertex 0 uses the last point and the last vertex uses point
				// 0.
				case MOVE_POINT:
					if( mode == 0 && polyline != null 
						&& isNearPath(e.getPoint(), new int[]{vertexIndex != 0 ? vertexIndex - 1 : polyline.getPoints().size() - 1, vertexIndex == polyline.getPoints().size() - 1 ? 0 : vertexIndex + 1 }) )
					{ // released on the line preceding or following the vertex
						if( polyline.getPoints().size() > 3 ) polyline.removePointAt(vertexIndex);
					}

					if( mode == 1 && polygon != null
						&& isNearPath(e.getPoint(), new int[]{vertexIndex != 0 ? vertexIndex - 1 : polygon.getPoints().size() - 1, vertexIndex == polygon.getPoints().size() - 1 ? 0 : vertexIndex + 1 }) )
					{ // released on the line preceding or following the vertex				
						if( polygon.getPoints().size() > 3 ) polygon.removePointAt(vertexIndex);
					}
					
					editState = EditState.NONE;
					break;

				// Commits the translation that paint has been showing while dragging, then zeroes
				// the offset.
				case MOVE:
					polygon.shift(dragOffset.x, dragOffset.y);
					dragOffset = new Point(0, 0);	// put back to zero for future drags
					editState = EditState.NONE;
					setCursor(cursorHand);
					break;
					
				default:
					break;
			}
			repaint();
		}else if( SwingUtilities.isRightMouseButton(e) ) {
			if( mode == 0 && polyline != null ) {
				if( vertexIndex != -1 && polyline.getPoints().size() > 2 ) { // calling get on a negative index throws an error hence the check
					polyline.removePointAt(vertexIndex);
					repaint();
				}
			}else if( mode == 1 ) {
				if( vertexIndex != -1 && polygon != null && polygon.getPoints().size() > 3 ) {
					polygon.removePointAt(vertexIndex);
					repaint();
				}
			}
		}
		
		// Paint buffers are turned off again once the editor is idle.
		if( mode == -1 || editState == EditState.NONE ) {
			monitor.setAllPaintBuffers(false);
			monitor.getMapPanel().getTrackingLayer().setPaintBuffer(false);
			monitor.getMapPanel().getHistoryLayer().setPaintBuffer(false);
			monitor.getMapPanel().getReportLayer().setPaintBuffer(false);
			monitor.getMapPanel().getRoutesLayer().setPaintBuffer(false);
			monitor.getMapPanel().getZonesLayer().setPaintBuffer(false);
		}
	}

	public void mouseEntered(MouseEvent e) {
		monitor.getMapPanel().mouseEntered(e);
	}

	public void mouseExited(MouseEvent e) {
		monitor.getMapPanel().mouseExited(e);
	}

	/**
	 * Updates the panel's mouse position even while editing, then changes the geometry of the
	 * shape being edited.
	 */
	public void mouseDragged( MouseEvent e ) {
		if( !e.getSource().equals(this) ) return;
		
		if( mode == -1 || (editState == EditState.NONE && UIManager.getInt("PRESSED_STATE_VK_ALT") == 1) ) {  // pass to the parent component
			monitor.getMapPanel().mouseDragged( e );
			return;
		}
		monitor.getMapPanel().updateMousePosition(e.getPoint());
		
		if( mode == 0 ) {
			Point point = e.getPoint();
			if( editState == EditState.MOVE_POINT ) polyline.setPoint( point,  vertexIndex );			
			repaint();
		}else if( mode == 1 ) {
			Point point = e.getPoint();
			switch( editState ) {
				case MOVE_POINT:
					polygon.setPoint( point, vertexIndex );
					break;

				// Keeps the shape a rectangle with corner 0 fixed: vertex 1 shares the cursor's x
				// and 0's y, vertex 2 is the cursor, and vertex 3 shares 0's x and the cursor's y.
				case NEW:
					Point p = polygon.getScreenPoint(0);
					if( p != null ) {
						// make a rectangle, note that we need to update other vertices as well
						Point q1 = new Point(point.x, p.y);
						Point q2 = new Point(point.x, point.y);
						Point q3 = new Point(p.x, point.y);
						polygon.setPoint( q1, 1 );
						polygon.setPoint( q2, 2 );
						polygon.setPoint( q3, 3 );
					}
					break;

				case MOVE:
					if( dragStart != null ) dragOffset = getDragOffset( e );
					break;
					
				default:
					break;
			}						
			repaint();
		}
	}
	
	/**
	 * Example: dragStart (100,100) and the cursor at (130,90) give an offset of (30,-10).
	 */
	private Point getDragOffset( MouseEvent e ) {
		Point p = e.getPoint();
	
		if( dragStart != null ) p.translate( -dragStart.x, -dragStart.y );
		return p;
	}
	
	public void mouseMoved( MouseEvent e ) {
		if( !e.getSource().equals(this) ) return;
		
		if( mode == -1 || (editState == EditState.NONE && UIManager.getInt("PRESSED_STATE_VK_ALT") == 1) ) {  // pass to the parent component
			monitor.getMapPanel().mouseMoved( e );
			return;
		}
		monitor.getMapPanel().updateMousePosition(e.getPoint());
		
		if( mode == 0 && polyline != null ) {
			// While the polyline is in NEW state, its last vertex follows the cursor.
			if( editState == EditState.NEW ) {
				monitor.setAllPaintBuffers(true);
				Point point = e.getPoint();
				polyline.setPoint( point, polyline.getPoints().size() - 1 ); // stick to cursor
				repaint();
			}else{  // look for an edge or vertex under the cursor
				edgeIndex = findEdgeAt(e.getPoint());
				vertexIndex = findVertexAt(e.getPoint());			
				if( edgeIndex == -1 && vertexIndex == -1 ) setCursor( cursorCreateZone );
				else setCursor( cursorHandIndex );		
			}
		}else if( mode == 1 && polygon != null ) {
			edgeIndex = findEdgeAt(e.getPoint());
			vertexIndex = findVertexAt(e.getPoint());
			
			if( edgeIndex == -1 && vertexIndex == -1 ) {
				// The hand cursor inside the polygon shows that a press will move the whole shape.
				if( polygon.toPolygon().contains(e.getPoint()) ) setCursor( cursorHand );
				else setCursor( cursorCreateZone );
			}else setCursor( cursorHandIndex );
		}
	}
	
	public void paint(Graphics gc) {
		if( !isVisible() ) return;
		
		// A buffer that is missing or the wrong size forces a full redraw.
		if( bufferImage == null || bufferImage.getWidth() != getWidth() || bufferImage.getHeight() != getHeight() ) repaintBuffer++;
		bufferImage = getBufferedImageFromHeap();
		if( bufferImage == null ) return;
		
		// The buffer is redrawn when buffering is off, or when a redraw is pending and the clip is
		// absent or covers the whole component or visible area. Otherwise the cached image is
		// drawn as it is.
		if( !isPaintBuffer() || repaintBuffer > 0 
			&& (gc.getClip() == null || (EqualsSizes(gc.getClip(), getSize()) || EqualsSizes(gc.getClip(), getParentVisibleSize()))) ) 
		{			
			if( repaintBuffer > 0 ) {
				repaintBuffer = 0;
			}
			Graphics2D g2 = bufferImage.createGraphics();
			g2.setRenderingHints(RenderingHints);				

			// select part of image for repaint
			g2.setClip(gc.getClip());
			
			// The Src composite clears the buffer to transparent instead of blending over the old
			// image.
			Composite composite = g2.getComposite();
			g2.setColor(COLOR_TRANSPARENT);
			g2.setComposite(AlphaComposite.Src);
			g2.fillRect(0, 0, getWidth(), getHeight());
			g2.setComposite(composite);
			
			if( monitor.getLsInfoFrame().isVisible() ) {
				if( polygon != null ) {
					// While the polygon is being moved, it and its handles are drawn shifted by
					// dragOffset, and the shift is undone afterwards.
					if( mode == 1 && dragStart != null ) g2.translate(dragOffset.x, dragOffset.y);
					polygon.draw( g2 );
				
					for( int i = 0; i < polygon.getPoints().size(); i ++ ) {
						Rectangle r = toHandleRect(polygon.getScreenPoint(i));
						if( r != null ) {
							g2.setColor(colorDark);
							// Each handle is drawn as a dark rounded border 2 pixels wider than a
							// white inner square.
							g2.fillRoundRect(r.x - 2, r.y - 2, r.width + 4, r.height + 4, 10, 10);
							g2.setColor(colorWhite);
							g2.fillRoundRect(r.x, r.y, r.width, r.height, 5, 5);
						}
					}
					
					if( mode == 1 && dragStart != null ) g2.translate(-dragOffset.x, -dragOffset.y);
				}
				
				if( polyline != null ) {					
					if( mode == 0 && dragStart != null ) g2.translate(dragOffset.x, dragOffset.y);
					polyline.draw( g2 );
					
					for( int i = 0; i < polyline.getPoints().size(); i ++ ) {
						Rectangle r = toHandleRect(polyline.getScreenPoint(i));
						if( r != null ) {
							g2.setColor( colorDark );
							g2.fillRoundRect(r.x - 2, r.y - 2, r.width + 4, r.height + 4, 10, 10);
							g2.setColor( colorWhite );
							g2.fillRoundRect(r.x, r.y, r.width, r.height, 5, 5);
						}
					}
					
					if( mode == 0 && dragStart != null ) g2.translate(-dragOffset.x, -dragOffset.y);
				}				
				
			}
			
			g2.dispose();
		}
		
		if( bufferImage != null ) gc.drawImage(bufferImage, 0, 0, null);
	}
	
	/**
	 * Converts each vertex to integer micro-degrees (lon 12.345678 becomes 12345678, truncated)
	 * and passes them to the broker. A polygon repeats vertex 0 at the end so the closing edge is
	 * counted, giving its perimeter. The result is 0 with fewer than 2 polyline points or 3
	 * polygon points, and it is rounded to 2 decimals.
	 */
	private double computeLength() {
		double len = 0;
		int[][] xy = null;
		if( mode == 0 && polyline != null && polyline.getPoints().size() > 1 ) {
			xy = new int[polyline.getPoints().size()][2];
			for( int i = 0; i < polyline.getPoints().size(); i++ ) {
				MapPoint mapPoint = polyline.getPoint(i);
				xy[i][0] = (int) (mapPoint.lon * 1E06);
				xy[i][1] = (int) (mapPoint.lat * 1E06);
			}
		}else if( mode == 1 && polygon != null && polygon.getPoints().size() > 2 ) {
			xy = new int[polygon.getPoints().size() + 1][2];
			int i;
			for( i = 0; i < polygon.getPoints().size(); i++ ) {
				MapPoint mapPoint = polygon.getPoint(i);
				xy[i][0] = (int) (mapPoint.lon * 1E06);
				xy[i][1] = (int) (mapPoint.lat * 1E06);
			}
			// close the ring with the first vertex
			MapPoint mapPoint = polygon.getPoint(0);
			xy[i][0] = (int) (mapPoint.lon * 1E06);
			xy[i][1] = (int) (mapPoint.lat * 1E06);
		}
		
		if( xy != null ) len = monitor.getBroker().measureLength(xy);
		
		return CommonUtils.roundTo(len, 2);
	}
	
	/**
	 * Only a polygon with at least 3 points gets an area, measured on the closed ring; otherwise
	 * the result is 0. The result is scaled to 2 decimals with HALF_UP.
	 */
	public BigDecimal computeArea() {
		BigDecimal area = new BigDecimal(0);
		int[][] xy = null;
		
		if( mode == 1 && polygon != null && polygon.getPoints().size() > 2 ) {
			xy = new int[polygon.getPoints().size() + 1][2];
			int i;
			for( i = 0; i < polygon.getPoints().size(); i++ ) {
				MapPoint mapPoint = polygon.getPoint(i);
				xy[i][0] = (int) (mapPoint.lon * 1E06);
				xy[i][1] = (int) (mapPoint.lat * 1E06);
			}
			// close the ring with the first vertex
			MapPoint mapPoint = polygon.getPoint(0);
			xy[i][0] = (int) (mapPoint.lon * 1E06);
			xy[i][1] = (int) (mapPoint.lat * 1E06);
		}
		
		if( xy != null ) area = new BigDecimal(monitor.getBroker().measureArea(xy));
		
		return area.setScale(2, RoundingMode.HALF_UP);
	}
	
	/**
	 * The first line holds the point count of the current mode's shape, or 0. The next lines hold
	 * the length or perimeter, and for a polygon also the area.
	 */
	final String buildInfoText() {
		StringBuilder sb = new StringBuilder(gts.common.UIManager.getStrings().get(168)+ " - ");
		if( mode == 0 && polyline != null ) sb.append(polyline.getPoints().size());
		else if( mode == 1 && polygon != null ) sb.append(polygon.getPoints().size());
		else sb.append("0");
		
		sb.append('\n');
		
		BigDecimal len = new BigDecimal(0);
		String uom;
		if( mode == 0 && polyline != null ) {// polyline
			len = new BigDecimal(0);
			uom = gts.common.UIManager.getStrings().get(169);
			len = new BigDecimal(computeLength());
			// Switches to the larger unit string when the rounded value has more than 3 digits.
			// Example: 1234.56 rounds to 1235, which has 4 digits, so 1.23456 is shown. Dividing
			// by a power of ten always terminates, so the exact divide cannot throw.
			if( String.valueOf(Math.round(len.doubleValue())).length() > 3 ) {
				len = len.divide(new BigDecimal(1000));
				uom = gts.common.UIManager.getStrings().get(158);
			}
			sb.append(gts.common.UIManager.getStrings().get(170)).append(" - ").append(gts.common.UIManager.twoDecimalFormat.format(len)).append(uom);
		}else if( mode == 1 && polygon != null ) {// polygon		
			len = new BigDecimal(0);
			uom = gts.common.UIManager.getStrings().get(169);
			len = new BigDecimal(computeLength());
			if( String.valueOf(Math.round(len.doubleValue())).length() > 3 ) {
				len = len.divide(new BigDecimal(1000));
				uom = gts.common.UIManager.getStrings().get(158);
			}
			sb.append(gts.common.UIManager.getStrings().get(171)).append(" - ").append(gts.common.UIManager.twoDecimalFormat.format(len)).append(uom).append('\n');		
			
			// ha is always area / 10000, taken before the unit switch. Example: 2500000 has 7
			// digits, so 2.5 is shown with the larger unit and 250 in brackets.
			BigDecimal ha = new BigDecimal(0);
			len = new BigDecimal(0);
			uom = gts.common.UIManager.getStrings().get(172);
			BigDecimal sq = computeArea();
			ha = sq.divide(new BigDecimal(10000));
			if( String.valueOf(Math.round(sq.doubleValue())).length() > 6 ) {
				sq = sq.divide(new BigDecimal(1000000));
				uom = gts.common.UIManager.getStrings().get(173);
			}
			sb.append(gts.common.UIManager.getStrings().get(174)).append(" - ").append(gts.common.UIManager.twoDecimalFormat.format(sq)).append(uom);
			sb.append(" ").append("(");
			sb.append(gts.common.UIManager.twoDecimalFormat.format(ha)).append(gts.common.UIManager.getStrings().get(175));
			sb.append(")");
		}
		return sb.toString();
	}
	
	/**
	 * Shows "..." placeholders in the popup card right away. The timer is built once with 300 and
	 * the card, and later calls only restart it.
	 */
	public void updateInfoLabel() {
		LineFillColorPanel card = monitor.getPopupEditor();
		if( card != null ) {
			StringBuilder sb = new StringBuilder(gts.common.UIManager.getStrings().get(168)+ " - " + "..." + '\n');
			
			if( polyline != null ) { // polyline 
				sb.append(gts.common.UIManager.getStrings().get(170)).append(" - ").append("..."); 
			}else if( polygon != null ) { // polygon
				sb.append(gts.common.UIManager.getStrings().get(171)).append(" - ").append("...").append('\n');
				sb.append(gts.common.UIManager.getStrings().get(174)).append(" - ").append("..."); 
			}
			
			card.setText(sb.toString());
						
			if( infoTimer == null ) infoTimer = new InfoUpdateTimer(this, 300, card);
			else infoTimer.resetTimer();			
		}		
	}
	
	/**
	 * Stops the info timer before the base class is destroyed, then unregisters the key
	 * dispatcher.
	 */
	public void destroy() {
		if( infoTimer != null ) {
			infoTimer.destroy();
			infoTimer = null;
		}
		super.destroy();
		monitor.removeKeyDispatcher(this);
	}

}
