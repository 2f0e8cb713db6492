/*
 * Settings panel for the tabbed report: broker and agro data come from the owning tab panel's
 * monitor, and closing it also closes the monitor's floating report-settings frame when one
 * exists.
 */
package gts.monitor.reports;

import app.monitor.MainMonitorPanel;
import gts.client.swing.GFloatPanel;
import gts.common.AppBrokerConnection;
import gts.common.agrocache.AgroDataCache;

class ReportConfigPanel extends Report25SettingPanel {
    final ReportTabsPanel4 owner;

    ReportConfigPanel(ReportTabsPanel4 owner, MainMonitorPanel monitor) {
        this.owner = owner;
        super(monitor);
    }

    @Override
    protected AppBrokerConnection getBroker() {
        return owner.monitor.getBroker();
    }

    @Override
    protected AgroDataCache getAgroStore() {
        return owner.monitor.getAgroData();
    }

    @Override
    protected void close() {
        super.close();
        GFloatPanel g = owner.monitor.getReportSettingsFrame();
        if (g != null)
            g.close();
    }
}
