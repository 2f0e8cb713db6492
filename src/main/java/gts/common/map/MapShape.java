/*
 * Shape made of map points that gives its bounding rectangle in map coordinates and each point's
 * screen position.
 */
package gts.common.map;

import java.awt.Point;
import java.awt.geom.Rectangle2D;
import java.util.List;

public interface MapShape {
    
public Rectangle2D.Double getMapRect();

public List getPoints();

public Point getScreenPoint(int index);
    
}
