/*
 * Hosts report results as tabs, one Report25Panel per load, with tabs7 holding the panels in the
 * same order as the tab indices. Closing a tab removes its panel, and the tab strip is hidden when
 * none remain. Each tab switch reruns isLoaded, which rebinds the shared settings frame and
 * refreshes the selected panel.
 */
package gts.monitor.reports;

import app.monitor.MainMonitorPanel;
import gts.client.swing.GOptionPane;
import gts.client.swing.gtabbedpane.GTabbedPaneTab;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;
import gts.common.report.ReportLoader;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;

public class ReportTabsPanel4 extends ReportTabbedPanel2 implements ActionListener {

    private List tabs7;

    public ReportTabsPanel4(MainMonitorPanel monitor, ReportTabbedPanel2 parentReport) {
        super(monitor, new GridBagLayout(), parentReport);
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        tabs7 = new ArrayList();
        dataSource = new ReportConfigPanel(this, monitor);
        tabs.setVisible(false);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals("ACTION_CLOSE_TAB")) {
            // Removing by the tab's own index keeps tabs7 aligned with the remaining tabs.
            tabs7.remove(((GTabbedPaneTab) e.getSource()).getIndexTab());
            tabs.setVisible(!tabs7.isEmpty());
        }
    }

    @Override
    public ReportLoader getReport() {
        // With no tab selected (index -1) the panel itself acts as the report loader.
        return tabs.getSelectedIndex() >= 0 ? (ReportLoader) tabs7.get(tabs.getSelectedIndex()) : this;
    }

    @Override
    public boolean isLoaded() {
        if (super.isLoaded()) {

            RoleSnapshot userProfile = monitor.getBroker().getSession();
            if (userProfile != null) {
                if (userProfile.getFlag("mon_func_agro")) {
                    monitor.getBottomPanel().getFilterPanel().getAgroButton().setVisible(true);
                    monitor.getAgroFrame().initialize();
                }
            }
            monitor.getBottomPanel().getReportPanel().getSidePanel().getViewButton().setVisible(true);
            monitor.getReportSettingsFrame().setName("ReportSettingFrame_Report_25_Panel");
            monitor.getReportSettingsFrame().set((Report25SettingPanel) dataSource);
            monitor.getReportSettingsFrame().initialize();

            // The bounds check skips the refresh when the selected index has no matching entry in
            // tabs7.
            if (tabs.getSelectedIndex() >= 0 && tabs.getSelectedIndex() < tabs7.size()) {
                Report25Panel panel = (Report25Panel) tabs7.get(tabs.getSelectedIndex());
                panel.isLoaded();
            }
            return true;
        }
        return false;
    }

    public JTabbedPane getTabbedPane() {
        return tabs;
    }

    @Override
    public void load(Date from, Date to, Object logger) {
        // Without the extra option an existing tab is reloaded instead of opening a new one
        if (!((Report25SettingPanel) dataSource).isExtraOption() && tabs.getTabCount() != 0)
            ((Report25Panel) tabs7.get(tabs.getSelectedIndex())).load(from, to, null);
        else {
            // A new tab needs at least one work order; with none, a warning is shown and nothing
            // loads.
            if (((Report25SettingPanel) dataSource).getWorkOrders().length == 0) {
                GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(470));
                return;
            }

            super.load(from, to, logger);
            openTab(from, to);
        }
    }

    public void openTab(Date from, Date to) {
        Report25Panel f = new Report25Panel(monitor, this);
        // The panel joins tabs7 before its tab is added, so a selection change fired by tabs.add
        // already finds it at the new index.
        tabs7.add(f);
        tabs.add(String.format("<html><nobr>%s</nobr></html>", UIManager.dateTimeFormatPair.formatRangeWithSeparator(from, to, " - ")), f, true, this);
        tabs.setVisible(!tabs7.isEmpty());
        // Selecting the last tab makes the new result current before it is loaded.
        tabs.setSelectedIndex(tabs.getTabCount() - 1);
        f.load(from, to, null);
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        super.stateChanged(e);
        isLoaded();
    }
}
