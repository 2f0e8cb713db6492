/*
 * A GButton that always paints an arrow glyph in the owning panel's route color, through
 * GArrowButton.paint with fixed arguments. It never uses the superclass drawing.
 */
package gts.monitor.routes;

import gts.client.swing.GArrowButton;
import gts.client.swing.GButton;

import java.awt.Graphics;
import java.awt.event.ActionListener;

class ReverseArrowButton extends GButton {
    final RouteMnemoSchemaPanel owner;

    ReverseArrowButton(final RouteMnemoSchemaPanel owner, final ActionListener listener, final String toolTipText, final String text) {
        this.owner = owner;
        super(listener, toolTipText, text);
    }

    @Override
    protected void paintSuper(final Graphics g) {
        g.setColor(owner.getRouteColor());
        GArrowButton.paint(g, 2, 2, 16, 16, 103, false);
    }
}
