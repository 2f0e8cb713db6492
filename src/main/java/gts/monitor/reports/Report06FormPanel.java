/*
 * Detail tab of Report06Panel. It shares the parent panel's settings data source.
 */
package gts.monitor.reports;

import app.monitor.MainMonitorPanel;

class Report06FormPanel extends ReportsTabPanel {
    final Report06Panel panel;

    Report06FormPanel(Report06Panel panel, MainMonitorPanel monitor, ReportTabbedPanel2 owner) {
        this.panel = panel;
        super(monitor, owner);
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        // This runs after the superclass has built its components, so the parent's data source
        // replaces whatever was set there. Both tabs then read the same settings.
        this.dataSource = this.panel.dataSource;
    }
}
