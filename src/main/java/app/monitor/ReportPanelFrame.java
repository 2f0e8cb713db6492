/*
 * Floating panel holding the monitor's report task panel. Positioning always goes through
 * computeDialogPosition, while the size is adjusted only when the panel is not minimized.
 */
package app.monitor;

import gts.common.catalog2.MonitorFloatPanel;
import gts.monitor.reports.export.ReportTaskPanel;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;

class ReportPanelFrame extends MonitorFloatPanel {

    final MainMonitorPanel monitor;

    ReportPanelFrame(MainMonitorPanel monitor, String title, Image icon, String tooltip, boolean closeButton,
                   boolean maximizeButton, boolean minimizeButton) {
        this.monitor = monitor;
        super(title, icon, tooltip, closeButton, maximizeButton, minimizeButton);
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        Point pt = monitor.computeDialogPosition(this, x, y);
        Dimension dim = new Dimension(width, height);
        if (!isMinimized())
            dim = monitor.computeDialogSize(this, width, height);
        super.setBounds(pt.x, pt.y, dim.width, dim.height);
    }

    @Override
    public void open() {
        // The task panel is created, installed and reloaded only on the first open, while
        // monitor.reportTaskPanel is null. Later opens show the existing panel without reloading
        // it.
        if (monitor.reportTaskPanel == null) {
            monitor.reportTaskPanel = new ReportTaskPanel(monitor);
            set(monitor.reportTaskPanel);
            monitor.reportTaskPanel.reload();
        }

        super.open();
    }
}
