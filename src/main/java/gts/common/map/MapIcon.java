/*
 * Draws an image at a point and reports the rectangle it covers, shifted by an offset that by
 * default centers the image on the point.
 */
package gts.common.map;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

public class MapIcon {

private Image image;
private Point2D.Double offset;

/**
 * The default offset is minus half the width and height: a 40x20 image gets (-20,-10), so drawing
 * at (100,50) puts its top-left at (80,40).
 */
public MapIcon(Image image) {
    this(image,
            new Point2D.Double(
                    -(double)image.getWidth(null) / 2.0, -(double)image.getHeight(null) / 2.0));
}

public MapIcon(Image image, Point2D.Double offset) {
    this.image = image;
    this.offset = offset;
}

public Image getImage() {
    return this.image;
}

public Point2D.Double getOffset() {
    return this.offset;
}

public void draw(Graphics g) {
    draw(g, (Point)null);
}

/**
 * A null point draws at the origin without applying the offset.
 */
public void draw(Graphics g, Point p) {
    if (p != null) {
        draw(g, p.x, p.y);
    }
    else {
        g.drawImage(this.image, 0, 0, null);
    }
}

public void draw(Graphics g, int x, int y) {
    if (g == null) {
        return;
    }
    if (this.offset != null) {
        // Truncates toward zero after adding the offset.
        x = (int)((double)x + this.offset.x);
        y = (int)((double)y + this.offset.y);
    }
    g.drawImage(this.image, x, y, null);
}

public void draw(Graphics2D g, Point2D.Double p) {
    if (p != null) {
        draw(g, p.x, p.y);
    }
    else {
        g.drawImage(this.image, 0, 0, null);
    }
}

public void draw(Graphics2D g, double x, double y) {
    if (g == null) {
        return;
    }
    if (this.offset != null) {
        x += this.offset.x;
        y += this.offset.y;
    }
    // sub-pixel part is applied as a translation around the integer draw
    double tx = x - (double)(int)x; 
    double ty = y - (double)(int)y;
    // For x 10.75 the image is drawn at 10 inside a 0.75 translation, which is undone afterwards
    // so the Graphics is left as found.
    if (tx != 0 || ty != 0) {
        g.translate(tx, ty);
    }
    g.drawImage(this.image, (int)x, (int)y, null);
    if (tx != 0 || ty != 0) {
        g.translate(-tx, -ty);
    }
}

public Rectangle getBounds() {
    return getBoundsAt((Point)null);
}

/**
 * With a null point the rectangle sits at the origin with no offset, matching draw with a null
 * point; without an image its size is zero.
 */
public Rectangle getBoundsAt(Point p) {
    Rectangle rect = new Rectangle();
    if (p != null) {
        rect = getBoundsAt(p.x, p.y);
    }
    else if (this.image != null) {
        rect.setSize(this.image.getWidth(null), this.image.getHeight(null));
    }
    return rect;
}

public Rectangle getBoundsAt(int x, int y) {
    Rectangle rect = new Rectangle();
    rect.setLocation(x, y);
    if (this.image != null) {
        rect.setSize(this.image.getWidth(null), this.image.getHeight(null));
    }
    if (this.offset != null) {
        // The offset is rounded here, whereas draw(Graphics,int,int) truncates it.
        rect.translate((int)Math.round(this.offset.x), (int)Math.round(this.offset.y));
    }
    return rect;
}

}
