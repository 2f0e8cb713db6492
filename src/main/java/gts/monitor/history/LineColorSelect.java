/*
 * Colour swatch for the ordinary track line: it shows the current device's track line colour, or
 * the shared HistoryTrack template colour while the owning panel has no device.
 */
package gts.monitor.history;

import gts.client.swing.GColorSelectPanel;
import gts.common.history.HistoryTrack;

import java.awt.Color;

/**
 * Панель выбора цвета линии для трэка
 */

class LineColorSelect extends GColorSelectPanel {

    final TrackStylePanel owner;
    LineColorSelect (TrackStylePanel owner) {
        // Assigned before super() so owner is already set while the superclass constructor runs.
        this.owner = owner;
        super();
    }

    public Color getColor () {
        if ( owner.device != null ) {
            return owner.device.getHistoryTrack ().getLineStyle ().getColor ();
        } else {
            return HistoryTrack.lineStyleTemplate.getColor ();
        }
    }

}
