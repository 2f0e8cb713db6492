/*
 * Color swatch whose getColor always returns the owner panel's current plus color, read on each
 * call.
 */
package gts.monitor.routes;

import gts.client.swing.GColorSelectPanel;

import java.awt.Color;

class PlusColorSelectPanel extends GColorSelectPanel {
	final RouteReportPanel owner;
	
	PlusColorSelectPanel(RouteReportPanel owner) {
		this.owner = owner;
		super();
	}

	public Color getColor() {
		return owner.plusColor;
	}
} // class PlusColorSelectPanel
