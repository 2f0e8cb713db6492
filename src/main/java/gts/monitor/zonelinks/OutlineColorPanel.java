/*
 * A colour swatch that reports the owner's current zone outline colour on each getColor call, or
 * null while the owner has no zone.
 */
package gts.monitor.zonelinks;

import gts.client.swing.GColorSelectPanel;

import java.awt.Color;

class OutlineColorPanel extends GColorSelectPanel {

    final ObjectCellComponent owner;

    OutlineColorPanel(ObjectCellComponent owner, int width, int height) {
        this.owner = owner;
        super(width, height);
    }

    public Color getColor() {
        return owner.zone != null ? owner.zone.getOutlineColor() : null;
    }

}
