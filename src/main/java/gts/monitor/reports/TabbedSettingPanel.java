/*
 * Connects the settings form to the monitor of the owning ReportFormPanel. Devices come from the
 * tracker control's current selection, and zones and routes come from the monitor's managers.
 * Closing the form also closes the monitor's report settings frame, if there is one.
 */
package gts.monitor.reports;

import gts.client.swing.GFloatPanel;
import gts.common.progress.UserSession;
import gts.common.routes.RouteChecker;

import java.util.List;

class TabbedSettingPanel extends ReportSettingPanel {

    final ReportFormPanel parentPanel;

    TabbedSettingPanel(ReportFormPanel panel) {
        super();
        parentPanel = panel;
    }

    @Override
    protected List getDevices() {
        return parentPanel.monitor.getTrackerControl().getCurrentSelection();
    }

    @Override
    protected UserSession getZoneProvider() {
        return parentPanel.monitor.getZonesManager();
    }

    @Override
    protected RouteChecker getRouteProvider() {
        return parentPanel.monitor.getRoutesManager();
    }

    @Override
    protected void close() {
        super.close();
        GFloatPanel panel = parentPanel.monitor.getReportSettingsFrame();
        // The frame may be absent, and then only the base close runs.
        if (panel != null) {
            panel.close();
        }
    }
}
