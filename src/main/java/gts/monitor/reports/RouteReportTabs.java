/*
 * Holds one RouteReportPanel per route in a tabbed pane. The list routeTabs is kept parallel to
 * the tabs by index, so the panel at index i is the one shown in tab i. load with a schedule id
 * and device picks the schedule's route, reuses or appends that route's tab, selects it and
 * forwards the load. load without an object reloads the selected tab. getReport and isLoaded
 * delegate to the selected tab, and stateChanged calls isLoaded on each tab switch. The pane is
 * hidden while no tabs exist.
 */
package gts.monitor.reports;

import gts.client.swing.gtabbedpane.GTabbedPaneTab;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.device.Device;
import gts.common.report.ReportLoader;
import gts.common.routes.Route;
import gts.common.routes.RouteEventType;
import app.monitor.MainMonitorPanel;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;

public class RouteReportTabs extends ReportTabbedPanel2 implements ActionListener {

    /**
     * Index-aligned with tabs: entries are appended along with each new tab and removed at the
     * closed tab's index.
     */
    private List routeTabs;

    public RouteReportTabs(MainMonitorPanel monitor, ReportTabbedPanel2 parentReport) {
        super(monitor, new GridBagLayout(), parentReport);
    }

    @Override
    protected void createComponents() {
        super.createComponents();

        routeTabs = new ArrayList();

        tabs.setVisible(false);
    }

    @Override
    public ReportLoader getReport() {
        // Returns this container itself when no tab is selected.
        return tabs.getSelectedIndex() >= 0 ? ((RouteReportPanel) routeTabs.get(tabs.getSelectedIndex())).getReport() : this;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        if (event.getActionCommand().equals("ACTION_CLOSE_TAB")) {
            routeTabs.remove(((GTabbedPaneTab) event.getSource()).getIndexTab());
            tabs.setVisible(!routeTabs.isEmpty());
        }
    }

    @Override
    public boolean isLoaded() {
        if (super.isLoaded()) {
            if (tabs.getSelectedIndex() >= 0) {
                ((RouteReportPanel) routeTabs.get(tabs.getSelectedIndex())).isLoaded();
            }
            return true;
        }
        return false;
    }

    public JTabbedPane getTabbedPane() {
        return tabs;
    }

    @Override
    public void load(Date dateFrom, Date dateTo, Object object) {
        if (object != null) {
            // expects {scheduleId, device}; opens or reuses the tab of the schedule's route
            if (object instanceof Object[] && ((Object[]) object).length > 1 && ((Object[]) object)[0] != null && ((Object[]) object)[0] instanceof Integer && ((Object[]) object)[1] != null && ((Object[]) object)[1] instanceof Device) {
                int scheduleId = (Integer) ((Object[]) object)[0];
                RouteEventType schedule = monitor.getRoutesManager().getRouteSchedule(scheduleId);
                // An unknown schedule gives routeId 0, so every unknown schedule shares one tab
                // with route id 0.
                int routeId = schedule != null ? schedule.routeId : 0;
                int index = -1;
                RouteReportPanel tab = null;
                for (int i = 0; i < routeTabs.size(); i ++) {
                    RouteReportPanel t = (RouteReportPanel) routeTabs.get(i);
                    if (t.getRouteId() == routeId) {
                        index = i;
                        tab = t;
                        break;
                    }
                }
                if (tab == null) {
                    tab = new RouteReportPanel(monitor, this, routeId);
                    routeTabs.add(tab);

                    Route route = monitor.getRoutesManager().getRoute(routeId);

                    tabs.add("", tab, true, this).setTitle("<html><nobr><font style=\"font-weight: normal;\">" + UIManager.getStrings().get(135) + " - </font>" + (route != null ? CommonUtils.escapeHtml(route.toString()) : "") + "</nobr></html>");
                    // Assumes the new tab is appended last. For example, with two tabs open the
                    // new one gets index 2, the same as its place in routeTabs.
                    index = tabs.getTabCount() - 1;
                }

                tabs.setVisible(!routeTabs.isEmpty());
                tabs.setSelectedIndex(index);

                tab.load(dateFrom, dateTo, object);
            }
        } else if (tabs.getSelectedIndex() >= 0) {
            ((RouteReportPanel) routeTabs.get(tabs.getSelectedIndex())).load(dateFrom, dateTo, object);
        }
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        super.stateChanged(event);

        isLoaded();
    }
}
