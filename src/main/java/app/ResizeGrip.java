/*
 * Small component painted as the triangular handle that LoginPanel listens on for resizing the
 * window.
 */
package app;

import gts.client.swing.GComponent;

import java.awt.Graphics;

@SuppressWarnings("serial")
class ResizeGrip extends GComponent {

    final LoginPanel loginPanel;

    ResizeGrip(LoginPanel loginPanel) {

        this.loginPanel = loginPanel;
        super();
    }

    /**
     * Draws the triangular grip in the lower right corner.
     */
    @Override
    public void paint(Graphics g) {
        g.setColor(Resources.gripColor);
        // The vertices (12,0), (12,12) and (0,12) fill the half below the diagonal, the same area
        // LoginPanel's x + y test accepts.
        g.fillPolygon(new int[]{12, 12, 0}, new int[]{0, 12, 12}, 3);
    }
}
