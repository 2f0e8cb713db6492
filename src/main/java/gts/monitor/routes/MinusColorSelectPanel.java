/*
 * Color swatch whose getColor always returns the owner panel's current minus color, read on each
 * call.
 */
package gts.monitor.routes;

import gts.client.swing.GColorSelectPanel;

import java.awt.Color;

class MinusColorSelectPanel extends GColorSelectPanel {
	final RouteReportPanel owner;
	
	MinusColorSelectPanel(RouteReportPanel owner) {
		this.owner = owner;
		super();
	}

	public Color getColor() {
		return owner.minusColor;
	}
} // class MinusColorSelectPanel
