package app.monitor;

import gts.monitor.reports.MonitorReportsPanel;

class ReportPanelWindow extends MonitorReportsPanel {

    final MainMonitorPanel monitor2;

    ReportPanelWindow(MainMonitorPanel monitor, MainMonitorPanel monitor2) {
        this.monitor2 = monitor;
        super(monitor2);
    }

    @Override
    public void setVisible(boolean mode) {
        // Layout is updated only when the panel is shown. Hiding it leaves the layout as it is.
        super.setVisible(mode);
        if (mode)
            monitor2.updateLayout();
    }
}
