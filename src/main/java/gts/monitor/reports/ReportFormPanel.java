/*
 * Runs a report either as one tab per selected device or as a single tab for all selected devices,
 * chosen by the multi-tab checkbox of its settings panel. The openTabs list mirrors the tab order,
 * so a tab index also indexes the report object behind it. load checks the date span against a
 * session setting, collects device IDs, then either reloads the selected tab or opens new tabs.
 * When no tab is selected, this panel stands in as the report, and isLoaded installs its own
 * settings panel into the monitor's report settings frame. isLoaded runs again on every tab
 * switch.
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

public class ReportFormPanel extends ReportTabbedPanel2 implements ActionListener {

    /**
     * Holds the same order as tabs: every tab add is paired with an add here, and a close removes
     * the same index. getReport and load index this list by the selected tab.
     */
    private List openTabs;

    public ReportFormPanel(MainMonitorPanel monitor) {
        super(monitor, new GridBagLayout());
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        // openTabs and dataSource are both created here; load, getReport and isLoaded read them
        // without null checks.
        openTabs = new ArrayList();
        dataSource = new TabbedSettingPanel(this);
        // The tab strip stays hidden until the first report tab is added; actionPerformed and load
        // then derive visibility from whether openTabs is empty.
        tabs.setVisible(false);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals("ACTION_CLOSE_TAB")) {
            // The closed tab reports its own index, and the entry at that index is dropped so that
            // openTabs stays aligned with the remaining tabs.
            int indexTab = ((GTabbedPaneTab) e.getSource()).getIndexTab();
            openTabs.remove(indexTab);
            tabs.setVisible(!openTabs.isEmpty());
        }
    }

    @Override
    public ReportLoader getReport() {
        // A selected index of -1 means no tab exists or none is selected, so this panel answers as
        // the report itself.
        return tabs.getSelectedIndex() >= 0 ? (ReportLoader) openTabs.get(tabs.getSelectedIndex()) : this;
    }

    @Override
    public boolean isLoaded() {
        if (super.isLoaded()) {
            // The upper bound guards against a selected index with no matching openTabs entry.
            // Without a valid tab, the else branch shows the tracker and view buttons, puts this
            // panel's settings panel into the report settings frame and shows the multi-tab
            // checkbox. That checkbox only matters before a tab exists.
            if (tabs.getSelectedIndex() >= 0 && tabs.getSelectedIndex() < openTabs.size()) {
                ReportBase current2Tab = (ReportBase) openTabs.get(tabs.getSelectedIndex());
                current2Tab.isLoaded();
            } else {
                monitor.getBottomPanel().getFilterPanel().getTrackerButton().setVisible(true);
                monitor.getTrackerFrame().initialize();
                monitor.getBottomPanel().getReportPanel().getSidePanel().getViewButton().setVisible(true);
                monitor.getReportSettingsFrame().setName("ReportSettingFrame_Report_05_Panel");
                monitor.getReportSettingsFrame().set((Component) dataSource);
                monitor.getReportSettingsFrame().initialize();
                ((ReportSettingPanel) dataSource).getMultiTabCheckBox().setVisible(true);
            }
            return true;
        }
        return false;
    }

    public JTabbedPane getTabbedPane() {
        return tabs;
    }

    @Override
    public void load(Date dateFrom, Date dateTo, Object devices) {
        // The setting caps the span in months. Example: dateFrom 15 January with a value of 3
        // gives a limit of 15 April, and any dateTo after it shows an error and loads nothing. A
        // missing or non-Number value applies no cap.
        Object value = monitor.getBroker().getSession().getSetting("mon_report_05_interval", null);
        if (value != null && value instanceof Number) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dateFrom);
            calendar.add(Calendar.MONTH, ((Number) value).intValue());
            if (dateTo.getTime() > calendar.getTimeInMillis()) {
                GOptionPane.showDialogErrorOK(UIManager.mainFrame, UIManager.getStrings().get(784));
                return;
            }
        }
        // Only Device elements of a List contribute their record IDs. Any other devices value
        // leaves the list empty, and the empty checks below then stop the load.
        List deviceIDs = new ArrayList();
        if (devices != null && devices instanceof List) {
            Object[] array = ((List) devices).toArray();
            for (int i = 0; i < array.length; i++) {
                Object obj = array[i];
                if (obj != null && obj instanceof Device) {
                    deviceIDs.add(((Device) obj).getRecord().getId());
                }
            }
        }
        // With a tab selected, that tab is reloaded in place. A per-device tab gets only the
        // settings rows because its device was fixed when it was created. The multi-device tab
        // gets the device ID array combined with the rows.
        if (tabs.getSelectedIndex() >= 0) {
            ReportBase current2Tab = (ReportBase) openTabs.get(tabs.getSelectedIndex());
            if (current2Tab instanceof ReportPanel05) {
                current2Tab.load(dateFrom, dateTo, dataSource.getRows());
            } else if (current2Tab instanceof Report05_0Panel) {
                if (deviceIDs.isEmpty()) {
                    GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(469));
                    return;
                }
                current2Tab.load(dateFrom, dateTo, CommonUtils.unionArrays(new Object[][]{{CommonUtils.getIntegerArray(deviceIDs)}, dataSource.getRows()}));
            }
        } else {
            if (deviceIDs.isEmpty()) {
                GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(469));
                return;
            }
            // openTabs.add comes before tabs.add, and the new tab is selected before it loads, so
            // that getReport and isLoaded find it at the selected index.
            if (((ReportSettingPanel) dataSource).isMultiTab()) {
                super.load(dateFrom, dateTo, devices);
                Report05_0Panel panel_0 = new Report05_0Panel(monitor, this);
                openTabs.add(panel_0);
                tabs.add("", panel_0, true, this);
                tabs.setVisible(!openTabs.isEmpty());
                tabs.setSelectedIndex(tabs.getTabCount() - 1);
                panel_0.load(dateFrom, dateTo, CommonUtils.unionArrays(new Object[][]{{CommonUtils.getIntegerArray(deviceIDs)}, dataSource.getRows()}));
            } else {
                // Per-device mode opens at most 10 tabs at a time. For example, 11 devices show
                // the formatted error and open none.
                if (deviceIDs.size() > 10) {
                    GOptionPane.showDialogErrorOK(UIManager.mainFrame, String.format(UIManager.getStrings().get(615), 10));
                    return;
                }
                super.load(dateFrom, dateTo, devices);
                if (devices != null && devices instanceof List) {
                    Object[] arr = ((List) devices).toArray();
                    // Each device gets its own tab in list order. Every addDeviceTab call selects
                    // its new tab, so the last device's tab ends up selected.
                    for (int i = 0; i < arr.length; i++) {
                        Object obj = arr[i];
                        if (obj != null && obj instanceof Device) {
                            addDeviceTab(dateFrom, dateTo, ((Device) obj));
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears the selected track point when a report tab starts loading or its table selection is
     * emptied.
     */
    public void resetSelection() {
        monitor.setSelectedTrackPoint(null);
    }

    public void addDeviceTab(Date dateFrom, Date dateTo, Device device) {
        // A null device is ignored. The device name is HTML-escaped so it shows as literal text,
        // and nobr keeps the tab title on one line.
        if (device != null) {
            ReportPanel05 panel = new ReportPanel05(monitor, this, device);
            openTabs.add(panel);
            tabs.add(String.format("<html><nobr>%s</nobr></html>", CommonUtils.escapeHtml(device.getName())), panel, true, this);
            tabs.setVisible(!openTabs.isEmpty());
            tabs.setSelectedIndex(tabs.getTabCount() - 1);
            panel.load(dateFrom, dateTo, dataSource.getRows());
        }
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        super.stateChanged(e);
        // Every tab switch runs isLoaded again, so the delegate or settings frame matches
        // the newly selected tab.
        isLoaded();
    }
}
