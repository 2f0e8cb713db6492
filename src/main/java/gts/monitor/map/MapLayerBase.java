/*
 * Swing layer over a map viewport that holds the edit state, four resource cursors and shared
 * colours and stroke. Its helpers build square handles centred on points and hit-test points
 * against a line segment widened by the shared stroke. They also paint shapes fill first, then
 * outline. Becoming visible repaints the buffer first.
 */
package gts.monitor.map;

import gts.client.swing.GComponent;
import gts.common.map.MapViewport;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.util.Iterator;
import java.util.List;

public class MapLayerBase
	extends GComponent
{
    /**
     * These statics are mutable and shared, so reassigning one changes it for every layer.
     */
    public static Color colorGreen      = new Color(0, 150, 0, 255);
	public static Color colorYellowFill = new Color(252, 235, 164, 160);	
	public static Color colorDark       = new Color(40, 40, 40, 255);
	public static Color colorRed        = new Color(255, 40, 40, 255);
	public static Color colorWhite      = new Color(255, 255, 255, 200);
	
	public static int strokeWidth = 7;
    /**
     * Built once from strokeWidth, so reassigning strokeWidth later changes the default handle
     * size but not this stroke.
     */
    public static BasicStroke stroke = new BasicStroke(strokeWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND);

    public static int minWidth = 20;
    public static int minHeight = 20;
	
	protected EditState editState = EditState.NONE;
	protected Cursor cursorHand;
	protected Cursor cursorHandTake;
	protected Cursor cursorHandIndex;
	protected Cursor cursorCreateZone;
	protected MapViewport viewport;
    
	
	public MapLayerBase(MapViewport viewport) {
		this.viewport = viewport;
		super(null, false);
		cursorHand        = GetResourceCursor("CURSOR_HAND");
		cursorHandTake    = GetResourceCursor("CURSOR_HAND_TAKE");
		cursorHandIndex   = GetResourceCursor("CURSOR_HAND_INDEX");
		cursorCreateZone  = GetResourceCursor("CURSOR_CREATE_ZONE");	
	}
	
    protected Rectangle getRecForFuncPoint(Point pt) {
    	return getRecForFuncPoint(pt, strokeWidth);
    }
    
    protected Rectangle getRecForFuncPoint(Point pt, int width) {
    	// Integer halving: width 7 gives RS 3, so the 7 by 7 square starts at (x-3, y-3) and is
    	// centred on the point.
    	int RS = width / 2;
    	Point pt2 = new Point(pt);
    	pt2.translate(-RS, -RS);
    	return new Rectangle(pt2, new Dimension(width, width));
    }
        
	protected boolean containsPointInLine(Point pt, Point start, Point end) {
		if(pt == null || start == null || end == null) return false;
		// With butt caps the hit area is the segment widened by half the stroke on each side and
		// not extended past its ends: for (0,0) to (10,0) at width 7, (5,3) hits and (12,0)
		// misses.
		GeneralPath strokePath = new GeneralPath();
		strokePath.moveTo(start.x, start.y);
		strokePath.lineTo(end.x, end.y);	
		Shape area = stroke.createStrokedShape(strokePath);
		return area.contains(pt);
	}
	
    /**
     * Elements are cast to Shape, so a list holding anything else throws ClassCastException.
     */
    public void paintShape(final java.util.List shapes, Color colorStroke, Color colorFilled, Graphics2D g) {
    	if(shapes == null || shapes.isEmpty()) return;
    	Iterator iter = shapes.iterator();
		while(iter.hasNext()) {			
			Shape shape = (Shape) iter.next();
			paintShape(shape, colorStroke, colorFilled, g);
		}
    }

    public void paintShape(final Shape shape, Color colorStroke, Color colorFilled, Graphics2D g) {
    	if(shape == null) return;
		// The caller's colour is restored afterwards; a null colour skips that pass, and the
		// outline is drawn over the fill.
		Color c = g.getColor();
		if(colorFilled != null) {
			g.setColor(colorFilled);
			g.fill(shape);
		}
		if(colorStroke != null) {
			g.setColor(colorStroke);
			g.draw(shape);
		}
		g.setColor(c);
    }
    
    /**
     * sets this panel to be visible or not.
     * When it becomes visible the buffer is repainted first.
     */
	@Override
	public void setVisible(boolean aFlag) {
		// Repaints only on a hidden-to-visible change, not when already visible.
		if(!isVisible() && aFlag) {
			repaintBuffer(false);
			
		}
		super.setVisible(aFlag);
	}
}
