/*
 * A colour swatch whose getColor reads the dialog's outlineColor field on each call, so it follows
 * later changes to that field.
 */
package gts.monitor.zonelinks;

import gts.client.swing.GColorSelectPanel;

import java.awt.Color;

class EditOutlineColorPanel extends GColorSelectPanel {

    final ZoneEditDialog owner;

    EditOutlineColorPanel(ZoneEditDialog owner) {
        this.owner = owner;
        super();
    }

    public Color getColor() {
        return owner.outlineColor;
    }
}
