/*
 * Hosts one ReportZonesTabbedPanel per zones profile in a tab strip, keeping the list tabs6 in
 * step with the tab order so a tab index picks the matching panel. load with a profile, alarm rule
 * and device opens or reuses that profile's tab, selects it and forwards the load. getReport,
 * isLoaded and stateChanged forward to the selected panel, and closing a tab drops its panel and
 * hides the strip once none remain.
 */
package gts.monitor.reports;

import gts.client.swing.gtabbedpane.GTabbedPaneTab;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.device.Device;
import gts.common.report.ReportLoader;
import gts.common.zones.AlarmRule;
import gts.common.zones.ZonesProfile;
import app.monitor.MainMonitorPanel;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;

public class ReportTabbedPanel extends ReportTabbedPanel2 implements ActionListener {
    /**
     * Parallel to the tabs: element i is the panel shown by tab i, so both must be added and
     * removed together.
     */
    private List tabs6;

    public ReportTabbedPanel(MainMonitorPanel monitor, ReportTabbedPanel2 parent) {
        super(monitor, new GridBagLayout(), parent);
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        // The strip stays hidden until the first profile tab exists.
        tabs6 = new ArrayList();
        tabs.setVisible(false);
    }

    @Override
    public ReportLoader getReport() {
        // With no tab selected this panel itself is returned as the report.
        return tabs.getSelectedIndex() >= 0 ?
                ((ReportZonesTabbedPanel) tabs6.get(tabs.getSelectedIndex())).getReport() : this;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        if (event.getActionCommand().equals("ACTION_CLOSE_TAB")) {
            // Removing by the closed tab's index keeps tabs6 aligned with the remaining tabs.
            tabs6.remove(((GTabbedPaneTab) event.getSource()).getIndexTab());
            tabs.setVisible(!tabs6.isEmpty());
        }
    }

    @Override
    public boolean isLoaded() {
        if (super.isLoaded()) {
            // The selected panel's isLoaded is called for its effects; its result does not change
            // the value returned here.
            if (tabs.getSelectedIndex() >= 0) {
                ((ReportZonesTabbedPanel) tabs6.get(tabs.getSelectedIndex())).isLoaded();
            }
            return true;
        }
        return false;
    }

    public JTabbedPane getTabbedPane() {
        return tabs;
    }

    @Override
    public void load(Date dateFrom, Date dateTo, Object args) {
        // With non-null args a profile tab is opened or reused; with null args the selected
        // profile panel, if any, is reloaded with the same dates.
        if (args != null) {
            // Args must be an array of at least three items in this order: ZonesProfile,
            // AlarmRule, Device. Any other non-null args are ignored.
            if (args instanceof Object[] && ((Object[]) args).length > 2 && ((Object[]) args)[0] != null && ((Object[]) args)[0] instanceof ZonesProfile &&
                    ((Object[]) args)[1] != null && ((Object[]) args)[1] instanceof AlarmRule && ((Object[]) args)[2] != null &&
                    ((Object[]) args)[2] instanceof Device) {
                ZonesProfile zonesProfile = (ZonesProfile) ((Object[]) args)[0];
                AlarmRule routesProfile = (AlarmRule) ((Object[]) args)[1];
                Device cdevice = (Device) ((Object[]) args)[2];
                ReportZonesTabbedPanel zonesTabbedPanel = null;
                int i = -1;
                // Profiles are compared with equals, so a second load for an equal profile reuses
                // its tab instead of adding a duplicate.
                for (int j = 0; j < tabs6.size(); j++) {
                    if (((ReportZonesTabbedPanel) tabs6.get(j)).getZonesProfile().equals(zonesProfile)) {
                        zonesTabbedPanel = (ReportZonesTabbedPanel) tabs6.get(j);
                        i = j;
                        break;
                    }
                }
                if (zonesTabbedPanel == null) {
                    zonesTabbedPanel = new ReportZonesTabbedPanel(monitor, this, zonesProfile);
                    tabs6.add(zonesTabbedPanel);
                    GTabbedPaneTab tab = tabs.add("", zonesTabbedPanel, true, this);
                    tab.setTitle("<html><nobr><font style=\"font-weight: normal;\">" +
                            UIManager.getStrings().get(210) + " - </font>"
                            + CommonUtils.escapeHtml(zonesProfile.name) + "</nobr></html>");
                    // A new tab is appended last, so its index is the tab count minus one.
                    i = tabs.getTabCount() - 1;
                }
                // Showing the strip and selecting the tab before forwarding the load makes the
                // loading panel the selected one.
                tabs.setVisible(!tabs6.isEmpty());
                tabs.setSelectedIndex(i);
                // Only the alarm rule and device are passed on; the profile is already held by the
                // panel.
                zonesTabbedPanel.load(dateFrom, dateTo, new Object[]{routesProfile, cdevice});
            }
        } else if (tabs.getSelectedIndex() >= 0) {
            ((ReportZonesTabbedPanel) tabs6.get(tabs.getSelectedIndex())).load(dateFrom, dateTo, args);
        }
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        // After the base handling, isLoaded forwards the check to the newly selected panel.
        super.stateChanged(event);
        isLoaded();
    }
}
