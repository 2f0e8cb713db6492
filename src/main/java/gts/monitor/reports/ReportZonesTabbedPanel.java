/*
 * Tabbed panel of Report16Panel drill-downs for one zones profile, with one tab per counter and
 * device pair. tabs5 holds the panels in the same order as the visible tabs, so a selected tab
 * index is used directly as an index into it. The tab strip is hidden while no panel is open. load
 * either finds or opens the tab for a given counter and device and loads it, or, given a null
 * object, reloads the selected tab.
 */
package gts.monitor.reports;

import gts.client.swing.gtabbedpane.GTabbedPaneTab;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.device.Device;
import gts.common.zones.AlarmRule;
import gts.common.zones.ZonesProfile;
import gts.common.report.ReportLoader;
import app.monitor.MainMonitorPanel;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.event.ChangeEvent;

public class ReportZonesTabbedPanel extends ReportTabbedPanel2 
        implements ActionListener {
    private ZonesProfile zonesProfile;
    /**
     * Entry i is the Report16Panel shown in tab i; adding and closing tabs must keep both in step.
     */
    private List tabs5;
    
    public ReportZonesTabbedPanel(MainMonitorPanel monitor, 
            ReportTabbedPanel2 parent,
            ZonesProfile zonesProfile) {
        
        this.zonesProfile = zonesProfile;
        super(monitor, new GridBagLayout(), parent);
    }
    
    @Override
    protected void createComponents() {
        super.createComponents();
        
        // tabs 5...
        tabs5 = new ArrayList();
        
        // Stays hidden until load adds the first tab.
        tabs.setVisible(false);
    }
    
    public ZonesProfile getZonesProfile() {
        return zonesProfile;
    }
    
    @Override
    public ReportLoader getReport() {
        // With no tab selected, this panel returns itself as the loader.
        return tabs.getSelectedIndex()>=0 ? (ReportLoader)tabs5.get(tabs.getSelectedIndex()) : this;
    }
    
    @Override
    public void actionPerformed(ActionEvent ae) {
        if (ae.getActionCommand().equals("ACTION_CLOSE_TAB")) {
            // Drops the panel at the closed tab's index and hides the strip once no panels remain.
            // Other action commands are ignored.
            tabs5.remove(((GTabbedPaneTab)ae.getSource()).getIndexTab());
            tabs.setVisible(!tabs5.isEmpty());
        }
    }
    
    @Override
    public void load(Date dateFrom, Date dateTo, Object object) {
        int index = -1;
        Report16Panel tabPanel = null;
        
        if (object!=null) {
            // Accepts only an array whose first two elements are a AlarmRule and a Device; any other
            // non-null object is ignored.
            if (object instanceof Object[] && 
                    ((Object[])object).length>1 &&
                    ((Object[])object)[0]!=null &&
                    ((Object[])object)[0] instanceof AlarmRule &&
                    ((Object[])object)[1]!=null &&
                    ((Object[])object)[1] instanceof Device) {
                // Element 0 is taken as the counter and element 1 as the device; any further
                // elements are not read.
                AlarmRule counterSelected = (AlarmRule)((Object[])object)[0];
                Device deviceSelected = (Device)((Object[])object)[1];
                
                // Ok search if panel exists
                for (int i=0; i<tabs5.size(); i++) {
                    Report16Panel p = (Report16Panel)tabs5.get(i);
                    
                    // A tab is reused when both its counter and its device are equal to the
                    // requested ones; the first match wins.
                    if (p.getCounter().equals(counterSelected) && 
                            p.getDevice().equals(deviceSelected)) {
                        index = i;
                        tabPanel = p;
                        break;
                    }
                }
                
                if (tabPanel==null) {
                    // New panels are appended, so the new tab is the last one, at
                    // tabs.getTabCount()-1. The title shows the HTML-escaped counter and device
                    // names followed by the date range.
                    tabPanel = new Report16Panel(monitor, this, zonesProfile, counterSelected, deviceSelected);
                    tabs5.add(tabPanel);
                    tabs.add("", tabPanel, true, this).setTitle(
                            "<html><nobr><font style=\"font-weight: normal;\">"+UIManager.getStrings().get(764)+" - </font>"+
                            CommonUtils.escapeHtml(counterSelected.name)+
                            ", <font style=\"font-weight: normal;\">"+UIManager.getStrings().get(57)+" - </font>"+
                            CommonUtils.escapeHtml(deviceSelected.getName()) + " <font style=\"font-weight: normal;\">"+
                            "("+UIManager.dateTimeFormatPair.formatRangeWithSeparator(
                            dateFrom, dateTo, " - ")+")</font></nobr></html>");
                    
                    index = tabs.getTabCount()-1;
                }

                tabs.setVisible(!tabs5.isEmpty());
                // Whether it was reused or newly made, the tab is selected and then loaded with
                // the given range and a null object.
                tabs.setSelectedIndex(index);
                
                // Tambien cargamos los nuevos loader o searcher
                tabPanel.load(dateFrom, dateTo, null);
            }
        } else {
            // With a null object only the selected tab reloads; if no tab is selected, nothing
            // happens.
            if (tabs.getSelectedIndex()>=0) {
                tabPanel = (Report16Panel)tabs5.get(tabs.getSelectedIndex());
                tabPanel.load(dateFrom, dateTo, object);
            }
        
        }
    }
    
    @Override
    public boolean isLoaded() {
        // The selected tab's isLoaded result is discarded; the return value comes from the base
        // class only.
        if (super.isLoaded()) {
            if (tabs.getSelectedIndex()>=0) {
                Report16Panel tabPanel = (Report16Panel)tabs5.get(tabs.getSelectedIndex());
                tabPanel.isLoaded();
            }
            return true;
        }
        return false;
    }
    
    @Override
    public void stateChanged(ChangeEvent e) {
        super.stateChanged(e);
        isLoaded();
    }
}
