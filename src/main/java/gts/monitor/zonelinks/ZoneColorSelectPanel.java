/*
 * getColor reports the owning ZoneEditDialog's fillColor instead of a colour held by this panel.
 */
package gts.monitor.zonelinks;

import gts.client.swing.GColorSelectPanel;

import java.awt.Color;

class ZoneColorSelectPanel extends GColorSelectPanel {
	final ZoneEditDialog owner;

	ZoneColorSelectPanel(final ZoneEditDialog owner) {
		this.owner = owner;
        super();
	}

	public Color getColor() {
		return owner.fillColor;
	}
}
