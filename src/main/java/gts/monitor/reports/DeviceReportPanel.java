/*
 * Builds a two-tab report view. The first tab holds two radio groups, type and mode, which pick
 * one of four stacked report sub-panels; the second tab holds one more report panel. getReport,
 * isLoaded, load and onValueAdded all branch on the selected tab index and these radio choices. On
 * the first tab, load starts one LoaderReport_29 with a DelegatingListener wrapping this panel.
 * onValueAdded and onValueRemoved then toggle the loading indicators, and when a LoaderReport_29
 * is removed they hand the four entries of its data list to the four sub-panel tables in order.
 */
package gts.monitor.reports;

import gts.client.swing.GComponent;
import gts.client.swing.GLabel;
import gts.client.swing.GRadioButton;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.gtabbedpane.GTabbedPaneTab;
import gts.common.DelegatingListener;
import gts.common.UIManager;
import gts.common.report.LoaderReportDefault;
import gts.common.report.LoaderReport_29;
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

/**
 * Receives the action events of its own four radio buttons and switches which of the stacked
 * sub-panels in the options tab is visible.
 */
public class DeviceReportPanel extends ReportTabbedPanel2 implements ActionListener
{
    /**
     * Content of tab index 0: a row of radio buttons above four sub-panels that share one grid
     * cell.
     */
    private GComponent optionsPanel;
    /**
     * The selection maps to sub-panels as follows: type A with mode A is primaryPanel, A/B is
     * secondaryPanel, B/A is tertiaryPanel and B/B is quaternaryPanel.
     */
    private Report29_0Panel primaryPanel;
    private Report29_1Panel secondaryPanel;
    private Report29_2Panel tertiaryPanel;
    private Report29_3Panel quaternaryPanel;
    /**
     * Placed directly as tab index 1 rather than inside optionsPanel, so the radio buttons do not
     * affect it.
     */
    private Report30Panel extraPanel;

    private GRadioButton typeRadioA;
    private GRadioButton typeRadioB;
    private GRadioButton modeRadioA;
    private GRadioButton modeRadioB;

    public DeviceReportPanel(MainMonitorPanel monitor, ReportTabbedPanel2 container) {
        super(monitor, new GridBagLayout(), container);
    }

    @Override
    protected void createComponents() {
        super.createComponents();

        optionsPanel = new GComponent(new GridBagLayout());

        typeRadioA = new GRadioButton(UIManager.getStrings().get(1988));
        // Both A buttons start selected, which matches primaryPanel being the one sub-panel left
        // visible below.
        typeRadioA.setSelected(true);
        typeRadioA.addActionListener(this);

        typeRadioB = new GRadioButton(UIManager.getStrings().get(1989));
        typeRadioB.addActionListener(this);

        ButtonGroup typeRadio = new ButtonGroup();
        typeRadio.add(typeRadioA);
        typeRadio.add(typeRadioB);

        modeRadioA = new GRadioButton(UIManager.getStrings().get(241));
        modeRadioA.setSelected(true);
        modeRadioA.addActionListener(this);

        modeRadioB = new GRadioButton(UIManager.getStrings().get(242));
        modeRadioB.addActionListener(this);

        ButtonGroup modeRadio = new ButtonGroup();
        modeRadio.add(modeRadioA);
        modeRadio.add(modeRadioB);

        // Every report panel starts with the date range currently set in the monitor's pickers.
        Date dateFrom = monitor.getDateFromPicker().getDateSelected();
        Date dateTo = monitor.getDateToPicker().getDateSelected();

        primaryPanel = new Report29_0Panel(monitor, this);
        primaryPanel.setDateFrom(dateFrom);
        primaryPanel.setDateTo(dateTo);

        secondaryPanel = new Report29_1Panel(monitor, this);
        secondaryPanel.setDateFrom(dateFrom);
        secondaryPanel.setDateTo(dateTo);
        // Only primaryPanel stays visible, consistent with the initial A/A selection; from here on
        // actionPerformed keeps the visibility in step with the radios.
        secondaryPanel.setVisible(false);

        tertiaryPanel = new Report29_2Panel(monitor, this);
        tertiaryPanel.setDateFrom(dateFrom);
        tertiaryPanel.setDateTo(dateTo);
        tertiaryPanel.setVisible(false);

        quaternaryPanel = new Report29_3Panel(monitor, this);
        quaternaryPanel.setDateFrom(dateFrom);
        quaternaryPanel.setDateTo(dateTo);
        quaternaryPanel.setVisible(false);

        extraPanel = new Report30Panel(monitor, this);
        extraPanel.setDateFrom(dateFrom);
        extraPanel.setDateTo(dateTo);

        // The order of tabs.add sets the indices the rest of the class relies on: 0 is the options
        // tab and 1 is extraPanel. The nobr wrapper keeps each title on a single line.
        tabs.add(String.format("<html><nobr>%s</nobr></html>",
                UIManager.getStrings().get(241)), optionsPanel);

        tabs.add(String.format("<html><nobr>%s</nobr></html>",
                UIManager.getStrings().get(244)), extraPanel);
    }

    @Override
    protected void layoutComponents() {
        // Row 0 is filled left to right: a label, two type radios, a label, two mode radios, and a
        // filler with weightx 1 that takes up the spare width.
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0; c.gridy = 0;
        c.insets = new Insets(5, 5, 5, 0);
        c.fill = GridBagConstraints.BOTH;
        optionsPanel.add(
                GLabel.newInstance(UIManager.getStrings().get(381) + ":"), c); c.gridx++;
        optionsPanel.add(typeRadioA, c); c.gridx++;
        optionsPanel.add(typeRadioB, c); c.gridx++;
        // The 50-pixel left inset sets the mode group apart from the type group; the next inset
        // change restores 5 for the remaining cells.
        c.insets = new Insets(5, 50, 5, 0);
        optionsPanel.add(
                GLabel.newInstance(UIManager.getStrings().get(73) + ":"), c); c.gridx++;
        c.insets = new Insets(5, 5, 5, 0);
        optionsPanel.add(modeRadioA, c); c.gridx++;
        optionsPanel.add(modeRadioB, c); c.gridx++;
        c.weightx = 1;
        c.insets = new Insets(0, 0, 0, 0);
        optionsPanel.add(new GSpaceComponent(), c);

        // Traced: gridx ends at 6 on the filler, so gridwidth becomes 7 and row 1 spans columns 0
        // to 6, the whole width of row 0.
        c.gridwidth = c.gridx + 1;
        c.gridx = 0; c.gridy++; c.weighty = 1;
        // The four sub-panels go into the same cell (0, 1) and overlap there, so setVisible alone
        // decides which one is seen.
        optionsPanel.add(primaryPanel, c);
        optionsPanel.add(secondaryPanel, c);
        optionsPanel.add(tertiaryPanel, c);
        optionsPanel.add(quaternaryPanel, c);

        super.layoutComponents();
    }

    public Report29_0Panel getPrimaryPanel() {
        return primaryPanel;
    }

    public Report29_1Panel getSecondaryPanel() {
        return secondaryPanel;
    }

    public Report29_2Panel getTertiaryPanel() {
        return tertiaryPanel;
    }

    public Report29_3Panel getQuaternaryPanel() {
        return quaternaryPanel;
    }

    public Report30Panel getExtraPanel() {
        return extraPanel;
    }

    /**
     * Resolves the active report from the tab index and then the two radio groups; it returns null
     * when no tab is selected (index -1) or when no branch matches.
     */
    @Override
    public ReportLoader getReport() {
        if (tabs.getSelectedIndex() == 0) {
            if (typeRadioA.isSelected()) {
                if (modeRadioA.isSelected()) {
                    return primaryPanel;
                }
                else if (modeRadioB.isSelected()) {
                    return secondaryPanel;
                }
            }
            else if (typeRadioB.isSelected()) {
                if (modeRadioA.isSelected()) {
                    return tertiaryPanel;
                }
                else if (modeRadioB.isSelected()) {
                    return quaternaryPanel;
                }
            }
        }
        else if (tabs.getSelectedIndex() == 1) {
            return extraPanel;
        }
        return null;
    }


    @Override
    public void actionPerformed(ActionEvent event) {
        if (event.getSource().equals(typeRadioA)) {
            if (modeRadioA.isSelected()) {
                primaryPanel.setVisible(true);
                secondaryPanel.setVisible(false);
            }
            else if (modeRadioB.isSelected()) {
                primaryPanel.setVisible(false);
                secondaryPanel.setVisible(true);
            }
            tertiaryPanel.setVisible(false);
            quaternaryPanel.setVisible(false);
        }
        else if (event.getSource().equals(typeRadioB)) {
            primaryPanel.setVisible(false);
            secondaryPanel.setVisible(false);
            if (modeRadioA.isSelected()) {
                tertiaryPanel.setVisible(true);
                quaternaryPanel.setVisible(false);
            }
            else if (modeRadioB.isSelected()) {
                tertiaryPanel.setVisible(false);
                quaternaryPanel.setVisible(true);
            }
        }
        else if (event.getSource().equals(modeRadioA)) {
            if (typeRadioA.isSelected()) {
                primaryPanel.setVisible(true);
                secondaryPanel.setVisible(false);
            }
            if (typeRadioB.isSelected()) {
                tertiaryPanel.setVisible(true);
                quaternaryPanel.setVisible(false);
            }
        }
        else if (event.getSource().equals(modeRadioB)) {
            if (typeRadioA.isSelected()) {
                primaryPanel.setVisible(false);
                secondaryPanel.setVisible(true);
            }
            if (typeRadioB.isSelected()) {
                tertiaryPanel.setVisible(false);
                quaternaryPanel.setVisible(true);
            }
        }
    }

    @Override
    public boolean isLoaded() {
        if (super.isLoaded()) {
            if (tabs.getSelectedIndex() >= 0) {
                if (tabs.getSelectedIndex() == 0) {
                    if (typeRadioA.isSelected()) {
                        if (modeRadioA.isSelected()) {
                            primaryPanel.isLoaded();
                        }
                        else if (modeRadioB.isSelected()) {
                            secondaryPanel.isLoaded();
                        }
                    }
                    else if (typeRadioB.isSelected()) {
                        if (modeRadioA.isSelected()) {
                            tertiaryPanel.isLoaded();
                        }
                        else if (modeRadioB.isSelected()) {
                            quaternaryPanel.isLoaded();
                        }
                    }
                }
                else if (tabs.getSelectedIndex() == 1) {
                    extraPanel.isLoaded();
                }
            }
            return true;
        }
        return false;
    }


    /**
     * Clears the selected track point when a report tab starts loading or its table selection is
     * emptied.
     */
    public void refreshSelection() {
        monitor.setSelectedTrackPoint(null);
    }

    public JTabbedPane getTabbedPane() {
        return tabs;
    }

    @Override
    public void load(Date dateFrom, Date dateTo, Object setting) {

        if (tabs.getSelectedIndex() == 0) {

            super.load(dateFrom, dateTo, setting);

            primaryPanel.load(dateFrom, dateTo, null);
            secondaryPanel.load(dateFrom, dateTo, null);
            tertiaryPanel.load(dateFrom, dateTo, null);
            quaternaryPanel.load(dateFrom, dateTo, null);

            // The loader is not kept in a field; this panel reaches it only through the
            // DelegatingListener built around this panel.
            new LoaderReport_29(monitor.getBroker(), dateFrom, dateTo, null, new DelegatingListener(this));
        } else
        if (tabs.getSelectedIndex() == 1) {
            extraPanel.load(dateFrom, dateTo, null);
        }
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        // After the superclass handles the tab change, isLoaded is called for the same lookup it
        // performs; its boolean is dropped.
        super.stateChanged(event);
        isLoaded();
    }

    @Override
    public void onValueAdded(Object value) {
        super.onValueAdded(value);

        // A null value returns here; any other value reaches the loader branches below and the
        // device info reload.
        if (value == null) {
            return;
        }

        // Any LoaderReportDefault turns on the loader indicator of tab 0. A LoaderReport_29 also
        // flags the four sub-panels as loading and sets the tab title, for example string 241
        // followed by "(from - to)" in normal weight. It then fires a loading table change on each
        // model. After either branch, every non-null value also reloads device info for the
        // dateFrom and dateTo fields.
        if (value instanceof LoaderReportDefault) {
            GTabbedPaneTab tab = tabs.getTabComponentAt(0);
            tab.setVisibleGLoader(true);

            if (value instanceof LoaderReport_29) {
                primaryPanel.setLoading(true);
                secondaryPanel.setLoading(true);
                tertiaryPanel.setLoading(true);
                quaternaryPanel.setLoading(true);

                tab.setTitle(String.format("<html><nobr>%s</nobr></html>", UIManager.getStrings().get(241) +
                        "<font style=\"font-weight: normal;\"> (" +
                        UIManager.dateTimeFormatPair.formatRangeWithSeparator(dateFrom, dateTo, " - ") + ")</font>"));

                ((ReportTM)primaryPanel.getTableModel()).fireTableDataChangedLoading();
                ((ReportTM)secondaryPanel.getTableModel()).fireTableDataChangedLoading();
                ((ReportTM)tertiaryPanel.getTableModel()).fireTableDataChangedLoading();
                ((ReportTM)quaternaryPanel.getTableModel()).fireTableDataChangedLoading();
            }
        } else
        if (value instanceof ReportExportThread) {
            // An export only shows the loader indicator; it does not touch tables or titles.
            tabs.getTabComponentAt(0).setVisibleGLoader(true);
        }

        // обновим
        monitor.getDevices().refreshDevicesInfo(0, dateFrom, dateTo);
    }

    @Override
    public void onValueRemoved(Object value) {
        // The try/finally makes sure super.onValueRemoved runs even if updating the tables throws.
        try {

            if (value != null) {
                if (value instanceof LoaderReportDefault) {

                    if (value instanceof LoaderReport_29) {
                        primaryPanel.setLoading(false);
                        secondaryPanel.setLoading(false);
                        tertiaryPanel.setLoading(false);
                        quaternaryPanel.setLoading(false);

                        // Entries 0 to 3 of the data list go to primaryPanel, secondaryPanel,
                        // tertiaryPanel and quaternaryPanel. A null list or one with fewer than
                        // four entries empties all four tables. An entry that is null or not a
                        // List leaves that table's data unchanged.
                        List list = ((LoaderReport_29)value).getDataList();
                        if (list != null && list.size() >= 4) {
                            Object listCurrent = list.get(0);
                            if (listCurrent != null && listCurrent instanceof List) {
                                primaryPanel.getTableModel().fireTableDataChanged((List)listCurrent);
                                // Columns are re-fitted to their content only when the
                                // "ReportTablesResetWidths" setting is true.
                                if (UIManager.settings.getBoolean("ReportTablesResetWidths")) {
                                    primaryPanel.getTableModel().getTable().autoWidthsColumns();
                                }
                            }
                            Object listCurrentSummary = list.get(1);
                            if (listCurrentSummary != null && listCurrentSummary instanceof List) {
                                secondaryPanel.getTableModel().fireTableDataChanged((List)listCurrentSummary);
                                if (UIManager.settings.getBoolean("ReportTablesResetWidths")) {
                                    secondaryPanel.getTableModel().getTable().autoWidthsColumns();
                                }
                            }
                            Object listTotal = list.get(2);
                            if (listTotal != null && listTotal instanceof List) {
                                tertiaryPanel.getTableModel().fireTableDataChanged((List)listTotal);
                                if (UIManager.settings.getBoolean("ReportTablesResetWidths")) {
                                    tertiaryPanel.getTableModel().getTable().autoWidthsColumns();
                                }
                            }
                            Object listTotalSummary = list.get(3);
                            if (listTotalSummary != null && listTotalSummary instanceof List) {
                                quaternaryPanel.getTableModel().fireTableDataChanged((List)listTotalSummary);
                                if (UIManager.settings.getBoolean("ReportTablesResetWidths")) {
                                    quaternaryPanel.getTableModel().getTable().autoWidthsColumns();
                                }
                            }
                        } else {
                            // A single empty ArrayList instance is passed to all four table
                            // models.
                            List emptyData = new ArrayList();
                            primaryPanel.getTableModel().fireTableDataChanged(emptyData);
                            secondaryPanel.getTableModel().fireTableDataChanged(emptyData);
                            tertiaryPanel.getTableModel().fireTableDataChanged(emptyData);
                            quaternaryPanel.getTableModel().fireTableDataChanged(emptyData);
                        }
                    }
                    // This runs for every LoaderReportDefault, not just LoaderReport_29, so the
                    // indicator turned on in onValueAdded is turned off again.
                    tabs.getTabComponentAt(0).setVisibleGLoader(false);
                } else
                if (value instanceof ReportExportThread) {
                    tabs.getTabComponentAt(0).setVisibleGLoader(false);
                }
            }

        } finally {
            super.onValueRemoved(value);
        }
    }
}
