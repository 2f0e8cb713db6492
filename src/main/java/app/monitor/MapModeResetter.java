/*
 * Line and fill color panel that, after the superclass applies a selection, turns off route
 * creation and zone selection whenever the legend layer's mode is not -1. This keeps those editing
 * states from staying on together with a legend mode.
 */
package app.monitor;

import gts.monitor.map.ZoneShape;

class MapModeResetter extends LineFillColorPanel {

    final MapLegendFrame legendFrame;

    MapModeResetter(MapLegendFrame legendFrame, MainMonitorPanel monitor) {
        this.legendFrame = legendFrame;
        super(monitor);
    }

    @Override
    public void applySelection() {
        super.applySelection();
        // Each control is touched only if its layer is in a mode other than NONE and the control
        // exists.
        if (legendFrame.monitor.mapPanel.getLegendLayer().getMode() != -1) {
            if (legendFrame.monitor.mapPanel.getRoutesLayer().getMode() != ZoneShape.NONE && legendFrame.monitor.routesControl != null)
                legendFrame.monitor.routesControl.setCreateState(false);
            if (legendFrame.monitor.mapPanel.getZonesLayer().getEditMode() != ZoneShape.NONE && legendFrame.monitor.zonesControl != null)
                legendFrame.monitor.zonesControl.setSelectedState(false);
        }

    }

}
