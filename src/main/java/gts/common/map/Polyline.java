/*
 * Editable open line through MapPoint longitude/latitude values, drawn via a MapViewport that
 * converts between screen pixels and map coordinates. Points are added and moved in pixels but
 * stored in map units, so the line follows the map through pans and zooms; style comes from
 * UIManager settings.
 */
package gts.common.map;

import gts.common.UIManager;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

public class Polyline implements MapShape {

private List points = new ArrayList();
private MapViewport viewport;
// STYLE
private int lineWidth;
private Color lineColor;
private Color lineSideColor;

public Polyline(MapViewport viewport) {
    this.viewport = viewport;
    loadStyle();
}

/**
 * Reread settings to apply changes; the constructor calls it once.
 */
public void loadStyle() {
    lineWidth = UIManager.settings.getInteger("LSLineWidth");
    lineColor = UIManager.settings.getColor("LSLineColor");
    lineSideColor = UIManager.settings.getColor("LSLineSideColor");
}

@Override
public Rectangle2D.Double getMapRect() {
    // Null when empty; a zero-size rectangle for one point.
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
 * Keeps the caller's list as the point store.
 */
public void setPoints(ArrayList value) {
    points = value;
}

@Override
public Point getScreenPoint(int index) {
    return viewport.transform((MapPoint)points.get(index));
}

public MapPoint getPoint(int index) {
    return (MapPoint) points.get(index);
}

public void addPoint(Point p) {
    insertPoint(p, -1);
}

/**
 * A negative index appends; points untransform cannot map are skipped.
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

public void draw(Graphics2D g) {
    if (points.isEmpty()) {
        return;
    }
    Stroke savedStroke = g.getStroke();
    Color savedColor = g.getColor();

    GeneralPath gp = new GeneralPath();
    Point2D.Double pp;
    // Fewer than two points leave the path empty, so nothing is drawn; unlike Polygon2 the path is
    // not closed.
    if (points.size() > 1) {
        for (int i = 0; i < points.size(); i++) {
            pp = viewport.transform2D((MapPoint)points.get(i));
            if (i == 0) {
                gp.moveTo(pp.x, pp.y);
            } else {
                gp.lineTo(pp.x, pp.y);
            }
        }
    }

    // Wider side-colour stroke first, then the main line on top, giving a 1-pixel edge each side.
    g.setColor(lineSideColor);
    g.setStroke(new BasicStroke(lineWidth + 2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
    g.draw(gp);

    g.setColor(lineColor);
    g.setStroke(new BasicStroke(lineWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
    g.draw(gp);

    // Restore the caller's graphics state.
    g.setColor(savedColor);
    g.setStroke(savedStroke);
}

}
