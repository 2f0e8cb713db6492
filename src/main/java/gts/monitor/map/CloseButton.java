/*
 * Draws the close cross of a map control panel through one off-screen image,
 * MapControlPanel.closeBuffer, that every CloseButton shares. paint keeps that image at least the
 * button's size, clears it, draws the cross and the border, then copies it to the screen.
 */
package gts.monitor.map;

import gts.client.swing.GComponent;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

class CloseButton extends GComponent {
    final MapControlPanel owner;

    CloseButton(MapControlPanel owner) {
        this.owner = owner;
        super();
    }

    @Override
    public void paint(Graphics g) {
        // The buffer is replaced only when too small and never shrinks; a zero-sized button paints
        // nothing.
        if (MapControlPanel.closeBuffer == null || MapControlPanel.closeBuffer.getWidth() < getWidth()
                || MapControlPanel.closeBuffer.getHeight() < getHeight()) {
            if (getWidth() > 0 && getHeight() > 0) {
                if (MapControlPanel.closeBuffer != null)
                    MapControlPanel.closeBuffer.flush();
                MapControlPanel.closeBuffer = new BufferedImage(getWidth(), getHeight(),
                        BufferedImage.TYPE_INT_ARGB);
            } else
                return;
        }
        Graphics2D g2 = MapControlPanel.closeBuffer.createGraphics();
        g2.setRenderingHints(RenderingHints);
        Composite oldComp = g2.getComposite();
        // The Clear composite wipes the last cross and border, which another button may have
        // drawn.
        g2.setComposite(AlphaComposite.Clear);
        g2.fillRect(0, 0, getWidth(), getHeight());
        g2.setComposite(oldComp);
        g2.setClip(g.getClip());
        g2.setColor(Color.LIGHT_GRAY);
        final int delta = 3;
        Rectangle bounds = getBounds();
        // Lines sit 3 pixels in from each edge: on a 16x16 button, (3,3) to (12,12) and (12,3) to
        // (3,12).
        g2.drawLine(delta, delta, bounds.width - 1 - delta, bounds.height - 1 - delta);
        g2.drawLine(bounds.width - 1 - delta, delta, delta, bounds.height - 1 - delta);
        // Draws the hover border that MapControlPanel sets on mouse entry.
        paintBorder(g2);
        g2.dispose();
        g.drawImage(MapControlPanel.closeBuffer, 0, 0, null);
    }
}
