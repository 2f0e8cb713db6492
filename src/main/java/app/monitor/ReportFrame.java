/*
 * Floating report panel. Each open re-initializes the first body component, if it implements
 * ReportInitializable, before the superclass shows the panel. A close with autoClose false also
 * hides the monitor's history map when the current report is a ReportIntervalTabsPanel. An
 * automatic close leaves the map as it is.
 */
package app.monitor;

import gts.common.catalog2.MonitorFloatPanel;
import gts.common.report.ReportInitializable;
import gts.common.report.ReportLoader;
import gts.monitor.reports.ReportIntervalTabsPanel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;

class ReportFrame extends MonitorFloatPanel {

    final MainMonitorPanel monitor;

    ReportFrame(MainMonitorPanel monitor, String title, Image icon, String tooltip, boolean closeButton,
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
        // An empty body is skipped, and only component 0 is checked.
        if (bodyPanel.getComponentCount() > 0) {
            Component c = bodyPanel.getComponent(0);
            if (c instanceof ReportInitializable)
                ((ReportInitializable)c).initialize();
        }
        super.open();
    }

    @Override
    public void close(boolean autoClose) {
        super.close(autoClose);
        if (!autoClose) {
            if (monitor.reportsPanel != null) {
                ReportLoader loader = monitor.reportsPanel.getCurrentReport();
                // A null reportsPanel or a null current report skips hiding the map.
                if (loader != null) {
                    if (loader instanceof ReportIntervalTabsPanel) {
                        monitor.historyMap.setVisible(false);
                    }
                }
            }
        }
    }
}
