/*
 * Editable closed polygon stored as MapPoint longitude/latitude values and drawn through a
 * MapViewport. Points are added and moved in screen pixels and converted with
 * viewport.untransform, while drawing and toPolygon convert back, so the shape stays put on the
 * map when the view pans or zooms. Colours and line width come from UIManager settings when the
 * object is built.
 */
package gts.common.map;

import gts.common.UIManager;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

public class Polygon2 implements MapShape {

private List points = new ArrayList();
private MapViewport viewport;
// STYLE
private int lineWidth;
private Color lineColor;
private Color lineSideColor;
private Color fillColor;

public Polygon2(MapViewport viewport) {
    this.viewport = viewport;
    loadStyle();
}

/**
 * Call again after settings change; the constructor reads them once.
 */
public void loadStyle() {
    lineWidth = UIManager.settings.getInteger("LSLineWidth");
    lineColor = UIManager.settings.getColor("LSLineColor");
    lineSideColor = UIManager.settings.getColor("LSLineSideColor");
    fillColor = UIManager.settings.getColor("LSFillColor");
}

@Override
public Rectangle2D.Double getMapRect() {
    // Empty list gives null; one point gives a zero-size rectangle at that point.
    if (points.isEmpty()) {
        return null;
    }
    Rectangle2D.Double rect = null;
    MapPoint p;
    for (Object obj : points.toArray()) {
        p = (MapPoint) obj;
        if (rect == null) {
            rect = new Rectangle2D.Double(p.lon, p.lat, 0, 0);
        } else {
            rect.add(new Point2D.Double(p.lon, p.lat));
        }
    }
    return rect;
}

@Override
public List getPoints() {
    return points;
}

/**
 * The given list itself becomes the point store, so later changes to it change the shape.
 */
public void setPoints(ArrayList value) {
    points = value;
}

@Override
public Point getScreenPoint(int index) {
    return viewport.transform((MapPoint)points.get(index));
}

public Polygon toPolygon() {
    int[] x = new int[points.size()];
    int[] y = new int[points.size()];
    for (int i = 0; i < points.size(); i++) {
        Point p = viewport.transform((MapPoint)points.get(i));
        // A point the viewport cannot map stays at (0,0) in the result.
        if (p != null) {
            x[i] = p.x;  y[i] = p.y;
        }
    }
    return new Polygon(x, y, points.size());
}

/**
 * Points untransform rejects are dropped, so the result can hold fewer than npoints points.
 */
public void setFromPolygon(Polygon value) {
    points.clear();
    for (int i = 0; i < value.npoints; i++) {
        addPoint(new Point(value.xpoints[i], value.ypoints[i]));
    }
}

public MapPoint getPoint(int index) {
    return (MapPoint) points.get(index);
}

public void addPoint(Point p) {
    insertPoint(p, -1);
}

/**
 * A negative index appends; a point untransform returns null for is ignored.
 */
public void insertPoint(Point p, int index) {
    MapPoint mp = viewport.untransform(p);
    if (mp != null) {
        if (index >= 0) {
            points.add(index, mp);
        } else {
            points.add(mp);
        }
    }
}

public void setPoint(Point p, int index) {
    MapPoint mp = viewport.untransform(p);
    if (mp != null) {
        points.set(index, mp);
    }
}

public void removePoint(MapPoint mp) {
    points.remove(mp);
}

public void removePointAt(int index) {
    points.remove(index);
}

/**
 * Each coordinate goes to screen space, gets dx or dy added, and comes back, so the step in
 * degrees depends on the current zoom; the MapPoint objects change in place.
 */
public void shift(int dx, int dy) {
    MapPoint p;
    for (Object obj : points) {
        p = (MapPoint) obj;
        p.lon = viewport.transformXToLon(viewport.transformLonToX(p.lon) + dx);
        p.lat = viewport.transformYToLat(viewport.transformLatToY(p.lat) + dy);
    }
}

public void draw(Graphics2D g) {
    if (points.isEmpty()) {
        return;
    }
    Stroke savedStroke = g.getStroke();
    Color savedColor = g.getColor();

    GeneralPath gp = new GeneralPath();
    Point2D.Double pp;
    // With a single point the path stays empty and nothing is drawn.
    if (points.size() > 1) {
        // one extra step closes the outline back to the first point
        for (int i = 0; i <= points.size(); i++) {
            // With three points the indices visited are 0, 1, 2, 0.
            pp = viewport.transform2D((MapPoint)points.get(i < points.size() ? i : 0));
            if (i == 0) {
                gp.moveTo(pp.x, pp.y);
            } else {
                gp.lineTo(pp.x, pp.y);
            }
        }
    }

    g.setColor(fillColor);
    g.fill(gp);

    g.setColor(lineSideColor);
    // The side colour is drawn 2 pixels wider under the main line, leaving a 1-pixel edge each
    // side: width 3 gives a 5-pixel band under a 3-pixel line.
    g.setStroke(new BasicStroke(lineWidth + 2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
    g.draw(gp);

    g.setColor(lineColor);
    g.setStroke(new BasicStroke(lineWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
    g.draw(gp);

    // Restore the caller's colour and stroke so later painting is unaffected.
    g.setColor(savedColor);
    g.setStroke(savedStroke);
}

}
