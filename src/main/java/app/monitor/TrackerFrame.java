/*
 * Placement and sizing go through the monitor unless the panel is minimized, and every state
 * change reruns arrangeMinimizedPanels after the superclass call. open and close carry no session
 * check.
 */
package app.monitor;

import gts.common.catalog2.MonitorFloatPanel;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;

/**
 * Floating frame like the other monitor frames. It also notifies the tracker control when maximized.
 */
class TrackerFrame extends MonitorFloatPanel {

    final MainMonitorPanel monitor;

    TrackerFrame(MainMonitorPanel monitor, String title, Image icon, String tooltip, boolean closeButton,
                   boolean maximizeButton, boolean minimizeButton) {
        this.monitor = monitor;
        // monitor is assigned before super so overridden methods called during construction can
        // use it.
        super(title, icon, tooltip, closeButton, maximizeButton, minimizeButton);
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        Point pt = new Point(x, y);
        // A minimized panel keeps the requested position and size unchanged.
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
        // The sync runs after the minimized panels are rearranged and only when a tracker control
        // exists.
        if (monitor.trackerControl != null)
            monitor.trackerControl.syncMode();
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
