/*
 * History control whose visibility changes make the map panel recompute its control layout and
 * then repaint the controls, both when showing and when hiding.
 */
package app.monitor;

import gts.monitor.history.MonitorControlBase;

class TrackShiftPanel extends MonitorControlBase {

    final MainMonitorPanel monitor;

    TrackShiftPanel(MainMonitorPanel monitor, MainMonitorPanel client) {
        this.monitor = monitor;
        super(client);
    }

    @Override
    public void setVisible(boolean mode) {
        super.setVisible(mode);
        monitor.mapPanel.updateControlsLayout();
        monitor.mapPanel.repaintControls();
    }
}
