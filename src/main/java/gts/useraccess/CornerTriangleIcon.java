/*
 * Paints a filled right triangle in the grip colour, with its right angle at the bottom-right
 * corner of a 12-pixel square at the component's top-left.
 */
package gts.useraccess;

import app.Resources;
import gts.client.swing.GComponent;

import java.awt.Graphics;

class CornerTriangleIcon extends GComponent {

    final AdminPanel owner;

    CornerTriangleIcon(AdminPanel owner) {
        this.owner = owner;
        super();
    }

    @Override
    public void paint(Graphics g) {
        g.setColor(Resources.gripColor);
        g.fillPolygon(new int[]{12, 12, 0}, new int[]{0, 12, 12}, 3);
    }
}
