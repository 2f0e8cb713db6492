/*
 * Shows the report-02 summary table on tab 0 and trip, stop and parking detail panels on tabs 1–3.
 * All four tabs get the monitor's date-picker range when they are created. Loads, report lookups
 * and load-state updates are sent to whichever tab is selected. Tab 0 runs a LoaderReport_02, and
 * its added and removed notifications switch the tab's loading indicator and fill the table.
 * Context-menu commands and a double-click take the device id from the selected row's first cell.
 * They then open detail reports in this panel's tabs or in other report panels, or switch the
 * monitor to its history-track mode.
 */
package gts.monitor.reports;

import gts.client.swing.GOptionPane;
import gts.client.swing.GPopupMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.gtabbedpane.GTabbedPaneTab;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.DelegatingListener;
import gts.common.UIManager;
import gts.common.device.Device;
import gts.common.report.LoaderReportDefault;
import gts.common.report.LoaderReport_02;
import gts.common.report.ReportExportThread;
import gts.common.report.ReportLoader;
import app.monitor.MainMonitorPanel;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;

public class ReportsPanel extends ReportTabbedPanel2 implements ActionListener {

    /**
     * Action command strings that link each context-menu item to its case in actionPerformed.
     */
    private static final String CMD_OPEN_REPORT_12 = "ACTION_OPEN_REPORT_12";
    private static final String CMD_OPEN_REPORT_13 = "ACTION_OPEN_REPORT_13";

    private static final String CMD_OPEN_REPORT_01 = "ACTION_OPEN_REPORT_01";
    private static final String CMD_OPEN_REPORT_03 = "ACTION_OPEN_REPORT_03";

    private static final String CMD_OPEN_REPORT_04 = "ACTION_OPEN_REPORT_04";
    private static final String CMD_OPEN_REPORT_05 = "ACTION_OPEN_REPORT_05";

    private static final String CMD_LOAD_HISTORY_TRACK = "ACTION_LOAD_HISTORY_TRACK";

    /**
     * These fields are package-visible because ReportTable fills the trip, stop and parking panels
     * directly on a double-click.
     */
    ReportTabsPanel3 tripPanel;
    ReportTabsPanel stopPanel;
    RoutePanel parkingPanel;
    
    private String[] headerNames;
    private int[] columnAlignments;
    private GTable reportTable;
    /**
     * This context menu is shared: ReportTable shows it on a popup trigger, and the table config
     * adds its own items to it.
     */
    JPopupMenu contextMenu;

    //------------------------------------------------------------------------------------------------

    public ReportsPanel(MainMonitorPanel monitor) {
        super(monitor, new GridBagLayout());
    }

    //------------------------------------------------------------------------------------------------
    @Override
    protected void createComponents() {
        super.createComponents();

        // Column titles are the "::"-separated pieces of string 240. They serve as both header
        // names and tooltips.
        headerNames = CommonUtils.normalizeStrings(UIManager.getStrings().get(240).split("::"));

        // There are 24 entries, one per table column from 0 to 23, in column order.
        columnAlignments = new int[]{
            4,
            2,
            2,
            2,
            2,
            2,
            2,
            2,
            2,
            4,
            4,
            4,
            0,
            0,
            4,
            4,
            4,
            4,
            4,
            4,
            0,
            0,
            4,
            4
        };

        contextMenu = new GPopupMenu();

        // Several labels are "::"-separated pieces of string 680, using pieces 1, 2, 3 and 5. The
        // other items use whole strings 248, 250 and 791.
        JMenuItem item = contextMenu.add(UIManager.getStrings().get(680).split("::")[1]);
        item.setActionCommand(CMD_OPEN_REPORT_12);
        item.addActionListener(this);

        item = contextMenu.add(UIManager.getStrings().get(680).split("::")[2]);
        item.setActionCommand(CMD_OPEN_REPORT_13);
        item.addActionListener(this);

        item = contextMenu.add(UIManager.getStrings().get(680).split("::")[3]);
        item.setActionCommand(CMD_OPEN_REPORT_01);
        item.addActionListener(this);

        contextMenu.addSeparator();

        item = contextMenu.add(UIManager.getStrings().get(248));
        item.setActionCommand(CMD_OPEN_REPORT_03);
        item.addActionListener(this);

        item = contextMenu.add(UIManager.getStrings().get(680).split("::")[5]);
        item.setActionCommand(CMD_OPEN_REPORT_04);
        item.addActionListener(this);

        item = contextMenu.add(UIManager.getStrings().get(250));
        item.setActionCommand(CMD_OPEN_REPORT_05);
        item.addActionListener(this);

        contextMenu.addSeparator();
        item = contextMenu.add(UIManager.getStrings().get(791));
        item.setActionCommand(CMD_LOAD_HISTORY_TRACK);
        item.addActionListener(this);

        // The config gets names, tooltips and alignments, and its menu items are added to
        // contextMenu, before the table is built from it.
        GTableConfig rtc = new ReportTableConfig(this);
        rtc.setHeaderColumnsNames(headerNames);
        rtc.setHeaderColumnsTooltips(headerNames);
        rtc.setColumnsAlignment(columnAlignments);

        rtc.createMenusItems(contextMenu);
        ReportTableModel model = new ReportTableModel(this);
        reportTable = new ReportTable(this, "Report_02_ReportTable", rtc, model);
        GScrollPane scroller = new GScrollPane(reportTable);

        // The detail panels start with the dates selected in the monitor's pickers when the panel
        // is created.
        Date from = monitor.getDateFromPicker().getDateSelected();
        Date to = monitor.getDateToPicker().getDateSelected();

        tripPanel = new ReportTabsPanel3(monitor, this);
        tripPanel.setDateFrom(from);
        tripPanel.setDateTo(to);

        stopPanel = new ReportTabsPanel(monitor, this);
        stopPanel.setDateFrom(from);
        stopPanel.setDateTo(to);

        parkingPanel = new RoutePanel(monitor, this);
        parkingPanel.setDateFrom(from);
        parkingPanel.setDateTo(to);

        // The order in which the tabs are added fixes the indices 0–3 that getReport, isLoaded,
        // load and actionPerformed switch on.
        tabs.add(String.format("<html><nobr>%s</nobr></html>", UIManager.getStrings().get(241)), scroller);
        tabs.add(String.format("<html><nobr>%s</nobr></html>", UIManager.getStrings().get(242)), tripPanel);
        tabs.add(String.format("<html><nobr>%s</nobr></html>", UIManager.getStrings().get(243)), stopPanel);
        tabs.add(String.format("<html><nobr>%s</nobr></html>", UIManager.getStrings().get(244)), parkingPanel);
    }

    //----------
    @Override
    public int getId() {
        // Returns 0.
        return 0;
    }

    //----------
    public RoutePanel getParkingPanel() {
        return parkingPanel;
    }

    //----------
    public ReportTabsPanel3 getTripPanel() {
        return tripPanel;
    }

    //----------
    public ReportTabsPanel getStopPanel() {
        return stopPanel;
    }

    //------------------------------------------------------------------------------------------------
    @Override
    public void actionPerformed(ActionEvent e) {
        // Each command works on the summary table's selected row. A missing row, or a row that is
        // not an Object[], leaves everything unchanged.
        switch (e.getActionCommand()) {
            case CMD_OPEN_REPORT_01: {
                Object row = reportTable.getModel().getDataSelectedRow();

                if (row != null && row instanceof Object[]) {
                    // Report 01 opens in the parking panel on tab 3.
                    tabs.setSelectedIndex(3);

                    Device d = monitor.getDevices().getDevice((Integer) ((Object[]) row)[0]);
                    parkingPanel.addDeviceReport(dateFrom, dateTo, d);
                }
                break;
            }

            case CMD_OPEN_REPORT_12:
            case CMD_OPEN_REPORT_13: {
                Object row = reportTable.getModel().getDataSelectedRow();

                if (row != null && row instanceof Object[]) {
                    // Report 12 goes to the trip tab, index 1, and report 13 goes to the stop tab,
                    // index 2.
                    tabs.setSelectedIndex(e.getActionCommand().equals(CMD_OPEN_REPORT_12) ? 1 : 2);

                    Device d = monitor.getDevices().getDevice((Integer) ((Object[]) row)[0]);

                    if (e.getActionCommand().equals(CMD_OPEN_REPORT_12)) {
                        tripPanel.addReportTab(dateFrom, dateTo, d);
                    } else {
                        stopPanel.addDeviceReport(dateFrom, dateTo, d);
                    }
                }
                break;
            }

            case CMD_OPEN_REPORT_04: {
                // Reports 04, 03 and 05 live in other panels taken from the monitor. If such a
                // panel is null, the command is ignored.
                Report04TabsPanel wt = monitor.getReportsPanel().getReport04Panel();

                if (wt != null) {
                    Object row = reportTable.getModel().getDataSelectedRow();

                    if (row != null && row instanceof Object[]) {
                        monitor.getReportsPanel().selectReport(wt);
                        // Selects the first tab of that panel, then the second sub-tab of its
                        // first panel, before adding the device report.
                        wt.getTabbedPane().setSelectedIndex(0);
                        wt.getFirstPanel().getTabbedPane().setSelectedIndex(1);

                        Device d = monitor.getDevices().getDevice((Integer) ((Object[]) row)[0]);
                        wt.getFirstPanel().getReportPanel().addDeviceReport(dateFrom, dateTo, d);
                    }
                }

                break;
            }
            case CMD_OPEN_REPORT_03: {
                ReportMapPanel wt = monitor.getReportsPanel().getReport03Panel();

                if (wt != null) {
                    Object row = reportTable.getModel().getDataSelectedRow();

                    if (row != null && row instanceof Object[]) {
                        monitor.getReportsPanel().selectReport(wt);

                        Device d = monitor.getDevices().getDevice((Integer) ((Object[]) row)[0]);
                        wt.loadReportForDevice(dateFrom, dateTo, d);
                    }
                }
                break;
            }

            case CMD_OPEN_REPORT_05: {
                ReportFormPanel wt = monitor.getReportsPanel().getReport05Panel();

                if (wt != null) {
                    Object row = reportTable.getModel().getDataSelectedRow();

                    if (row != null && row instanceof Object[]) {
                        monitor.getReportsPanel().selectReport(wt);

                        Device d = monitor.getDevices().getDevice((Integer) ((Object[]) row)[0]);
                        wt.addDeviceTab(dateFrom, dateTo, d);
                    }
                }
                break;
            }

            case CMD_LOAD_HISTORY_TRACK: {
                Object row = reportTable.getModel().getDataSelectedRow();

                if (row != null && row instanceof Object[]) {
                    // Mode 1 is requested first. If setMode returns false, nothing else changes.
                    // Otherwise the device is selected, the monitor's pickers take this panel's
                    // date range, and the report reloads.
                    if (monitor.setMode(1)) {
                        Device d = monitor.getDevices().getDevice((Integer) ((Object[]) row)[0]);
                        monitor.selectDevice(d);
                        monitor.getDateFromPicker().setDateSelected(dateFrom);
                        monitor.getDateToPicker().setDateSelected(dateTo);
                        reloadReport();
                    }
                }

                break;
            }
        }
    }

    //------------------------------------------------------------------------------------------------
    @Override
    public ReportLoader getReport() {
        // Tab 0 answers with this panel itself, and tabs 1–3 delegate to their panels. Any other
        // index, such as -1 when no tab is selected, gives null.
        switch (tabs.getSelectedIndex()) {
            case 0: {
                return this;
            }
            case 1: {
                return tripPanel.getReport();
            }
            case 2: {
                return stopPanel.getReport();
            }
            case 3:
                return parkingPanel.getReport();
        }
        return null;
    }

    //------------------------------------------------------------------------------------------------
    
    @Override
    public boolean isLoaded() {
        // Tab-specific updates run only when the base class reports loaded. The detail panels' own
        // results are ignored, and true is returned.
        if (super.isLoaded()) {
            switch (tabs.getSelectedIndex()) {
                case 0: {
                    monitor.getBottomPanel().getFilterPanel().getTrackerButton().setVisible(true);

                    // update some items
                    monitor.getTrackerFrame().initialize();
                    break;
                }
                case 1: {
                    tripPanel.isLoaded();
                    break;
                }
                case 2: {
                    stopPanel.isLoaded();
                    break;
                }

                case 3: {
                    parkingPanel.isLoaded();
                    break;
                }
            }
            return true;
        }

        return false;
    }

    //------------------------------------------------------------------------------------------------
    @Override
    public void onValueAdded(Object value) {
        // The base class is notified before the null check, so it sees null values too.
        super.onValueAdded(value);

        if (value == null) {
            return;
        }

        // Both loaders and export threads turn on tab 0's loading indicator. Only a
        // LoaderReport_02 also retitles the tab with the date range and marks the table as
        // loading.
        if (value instanceof LoaderReportDefault) {
            GTabbedPaneTab tab = tabs.getTabComponentAt(0);
            tab.setVisibleGLoader(true);

            if (value instanceof LoaderReport_02) {
                tab.setTitle(String.format("<html><nobr>%s</nobr></html>",
                        UIManager.getStrings().get(241)
                        + "<font style=\"font-weight: normal;\"> " + "(" + UIManager.dateTimeFormatPair.formatRangeWithSeparator(dateFrom, dateTo, " - ") + ")" + "</font>"));

                ((ReportTM) reportTable.getModel()).fireTableDataChangedLoading();
            }
        } else if (value instanceof ReportExportThread) {
            tabs.getTabComponentAt(0).setVisibleGLoader(true);
        }
        // Runs for every non-null value, including values that match neither branch.
        monitor.getDevices().refreshDevicesInfo(0, dateFrom, dateTo);
    }

    //------------------------------------------------------------------------------------------------
    @Override
    public void onValueRemoved(Object value) {
        // The nested finally blocks hide tab 0's indicator even if filling the table throws. The
        // outer finally passes every value, null included, to the base class, because the early
        // return still runs it.
        try {
            if (value == null) {
                return;
            }
            if (value instanceof LoaderReportDefault) {
                try {
                    if (value instanceof LoaderReport_02) {
                        // The finished loader's data list replaces the table contents. Column
                        // widths are recomputed only when ReportTablesResetWidths is set.
                        reportTable.getModel().fireTableDataChanged(((LoaderReport_02) value).getDataList());

                        if (UIManager.settings.getBoolean("ReportTablesResetWidths")) {
                            reportTable.autoWidthsColumns();
                        }
                    }
                } finally {
                    tabs.getTabComponentAt(0).setVisibleGLoader(false);
                }
            } else if (value instanceof ReportExportThread) {
                tabs.getTabComponentAt(0).setVisibleGLoader(false);
            }
        } finally {
            super.onValueRemoved(value);
        }
    }

    @Override
    public void load(Date from, Date to, Object object) {
        // optional limit of the requested period, in months
        Object setting = monitor.getBroker().getSession().getSetting("mon_report_02_interval", null);
        // A numeric mon_report_02_interval caps the period at that many months after from. For
        // example, with 3 and from on day 10 of a month, any to later than day 10 three months on
        // shows error string 784, and nothing loads on any tab.
        if (setting != null && (setting instanceof Number)) {
            Calendar cale = Calendar.getInstance();
            cale.setTime(from);
            cale.add(Calendar.MONTH, ((Number) setting).intValue());
            // the end of the period must not lie beyond the allowed number of months after its start
            if (to.getTime() > cale.getTimeInMillis()) {
                GOptionPane.showDialogErrorOK(UIManager.mainFrame, UIManager.getStrings().get(784));
                return;
            }
        }

        switch (tabs.getSelectedIndex()) {
            case 0: {
                // While a summary load is in progress, a second request on tab 0 is dropped.
                if (loading) {
                    return;
                }

                super.load(from, to, object);

                // Only Device elements of a List argument add ids. Null, a non-list value, or a
                // list without devices gives an empty id array. The loader gets this panel wrapped
                // in a DelegatingListener, and the instance is not kept.
                List<Integer> deviceIds = new ArrayList<Integer>();

                if (object != null && object instanceof List) {
                    for (Object o : (List) object) {
                        if (o != null && (o instanceof Device)) {
                            deviceIds.add(((Device) o).getId());
                        }
                    }
                }

                // add new report
                new LoaderReport_02(monitor.getBroker(), from, to, new Object[]{CommonUtils.getIntegerArray(deviceIds)}, new DelegatingListener(this));
                break;
            }
            case 1: {
                // The detail tabs receive the original object unchanged and handle it themselves.
                tripPanel.load(from, to, object);
                break;
            }
            case 2: {
                stopPanel.load(from, to, object);
                break;
            }
            case 3: {
                parkingPanel.load(from, to, object);
                break;
            }
        }
    }

    //------------------------------------------------------------------------------------------------
    public JTabbedPane getTabbedPane() {
        return tabs;
    }

    //------------------------------------------------------------------------------------------------
    @Override
    public void stateChanged(ChangeEvent e) {
        // After a tab switch, isLoaded refreshes the items that belong to the newly selected tab.
        super.stateChanged(e);

        // load or hide some items
        isLoaded();
    }

    //------------------------------------------------------------------------------------------------
    @Override
    public GTableModel getTableModel() {
        // Always returns the summary table's model, whichever tab is selected.
        return reportTable.getModel();
    }
}
