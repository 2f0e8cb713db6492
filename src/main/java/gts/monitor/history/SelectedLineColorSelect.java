/*
 * Colour swatch for the selected-track line: getColor reads the selected line style of the owner's
 * current device's history track, and uses the shared selected-line template while no device is
 * chosen.
 */
package gts.monitor.history;

import gts.client.swing.GColorSelectPanel;
import gts.common.history.HistoryTrack;

import java.awt.Color;

/**
 * Панель выбора цвета линии для выделенного трэка
 */

class SelectedLineColorSelect extends GColorSelectPanel {

    final TrackStylePanel owner;
    SelectedLineColorSelect (TrackStylePanel owner) {
        // Assigned before super() so owner is already set while the superclass constructor runs.
        this.owner = owner;
        super();
    }

    public Color getColor () {
        if ( owner.device != null ) {
            return owner.device.getHistoryTrack ().getLineStyleSelected ().getColor ();
        } else {
            return HistoryTrack.lineStyleSelectedTemplate.getColor ();
        }
    }
}
