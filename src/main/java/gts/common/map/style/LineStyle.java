/*
 * Turns one line style's settings into strokes and labels for drawing screen polylines. The
 * constructor builds a main stroke and an optional outline stroke for each zoom level, with key 0
 * holding the base stroke. drawLabel picks one segment of the polyline, places the label at that
 * segment's midpoint along its direction, and draws it with a translucent halo or on a filled box.
 * copy and clone build a fresh instance from the same settings.
 */
package gts.common.map.style;

import gts.common.CommonUtils;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

public class LineStyle implements Cloneable {
    private static final AlphaComposite haloComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.7F);
    private static final Color labelBackgroundColor = new Color(56, 120, 199);

    private Color color;
    private float width;
    /**
     * Maps an Integer zoom level to a float[]: index 0 is the line width at that zoom, and the
     * optional index 1 is the outline width on each side.
     */
    private Map zoomWidths;
    private Color outlineColor;
    private float outlineWidth;
    private float[] dashPattern;
    private LabelStyle labelStyle;
    private String description;
    private boolean highway;
    private short rank;
    private boolean poly;

    /**
     * Both stroke maps exist only when zoomWidths is non-null; otherwise getStroke and
     * getOutlineStroke return null.
     */
    private Map strokes;
    private Map outlineStrokes;

    public LineStyle(short rank, Color color, float width, Map zoomWidths, Color outlineColor, float outlineWidth, float[] dashPattern, LabelStyle labelStyle, String description, boolean highway, boolean poly) {
        this.rank = rank;
        this.color = color;
        this.width = width;
        this.zoomWidths = zoomWidths;
        this.outlineColor = outlineColor;
        this.outlineWidth = outlineWidth;
        this.dashPattern = dashPattern;
        this.labelStyle = labelStyle;
        this.description = description;
        this.highway = highway;
        this.poly = poly;
        if (zoomWidths != null) {
            strokes = new HashMap();
            outlineStrokes = new HashMap();
            if (outlineColor != null)
                outlineStrokes.put(0, new BasicStroke(width + outlineWidth * 2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            if (dashPattern == null)
                strokes.put(0, new BasicStroke(width, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            else strokes.put(0, new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, dashPattern, 0));
            Iterator i = zoomWidths.keySet().iterator();
            while (i.hasNext()) {
                int key = (Integer) i.next();
                try {
                    float[] zoomWidth = getZoomWidth(key);
                    if (zoomWidth == null) zoomWidth = new float[]{width};
                    // An outline stroke exists only for zooms whose entry has a second value; for
                    // example, entry {4, 1} gives a 4-pixel line and a 6-pixel outline.
                    if (outlineColor != null && zoomWidth.length > 1)
                        outlineStrokes.put(key, new BasicStroke(zoomWidth[0] + zoomWidth[1] * 2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                    if (dashPattern == null)
                        strokes.put(key, new BasicStroke(zoomWidth[0], BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                    else
                        strokes.put(key, new BasicStroke(zoomWidth[0], BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, dashPattern, 0));
                } catch (NoSuchElementException e) {}
            }
        }
    }

    public short getRank() {
        return rank;
    }

    public boolean isHighway() {
        return highway;
    }

    public void setHighway(boolean highway) {
        this.highway = highway;
    }

    public boolean isPoly() {
        return poly;
    }

    public void setPoly(boolean poly) {
        this.poly = poly;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
        // Only the base stroke at key 0 is rebuilt; strokes for explicit zoom levels keep their
        // own widths.
        if (dashPattern == null) strokes.put(0, new BasicStroke(width, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        else
            strokes.put(0, new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, dashPattern, 0));
    }

    public float[] getZoomWidth(int zoom) {
        return zoomWidths != null ? (float[]) zoomWidths.get(zoom) : null;
    }

    public BasicStroke getStroke(int zoom) {
        BasicStroke stroke = null;
        if (strokes != null) {
            stroke = (BasicStroke) strokes.get(zoom);
            // Zooms without their own entry use the base stroke.
            if (stroke == null) stroke = (BasicStroke) strokes.get(0);
        }
        return stroke;
    }

    public BasicStroke getOutlineStroke(int zoom) {
        BasicStroke stroke = null;
        if (outlineStrokes != null)
            stroke = (BasicStroke) outlineStrokes.get(zoom);
        return stroke;
    }

    public String getDescription() {
        return description;
    }

    public Color getOutlineColor() {
        return outlineColor;
    }

    public void setOutlineColor(Color outlineColor) {
        this.outlineColor = outlineColor;
    }

    public float getOutlineWidth() {
        return outlineWidth;
    }

    public float[] getDashPattern() {
        return dashPattern;
    }

    public LabelStyle getLabelStyle() {
        return labelStyle;
    }


    public LineStyle copy() {
        // Shares the zoom map, dash array and label style with this instance, but the constructor
        // builds new stroke maps.
        return new LineStyle(rank, color, width, zoomWidths, outlineColor, outlineWidth, dashPattern, labelStyle, description, highway, poly);
    }

    public void drawLabel(Graphics2D g, int code, String text, int[] x, int[] y, int len) {
        if (text.isEmpty() || labelStyle == null) return;
        Font currentFont = g.getFont();
        Color currentColor = g.getColor();
        g.setFont(labelStyle.getFont());
        String label = text;
        boolean needBackground = false;
        // A label starting with '~' is drawn on a filled box instead of with a halo; each '~'
        // becomes a space and one space is appended as padding.
        if (label.trim().matches("^~.*")) {
            label = label.trim().replaceAll("~", " ").concat(" ");
            needBackground = true;
        }
        int w = g.getFontMetrics().stringWidth(label);
        double minLongest = 0;
        int minIndex = 0;
        double longest = 0;
        double total = 0;
        int longestIndex = 1;
        // The first pass finds the total polyline length and the longest segment, which serves as
        // the fallback anchor.
        for (int i = 1; i < len; i++) {
            double distance = CommonUtils.distance(x[i - 1], y[i - 1], x[i], y[i]);
            if (longest < distance) {
                longest = distance;
                longestIndex = i;
            }
            total += distance;
        }
        // The second pass finds the segment where the running length crosses half the total, then
        // steps back while the segment is shorter than the text. For segments 10, 50 and 20 (total
        // 80), the running length 60 passes 40 at the second segment, and 30-pixel text fits its
        // 50 pixels, so that segment is kept.
        for (int i = 1; i < len; i++) {
            double distance = CommonUtils.distance(x[i - 1], y[i - 1], x[i], y[i]);
            minLongest += distance;
            if (minLongest > total / 2) {
                minIndex = i;
                while (minIndex > 1 && distance < w) {
                    minIndex--;
                    distance = CommonUtils.distance(x[minIndex - 1], y[minIndex - 1], x[minIndex], y[minIndex]);
                }
                break;
            }
        }
        // Ending on the first segment, including after stepping all the way back, switches to the
        // longest segment.
        if (minIndex == 1) minIndex = longestIndex;
        // Nothing is drawn unless the polyline is more than twice as long as the text; with fewer
        // than two points the total is 0.
        if (w < total / 2) {
            double stringX = 0;
            double stringY = 0;
            double angle = 0;
            double dx = 0;
            double dy = 0;
            dx = x[minIndex] - x[minIndex - 1];
            dy = y[minIndex] - y[minIndex - 1];
            stringX = (x[minIndex] + x[minIndex - 1]) / 2;
            stringY = (y[minIndex] + y[minIndex - 1]) / 2;
            // Avoids dividing by zero, since a zero-length segment would give NaN. atan keeps the
            // angle within ±90 degrees, so the text is never upside down.
            if (dx == 0) dx = 1e-5;
            angle = Math.atan(dy / dx);
            AffineTransform currentTransform = g.getTransform();
            if (!needBackground) {
                g.rotate(angle, stringX, stringY);
                // In the rotated space, this centers the text on the midpoint and moves its
                // baseline 3 pixels below the line.
                g.translate(-w / 2, 3);
                float lx = (float) stringX;
                float ly = (float) stringY;
                // codes whose label halo is drawn in white
                int[] WhitePlains = {303, 304, 305};
                Composite currentComposite = g.getComposite();
                g.setComposite(haloComposite);
                if (Arrays.binarySearch(WhitePlains, code) >= 0) {
                    g.setColor(Color.WHITE);
                } else {
                    g.setColor(color);
                }
                // Six copies offset by 0.6 pixels form the halo, and the label color is drawn on
                // top at the exact spot.
                g.drawString(label, lx - 0.6F, ly - 0.6F);
                g.drawString(label, lx - 0.6F, ly + 0.6F);
                g.drawString(label, lx, ly - 0.6F);
                g.drawString(label, lx, ly + 0.6F);
                g.drawString(label, lx + 0.6F, ly - 0.6F);
                g.drawString(label, lx + 0.6F, ly + 0.6F);
                g.setComposite(currentComposite);
                g.setColor(labelStyle.getColor());
                g.drawString(label, lx, ly);
            } else {
                int tx = (int) stringX - w / 2;
                int ty = (int) stringY;
                Rectangle2D bounds = g.getFont().getStringBounds(label, g.getFontRenderContext());
                int backW = (int) bounds.getWidth();
                int backH = (int) bounds.getHeight();
                g.setColor(labelBackgroundColor);
                // The box is not rotated; it starts one text height above the baseline and reaches
                // 4 pixels below it.
                g.fillRect(tx, ty - backH, backW, backH + 4);
                g.setColor(Color.WHITE);
                g.drawString(label, tx, ty);
            }
            // Undoes the rotation and translation for both branches.
            g.setTransform(currentTransform);
        }
        g.setFont(currentFont);
        g.setColor(currentColor);
    }

    @Override
    public Object clone() {
        return copy();
    }
}
