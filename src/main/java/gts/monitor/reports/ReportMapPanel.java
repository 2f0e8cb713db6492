/*
 * Container for the report's tabs. openTabs is kept index-aligned with the tab strip. load checks
 * the allowed date interval and collects device ids from the rows. It then either reloads the
 * selected tab or opens new tabs: one combined Report03_1Panel when stop time is enabled, or one
 * Report03Panel per device, at most 10. A StopTimeSettingPanel supplies the extra settings rows.
 * isLoaded either sets up the monitor's tracker and settings frames, when no tab is selected, or
 * hands off to the selected tab.
 */
package gts.monitor.reports;

import gts.client.swing.GOptionPane;
import gts.client.swing.gtabbedpane.GTabbedPaneTab;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.device.Device;
import gts.common.report.ReportLoader;
import app.monitor.MainMonitorPanel;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;

public class ReportMapPanel extends ReportTabbedPanel2 implements ActionListener {

    /*Open tabs*/
    private List openTabs;

    public ReportMapPanel(MainMonitorPanel value) {
        super(value, new GridBagLayout());
    }

    @Override
    protected void createComponents() {
        super.createComponents();

        openTabs = new ArrayList();
        dataSource = new StopTimeSettingPanel(monitor);
        // The tab strip stays hidden until the first tab is opened and is hidden again once every
        // tab is closed.
        tabs.setVisible(false);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals("ACTION_CLOSE_TAB")) {
            openTabs.remove(((GTabbedPaneTab) e.getSource()).getIndexTab());
            tabs.setVisible(!openTabs.isEmpty());
        }
    }

    @Override
    public ReportLoader getReport() {
        // With no tab selected, this panel itself serves as the loader.
        return tabs.getSelectedIndex() >= 0 ? (ReportLoader) openTabs.get(tabs.getSelectedIndex()) : (ReportLoader) (this);
    }

    @Override
    public boolean isLoaded() {
        if (super.isLoaded()) {
            // An index outside openTabs counts as having no tab. The tab's own isLoaded result is
            // ignored, and true is returned whenever the base is loaded.
            if (tabs.getSelectedIndex() < 0 || tabs.getSelectedIndex() >= openTabs.size()) {
                monitor.getBottomPanel().getFilterPanel().getTrackerButton().setVisible(true);
                monitor.getTrackerFrame().initialize();
                monitor.getBottomPanel().getReportPanel().getSidePanel().getViewButton().setVisible(true);
                monitor.getReportSettingsFrame().setName("ReportSettingFrame_Report_03_Panel");
                monitor.getReportSettingsFrame().set((Component) dataSource);
                monitor.getReportSettingsFrame().initialize();
                ((StopTimeSettingPanel) dataSource).getStopTimeCheckBox().setVisible(true);
            } else {
                ((ReportBase) openTabs.get(tabs.getSelectedIndex())).isLoaded();
            }

            return true;
        } else {
            return false;
        }
    }

    public JTabbedPane getTabbedPane() {
        return tabs;
    }

    @Override
    public void load(Date dateFrom, Date dateTo, Object rows) {
        //check reporting interval
        Object maxInterval = monitor.getBroker().getSession().getSetting("mon_report_03_interval", null);

        if (maxInterval != null && maxInterval instanceof Number) {
            Calendar cutoff = Calendar.getInstance();
            cutoff.setTime(dateFrom);
            cutoff.add(Calendar.MONTH, ((Number) maxInterval).intValue());

            if (dateTo.getTime() > cutoff.getTimeInMillis()) {
                GOptionPane.showDialogErrorOK(UIManager.mainFrame, UIManager.getStrings().get(784));
                return;
            }
        }

        // Collects the record ids of the Device rows; other rows are skipped.
        List <Integer> selectedDevices = new ArrayList <Integer>();

        if (rows != null && rows instanceof List) {
            for (Object row : (List) rows) {
                if ((row != null) && (row instanceof Device)) {
                    selectedDevices.add(((Device) row).getRecord().getId());
                }
            }
        }

        // With a tab selected, only that tab is rerun. A Report03Panel gets just the settings
        // rows, while a Report03_1Panel also needs at least one device.
        if (tabs.getSelectedIndex() >= 0) {
            ReportBase activeReportTab = (ReportBase) openTabs.get(tabs.getSelectedIndex());

            if (activeReportTab instanceof Report03Panel) {
                activeReportTab.load(dateFrom, dateTo, ((StopTimeSettingPanel) super.dataSource).getRows());
            } else if (activeReportTab instanceof Report03_1Panel) {
                if (selectedDevices.isEmpty()) {
                    GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(469));
                    return;
                }

                // The first element is the Integer array of device ids, followed by the settings
                // rows.
                activeReportTab.load(dateFrom, dateTo, CommonUtils.unionArrays(new Object[][]{{CommonUtils.getIntegerArray(selectedDevices)}, super.dataSource.getRows()}));
            }
        } else {
            if (selectedDevices.isEmpty()) {
                GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(469));
                return;
            }

            // With stop time enabled, all devices go into one combined tab with an empty title.
            if (((StopTimeSettingPanel) super.dataSource).isStopTimeEnabled()) {
                super.load(dateFrom, dateTo, rows);

                Report03_1Panel panel = new Report03_1Panel(monitor, this);
                openTabs.add(panel);
                tabs.add("", panel, true, this);
                tabs.setVisible(!openTabs.isEmpty());
                tabs.setSelectedIndex(tabs.getTabCount() - 1);

                panel.load(dateFrom, dateTo, (CommonUtils.unionArrays(new Object[][]{{CommonUtils.getIntegerArray(selectedDevices)}, super.dataSource.getRows()})));
            } else {
                // In per-device mode, 11 or more devices are rejected before any tab is created.
                if (selectedDevices.size() > 10) { //supported max 10
                    GOptionPane.showDialogErrorOK(UIManager.mainFrame, (String.format(UIManager.getStrings().get(615), 10)));
                    return;
                }

                // The base load runs before any tab is created, in both branches.
                super.load(dateFrom, dateTo, rows);

                if (rows != null && rows instanceof List) {
                    for (Object row : (List) rows) {
                        if ((row != null) && (row instanceof Device)) {
                            loadReportForDevice(dateFrom, dateTo, (Device) row);
                        }
                    }
                }
            }
        }
    }

    /**
     * Each call appends a tab titled with the escaped device name, selects it and loads it with
     * only the settings rows.
     */
    public void loadReportForDevice(Date dateFrom, Date dateTo, Device row) {
        if (row != null) {
            Report03Panel panel = new Report03Panel(monitor, this, row);
            openTabs.add(panel);
            tabs.add(String.format("<html><nobr>%s</nobr></html>", CommonUtils.escapeHtml(row.getName())), panel, true, this);
            tabs.setVisible(!openTabs.isEmpty());
            tabs.setSelectedIndex(tabs.getTabCount() - 1);
            panel.load(dateFrom, dateTo, super.dataSource.getRows());
        }
    }

    /**
     * Clears the selected track point when a report tab starts loading or its table selection is
     * emptied, so the map shows the report's track with no point picked.
     */
    public void zoomToTrack() {
        monitor.setSelectedTrackPoint(null);
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // Calling isLoaded after a tab switch reconfigures the monitor for the newly selected tab.
        super.stateChanged(e);
        this.isLoaded();
    }
}
