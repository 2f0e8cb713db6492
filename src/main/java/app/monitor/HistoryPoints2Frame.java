/*
 * Floating panel for the second history-points view, behaving like the first one. The monitor
 * computes its position and size unless it is minimized. Every state change is followed by
 * arrangeMinimizedPanels, called after the superclass has updated the panel's state.
 */
package app.monitor;

import gts.common.catalog2.MonitorFloatPanel;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;

class HistoryPoints2Frame extends MonitorFloatPanel {

    final MainMonitorPanel monitor;

    HistoryPoints2Frame(MainMonitorPanel monitor, String title, Image icon, String tooltip, boolean closeButton,
                      boolean maximizeButton, boolean minimizeButton) {
        this.monitor = monitor;
        // The field is filled before super so overridden methods reached during construction do
        // not see a null monitor.
        super(title, icon, tooltip, closeButton, maximizeButton, minimizeButton);
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        Point pt = new Point(x, y);
        // Raw coordinates are kept whenever the panel is minimized.
        if (!isMinimized())
            pt = monitor.computeDialogPosition(this, x, y);
        Dimension dim = new Dimension(width, height);
        if (!isMinimized())
            dim = monitor.computeDialogSize(this, width, height);
        super.setBounds(pt.x, pt.y, dim.width, dim.height);
    }

    @Override
    public boolean  minimize() {
        boolean result = super.minimize();
        monitor.arrangeMinimizedPanels();
        return result;
    }

    @Override
    public boolean  maximize() {
        boolean result = super.maximize();
        monitor.arrangeMinimizedPanels();
        return result;
    }

    @Override
    public void open() {
        super.open();
        monitor.arrangeMinimizedPanels();
    }

    @Override
    public void close(boolean autoClose) {
        super.close(autoClose);
        monitor.arrangeMinimizedPanels();
    }
}
