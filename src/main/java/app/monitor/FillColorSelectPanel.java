/*
 * Color swatch that always reports the owning panel's current fill color, so a repaint shows the
 * latest choice.
 */
package app.monitor;

import gts.client.swing.GColorSelectPanel;

import java.awt.Color;

class FillColorSelectPanel extends GColorSelectPanel {
	final LineFillColorPanel	ownerPanel;		// enclosing instance
	
	FillColorSelectPanel(LineFillColorPanel owner) {
		ownerPanel = owner;
	}

	public Color getColor() {
		return ownerPanel.fillColor;
	}
}
