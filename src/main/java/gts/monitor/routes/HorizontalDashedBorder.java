/*
 * A border that draws one dotted horizontal line along the top of the component, in the owning
 * panel's neutral color.
 */
package gts.monitor.routes;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;

import javax.swing.border.AbstractBorder;

class HorizontalDashedBorder extends AbstractBorder {
    final RouteMnemoSchemaPanel owner;
    private Stroke stroke;

    HorizontalDashedBorder(final RouteMnemoSchemaPanel owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void paintBorder(final Component c, final Graphics g, final int x, final int y, final int width, final int height) {
        Graphics2D g2d = (Graphics2D)g;
        // The color is read from the owner on every paint, so a changed neutral color shows on the
        // next repaint.
        g2d.setColor(owner.getNeutralColor());
        // The stroke is built on first paint and then reused: 1 pixel on, 3 off.
        if (stroke == null)
            stroke = new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] {1f, 3f}, 0f);
        g2d.setStroke(stroke);
        // The line runs from x to width - 1 at the border's y.
        g2d.drawLine(x, y, width - 1, y);
    }
}
