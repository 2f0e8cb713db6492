/*
 * Reports panel that asks the monitor to update its layout each time it becomes visible; hiding it
 * triggers no layout update.
 */
package app.monitor;

import gts.monitor.reports.MonitorReportsPanel;

class ReportTabsPanel extends MonitorReportsPanel {

    final MainMonitorPanel monitor;

    ReportTabsPanel(MainMonitorPanel owner, MainMonitorPanel monitor) {
        // The owner argument is the one stored in monitor; the second argument goes to the
        // superclass.
        this.monitor = owner;
        super(monitor);
    }

    @Override
    public void setVisible(boolean mode) {
        super.setVisible(mode);
        if (mode)
            monitor.updateLayout();
    }
}
