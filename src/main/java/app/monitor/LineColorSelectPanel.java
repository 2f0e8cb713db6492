package app.monitor;

import gts.client.swing.GColorSelectPanel;

import java.awt.Color;

class LineColorSelectPanel extends GColorSelectPanel {
	final LineFillColorPanel	ownerPanel;		// enclosing instance
	
	LineColorSelectPanel(LineFillColorPanel owner) {
		ownerPanel = owner;
	}

	public Color getColor() {
		// Reads the owner's current line color, so the swatch follows later color choices.
		return ownerPanel.lineColor;
	}
}
