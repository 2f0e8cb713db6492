/*
 * A color swatch whose color is read live from the owning panel's device: the history track's line
 * color, or null when no device is set.
 */
package app.monitor;

import gts.client.swing.GColorSelectPanel;

import java.awt.Color;

class ColorSwatch extends GColorSelectPanel {
    final DeviceSelector owner;
    final ColorCellPanel parent;

    ColorSwatch(ColorCellPanel panel, int width, int height, DeviceSelector owner) {
        parent = panel;
        this.owner = owner;
        super(width, height);
    }

    public Color getColor() {
        if (parent.device != null) {
            return parent.device.getHistoryTrack().getLineStyle().getColor();
        }
        else {
            return null;
        }
    }
}
