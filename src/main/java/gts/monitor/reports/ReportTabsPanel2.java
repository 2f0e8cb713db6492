/*
 * Top-level tabbed report panel. Its first tab holds a row of four radio buttons that switch
 * between three report panels and the table panel, all stacked in one grid cell; its second tab
 * holds an extra tabbed panel used for drill-downs. A load on the first tab loads all four panels
 * and starts one LoaderReport_15, whose result list feeds the four table models in a fixed order.
 * A load on the second tab goes to the extra panel only. getReport, getTableModel and isLoaded all
 * route to the panel that the selected tab and radio button point to.
 */
package gts.monitor.reports;

import gts.client.swing.GComponent;
import gts.client.swing.GLabel;
import gts.client.swing.GRadioButton;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.gtabbedpane.GTabbedPaneTab;
import gts.client.swing.gtable.GTableModel;
import gts.common.DelegatingListener;
import gts.common.UIManager;
import gts.common.report.LoaderReportDefault;
import gts.common.report.LoaderReport_15;
import gts.common.report.ReportExportThread;
import gts.common.report.ReportLoader;
import app.monitor.MainMonitorPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;

public class ReportTabsPanel2 extends ReportTabbedPanel2 
                              implements ActionListener {

    /**
     * Content of the first tab: the radio row, with the four report panels beneath it.
     */
    private GComponent radioPanel;
    private Report15_0Panel firstPanel;
    private Report15_1Panel secondPanel;
    private Report15_2Panel thirdPanel;
    private ReportTablePanel tablePanel;
    private ReportTabbedPanel extraPanel;
    /**
     * A ButtonGroup lets only one of these be selected at a time. The selected button decides
     * which of the four panels is visible and which one getReport and getTableModel return.
     */
    private GRadioButton radioFirst, radioSecond, radioThird, radioFourth;
    
    public ReportTabsPanel2(MainMonitorPanel monitor, ReportTabbedPanel2 parent) {
        super(monitor, new GridBagLayout(), parent);
    }
    
    @Override
    protected void createComponents() {
        super.createComponents();
        
        // tab
        radioPanel = new GComponent(new GridBagLayout());
        // Radio Buttons
        radioFirst  = new GRadioButton(UIManager.getStrings().get(752));
        // Starts selected, matching firstPanel being the only one of the four panels left visible
        // below.
        radioFirst.setSelected(true); // by default the first
        radioFirst.addActionListener(this);
        
        radioSecond = new GRadioButton(UIManager.getStrings().get(751));
        radioSecond.addActionListener(this);
        
        radioThird = new GRadioButton(UIManager.getStrings().get(249));
        radioThird.addActionListener(this);
        
        radioFourth = new GRadioButton(UIManager.getStrings().get(257));
        radioFourth.addActionListener(this);

        // Agruparlos.
        ButtonGroup radioGroup = new ButtonGroup();
        // Grouping makes the four buttons mutually exclusive, which the if-chains in getReport,
        // isLoaded and getTableModel rely on.
        radioGroup.add(radioFirst);
        radioGroup.add(radioSecond);
        radioGroup.add(radioThird);
        radioGroup.add(radioFourth);
        
        // The range is read once from the monitor's pickers and copied into every sub-panel, so
        // all of them start with the same range.
        Date dateFrom = monitor.getDateFromPicker().getDateSelected();
        Date dateTo = monitor.getDateToPicker().getDateSelected();
        
        // Panel 1
        firstPanel = new Report15_0Panel(monitor, this);
        firstPanel.setDateFrom(dateFrom);
        firstPanel.setDateTo(dateTo);
        
        // Panel 2
        secondPanel = new Report15_1Panel(monitor, this);
        // Only firstPanel starts visible; actionPerformed changes this when another button is
        // chosen.
        secondPanel.setVisible(false);
        secondPanel.setDateFrom(dateFrom);
        secondPanel.setDateTo(dateTo);
        
        // Panel 3
        thirdPanel = new Report15_2Panel(monitor, this);
        thirdPanel.setVisible(false);
        thirdPanel.setDateFrom(dateFrom);
        thirdPanel.setDateTo(dateTo);
        
        // Panel 4
        tablePanel = new ReportTablePanel(monitor, this);
        tablePanel.setVisible(false);
        tablePanel.setDateFrom(dateFrom);
        tablePanel.setDateTo(dateTo);
        
        // Tabbed panel extra
        extraPanel = new ReportTabbedPanel(monitor, this);
        extraPanel.setDateFrom(dateFrom);
        extraPanel.setDateTo(dateTo);
        
        // add the panels
        tabs.add(String.format("<html><nobr>%s</nobr></html>", UIManager.getStrings().get(241)), radioPanel);
        // Tab order matters: index 0 is the radio panel and index 1 is the extra panel. Every
        // selected-index check in this class, and the double click in ReportTable2, assume this
        // order.
        tabs.add(String.format("<html><nobr>%s</nobr></html>", UIManager.getStrings().get(244)), extraPanel);
     }
    
    @Override
    protected void layoutComponents() {
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx     = 0;
        gridBagConstraints.gridy     = 0;
        gridBagConstraints.insets    = new Insets(5, 5, 5, 0);
        gridBagConstraints.fill      = GridBagConstraints.BOTH;
        // Row 0 holds the label at column 0, the four radio buttons at columns 1 to 4 and a spacer
        // at column 5.
        radioPanel.add(GLabel.newInstance(UIManager.getStrings().get(381)+":"), gridBagConstraints);
        
        gridBagConstraints.gridx ++;
        radioPanel.add(radioFirst, gridBagConstraints);

        gridBagConstraints.gridx ++;
        radioPanel.add(radioSecond, gridBagConstraints);

        gridBagConstraints.gridx ++;
        radioPanel.add(radioThird, gridBagConstraints);

        gridBagConstraints.gridx ++;
        radioPanel.add(radioFourth, gridBagConstraints);
        
        gridBagConstraints.gridx ++;
        // The spacer takes all extra width, so the label and buttons stay packed to the left. Its
        // zero insets and this weight carry over to the row below.
        gridBagConstraints.weightx   = 1.0;
        gridBagConstraints.insets    = new Insets(0, 0, 0, 0);
        radioPanel.add(new GSpaceComponent(), gridBagConstraints); 

        // gridx is 5 at this point, so the panels below span 6 columns, the full width of row 0.
        gridBagConstraints.gridwidth = gridBagConstraints.gridx + 1;
        gridBagConstraints.gridx     = 0;
        gridBagConstraints.gridy ++;
        gridBagConstraints.weighty   = 1.0;
        // All four panels go into the same cell (gridx 0, gridy 1), and weighty 1.0 gives that row
        // the extra height. GridBagLayout skips hidden components, which is why actionPerformed
        // keeps exactly one panel visible.
        radioPanel.add(firstPanel, gridBagConstraints); 
        
        radioPanel.add(secondPanel, gridBagConstraints); 

        radioPanel.add(thirdPanel, gridBagConstraints); 

        radioPanel.add(tablePanel, gridBagConstraints); 
        
        super.layoutComponents();
    }
    
    public GRadioButton getRadioFirst() {
        return radioFirst;
    }
    
    public GRadioButton getRadioSecond() {
        return radioSecond;
    }
    
    public GRadioButton getRadioThird() {
        return radioThird;
    }
    
    public GRadioButton getRadioFourth() {
        return radioFourth;
    }
    
    public Report15_0Panel getFirstPanel() {
        return firstPanel;
    }
    
    public Report15_1Panel getSecondPanel() {
        return secondPanel;
    }
    
    public Report15_2Panel getThirdPanel() {
        return thirdPanel;
    }
    
    public ReportTablePanel getTablePanel() {
        return tablePanel;
    }
    
    public ReportTabbedPanel getExtraPanel() {
        return extraPanel;
    }
    
    @Override
    public ReportLoader getReport() {
        // On tab 0 the result follows the selected radio button; on tab 1 it is whatever the extra
        // panel returns. With no tab selected, or any other index, the result is null.
        if (tabs.getSelectedIndex()==0) {
            if (radioFirst.isSelected()) {
                return firstPanel;
            }

            if (radioSecond.isSelected()) {
                return secondPanel;
            }

            if (radioThird.isSelected()) {
                return thirdPanel;
            }

            if (radioFourth.isSelected()) {
                return tablePanel;
            }
        } else if (tabs.getSelectedIndex()==1) {
            return extraPanel.getReport();
        }
        
        return null;
    }

    /**
     * Evento que produce el cambio en los componentes
     */
    @Override
    public void actionPerformed(ActionEvent ae) {
        // Shows only the panel that belongs to the clicked button and hides the other three.
        // Events from any other source change no visibility.
        if (ae.getSource().equals(radioFirst)) {
            firstPanel.setVisible(true);
            secondPanel.setVisible(false);
            thirdPanel.setVisible(false);
            tablePanel.setVisible(false);
        } else if (ae.getSource().equals(radioSecond)) {
            firstPanel.setVisible(false);
            secondPanel.setVisible(true);
            thirdPanel.setVisible(false);
            tablePanel.setVisible(false);
        } else if (ae.getSource().equals(radioThird)) {
            firstPanel.setVisible(false);
            secondPanel.setVisible(false);
            thirdPanel.setVisible(true);
            tablePanel.setVisible(false);
        } else if (ae.getSource().equals(radioFourth)) {
            firstPanel.setVisible(false);
            secondPanel.setVisible(false);
            thirdPanel.setVisible(false);
            tablePanel.setVisible(true);
        }
            

        // After a radio button event, isLoaded runs again so that the newly shown panel gets its
        // own isLoaded call.
        if (ae.getSource() instanceof GRadioButton) {
            isLoaded();
        }
    }

    @Override
    public boolean isLoaded() {
        // The active sub-panel's isLoaded is called only when the base check passes, and its
        // result is discarded. The return value therefore reflects the base class alone.
        if (super.isLoaded()) {
            if (tabs.getSelectedIndex()>=0) {
                if (tabs.getSelectedIndex()==0) {
                    if (radioFirst.isSelected()) {
                        firstPanel.isLoaded();
                    } else if (radioSecond.isSelected()) {
                        secondPanel.isLoaded();
                    } else if (radioThird.isSelected()) {
                        thirdPanel.isLoaded();
                    } else if (radioFourth.isSelected()) {
                        tablePanel.isLoaded();
                    }
                } else if (tabs.getSelectedIndex()==1) {
                    extraPanel.isLoaded();
                }
            }

            return true;
        }
        
        return false;
    }
    
    public JTabbedPane getTabbedPane() {
        return tabs;
    }
    
    @Override
    public GTableModel getTableModel() {
        // Uses the same routing as getReport: on tab 0 by radio button, on tab 1 to the extra
        // panel, and null otherwise.
        if (tabs.getSelectedIndex()==0) {
        if (radioFirst.isSelected()) {
            return firstPanel.getTableModel();
        } else if (radioSecond.isSelected()) {
            return secondPanel.getTableModel();
        } else if (radioThird.isSelected()) {
            return thirdPanel.getTableModel();
        } else if (radioFourth.isSelected()) {
            return tablePanel.getTableModel();
        }
        } else if (tabs.getSelectedIndex()==1) {
            return extraPanel.getTableModel();
        }
        
        return null;
    }
    
    @Override
    public void load(Date dateFrom, Date dateTo, Object object) {
        // Only the base load receives the object argument; every sub-panel and the extra panel are
        // loaded with null. On tab 0 the base load runs first, then the four panels load, and then
        // the combined loader starts.
        if (tabs.getSelectedIndex()==0) {
            super.load(dateFrom, dateTo, object);
            
            firstPanel.load(dateFrom, dateTo, null);
            secondPanel.load(dateFrom, dateTo, null);
            thirdPanel.load(dateFrom, dateTo, null);
            tablePanel.load(dateFrom, dateTo, null);
            
            // The loader is not kept in a field. This panel is wrapped as its listener, and
            // onValueAdded and onValueRemoved below handle a LoaderReport_15 value.
            new LoaderReport_15(
                    monitor.getBroker(), dateFrom, dateTo, null,
                    new DelegatingListener(this));
        } else if (tabs.getSelectedIndex()==1) {
            // On tab 1 only the extra panel reloads; the four panels on tab 0 keep their current
            // data.
            extraPanel.load(dateFrom, dateTo, null);
        }
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        super.stateChanged(e);
        // Checks the panel behind the newly selected tab after a tab change.
        isLoaded();
    }
    
    /**
     * Añade el valor de loader o searcher que está ejecutándose...
     * @param value 
     */
    @Override
    public void onValueAdded(Object value) {
        super.onValueAdded(value);
        
        if (value!=null) {
            if (value instanceof LoaderReportDefault) {
                // Both report loaders and exports show the spinner on the header of tab 0, even
                // while tab 1 is selected.
                GTabbedPaneTab gTabbedPaneTab = tabs.getTabComponentAt(0);
                gTabbedPaneTab.setVisibleGLoader(true);

                // For the combined loader, all four panels enter the loading state and each table
                // model is told to show loading. The tab 0 title also gets the date range appended
                // in normal weight.
                if (value instanceof LoaderReport_15) {
                    firstPanel.setLoading(true);
                    secondPanel.setLoading(true);
                    thirdPanel.setLoading(true);
                    tablePanel.setLoading(true);
                    
                    // dateFrom and dateTo here are fields inherited by this panel, not parameters
                    // of this method.
                    gTabbedPaneTab.setTitle(String.format(
                        "<html><nobr>%s</nobr></html>",
                        UIManager.getStrings().get(241)+
                            "<font style=\"font-weight: normal;\"> ("+
                            UIManager.dateTimeFormatPair.formatRangeWithSeparator(
                            dateFrom, dateTo, " - ")+")</font>"));
                    
                    ((ReportTM)firstPanel.getTableModel()).fireTableDataChangedLoading();
                    ((ReportTM)secondPanel.getTableModel()).fireTableDataChangedLoading();
                    ((ReportTM)thirdPanel.getTableModel()).fireTableDataChangedLoading();
                    ((ReportTM)tablePanel.getTableModel()).fireTableDataChangedLoading();
                }

                // Any LoaderReportDefault, not only LoaderReport_15, triggers a refresh of all
                // zones in the monitor.
                monitor.getZonesManager().refreshAll();
            } else if (value instanceof ReportExportThread) {
                GTabbedPaneTab gTabbedPaneTab = tabs.getTabComponentAt(0);
                gTabbedPaneTab.setVisibleGLoader(true);
            }
        }
    }
    
    /**
     * Elimina el valor del loader o searcher que se ha iniciado...
     * @param value 
     */
    @Override
    public void onValueRemoved(Object value) {
        // The finally block makes the base handler run even if updating a table throws, and it
        // also runs for null values and for other value types.
        try {
            if (value!=null) {
                if (value instanceof LoaderReportDefault) {
                    // Loading is switched off on all four panels before the result is examined,
                    // whatever that result is.
                    if (value instanceof LoaderReport_15) {
                        firstPanel.setLoading(false);
                        secondPanel.setLoading(false);
                        thirdPanel.setLoading(false);
                        tablePanel.setLoading(false);
                        
                        List loaded = ((LoaderReport_15)value).getDataList();
                        // The result is used only when it has exactly four entries, in the order
                        // first, second, third, table panel. For example, a list of three entries,
                        // or a null list, goes to the else branch and empties all four tables.
                        if (loaded!=null && loaded.size()==4) {
                            List list;
                            // firstPanel
                            Object obFirstPanel = loaded.get(0);
                            // An entry that is null or not a List leaves that panel's table
                            // untouched, while the other panels still update.
                            if (obFirstPanel!=null && obFirstPanel instanceof List) {
                                list = (List)obFirstPanel;
                                firstPanel.getTableModel().fireTableDataChanged(list);
                                
                                // With ReportTablesResetWidths on, columns are re-fitted after
                                // each load; ReportTableConfig4 hides the manual reset item in
                                // that case.
                                if (UIManager.settings.getBoolean("ReportTablesResetWidths"))
                                    firstPanel.getTableModel().getTable().autoWidthsColumns();
                            }
                            
                            // secondPanel
                            Object obSecondPanel = loaded.get(1);
                            if (obSecondPanel!=null && obSecondPanel instanceof List) {
                                list = (List)obSecondPanel;
                                secondPanel.getTableModel().fireTableDataChanged(list);
                                
                                if (UIManager.settings.getBoolean("ReportTablesResetWidths"))
                                    secondPanel.getTableModel().getTable().autoWidthsColumns();
                            }
                            
                            // thirdPanel
                            Object obThirdPanel = loaded.get(2);
                            if (obThirdPanel!=null && obThirdPanel instanceof List) {
                                list = (List)obThirdPanel;
                                thirdPanel.getTableModel().fireTableDataChanged(list);
                                
                                if (UIManager.settings.getBoolean("ReportTablesResetWidths"))
                                    thirdPanel.getTableModel().getTable().autoWidthsColumns();
                            }
                            
                            // tablePanel
                            Object obTablePanel = loaded.get(3);
                            if (obTablePanel!=null && obTablePanel instanceof List) {
                                list = (List)obTablePanel;
                                tablePanel.getTableModel().fireTableDataChanged(list);
                                
                                if (UIManager.settings.getBoolean("ReportTablesResetWidths"))
                                    tablePanel.getTableModel().getTable().autoWidthsColumns();
                            }
                        } else {
                            // One empty list is shared by all four models.
                            List list = new ArrayList();
                            
                            firstPanel.getTableModel().fireTableDataChanged(list);
                            secondPanel.getTableModel().fireTableDataChanged(list);
                            thirdPanel.getTableModel().fireTableDataChanged(list);
                            tablePanel.getTableModel().fireTableDataChanged(list);
                        }
                    }

                    // The spinner is hidden for any LoaderReportDefault, including loaders whose
                    // data this method does not read.
                    GTabbedPaneTab gTabbedPaneTab = tabs.getTabComponentAt(0);
                    gTabbedPaneTab.setVisibleGLoader(false);
                } else if (value instanceof ReportExportThread) {
                    GTabbedPaneTab gTabbedPaneTab = tabs.getTabComponentAt(0);
                    gTabbedPaneTab.setVisibleGLoader(false);
                }
            }
        } finally {
            super.onValueRemoved(value);
        }
    }
}
