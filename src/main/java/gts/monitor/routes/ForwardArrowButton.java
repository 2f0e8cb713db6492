/*
 * A GButton that draws its own arrow in the owning schema panel's route color. While its gLoader
 * is visible, it shows the superclass drawing instead.
 */
package gts.monitor.routes;

import gts.client.swing.GArrowButton;
import gts.client.swing.GButton;

import java.awt.Graphics;
import java.awt.event.ActionListener;

class ForwardArrowButton extends GButton {
    final RouteMnemoSchemaPanel owner;

    ForwardArrowButton(final RouteMnemoSchemaPanel owner, final ActionListener listener, final String toolTipText, final String text) {
        this.owner = owner;
        super(listener, toolTipText, text);
    }

    protected void layoutComponents() {
    }

    @Override
    protected void paintSuper(final Graphics g) {
        // With no loader, or a hidden one, the arrow is drawn by GArrowButton.paint with fixed
        // arguments.
        if (gLoader == null || !gLoader.isVisible()) {
            g.setColor(owner.getRouteColor());
            GArrowButton.paint(g, 2, 2, 16, 16, 104, false);
        } else
            super.paintSuper(g);
    }
}
