/*
 * Report panel that lists agro order items in a table, loads them through a ReportLoader2, and
 * lets the user jump from a selected row to other reports or to the monitor's history track. Each
 * row is an Object[] whose slot 0 holds an AgroOrderItem and slot 1 a result, either a BReport04
 * or a BReport02. A BReport02 row also has an int[] of encoded start and end times in slot 2. load
 * starts the loader; onValueAdded sets the tab title and puts the model into its loading state;
 * onValueRemoved fills the table from the loader's data list. actionPerformed turns a popup
 * command plus the selected row into a device and a date range.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport02;
import gts.broker.reports.BReport04;
import gts.client.swing.GPopupMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.agrocache.AgroOrder;
import gts.common.agrocache.AgroOrderItem;
import gts.common.device.Device;
import gts.common.report.LoaderReport_25;
import app.monitor.MainMonitorPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

public class Report25Panel extends ReportBase implements ActionListener {
    /**
     * These command strings tie each popup item to its branch in actionPerformed. The switch
     * matches them by value, so they must stay distinct.
     */
    private static final String OPEN_REPORT_03_COMMAND = "ACTION_OPEN_REPORT_03";
    private static final String OPEN_REPORT_04_COMMAND = "ACTION_OPEN_REPORT_04";
    private static final String OPEN_REPORT_05_COMMAND = "ACTION_OPEN_REPORT_05";

    private static final String LOAD_HISTORY_TRACK_0_COMMAND = "ACTION_LOAD_HISTORY_TRACK_0";
    private static final String LOAD_HISTORY_TRACK_1_COMMAND = "ACTION_LOAD_HISTORY_TRACK_1";

    private String[] columnNames;
    private int[] columnAlignments;
    private GTable reportTable;

    /**
     * One popup holds both the five report actions added below and the entries the table config
     * adds.
     */
    JPopupMenu popupMenu;

    public Report25Panel(MainMonitorPanel monitor, ReportTabbedPanel2 reportTabbedPanel2) {
        super(monitor, new BorderLayout(), reportTabbedPanel2);
    }

    @Override
    protected void createComponents() {
        super.createComponents();

        // Column headers come from one resource string split on "::", with normalizeStrings
        // applied to the parts.
        columnNames = CommonUtils.normalizeStrings(UIManager.getStrings().get(1399).split("::"));
        // There is one alignment per column, 52 in all, matched to columnNames by position.
        // Inserting a column means inserting its alignment at the same index.
        columnAlignments = new int[]{
                SwingConstants.LEFT,
                SwingConstants.CENTER,
                SwingConstants.CENTER,
                SwingConstants.RIGHT,

                SwingConstants.LEFT, SwingConstants.LEFT,
                SwingConstants.LEFT, SwingConstants.LEFT,
                SwingConstants.LEFT, SwingConstants.LEFT,
                SwingConstants.LEFT, SwingConstants.LEFT,
                SwingConstants.LEFT, SwingConstants.LEFT,
                SwingConstants.LEFT, SwingConstants.LEFT,
                SwingConstants.LEFT, SwingConstants.LEFT,
                SwingConstants.LEFT, SwingConstants.LEFT,

                SwingConstants.RIGHT, SwingConstants.RIGHT,
                SwingConstants.RIGHT, SwingConstants.RIGHT,
                SwingConstants.RIGHT, SwingConstants.CENTER,
                SwingConstants.CENTER, SwingConstants.CENTER,
                SwingConstants.CENTER, SwingConstants.CENTER,
                SwingConstants.CENTER, SwingConstants.RIGHT,

                SwingConstants.RIGHT, SwingConstants.RIGHT,
                SwingConstants.CENTER, SwingConstants.CENTER,
                SwingConstants.CENTER, SwingConstants.CENTER,
                SwingConstants.CENTER, SwingConstants.RIGHT,

                SwingConstants.RIGHT, SwingConstants.RIGHT,
                SwingConstants.RIGHT, SwingConstants.RIGHT,
                SwingConstants.RIGHT, SwingConstants.RIGHT,
                SwingConstants.CENTER,

                SwingConstants.CENTER, SwingConstants.RIGHT,
                SwingConstants.RIGHT, SwingConstants.CENTER,
                SwingConstants.RIGHT
        };

        popupMenu = new GPopupMenu();
        JMenuItem menuItem = popupMenu.add(UIManager.getStrings().get(248));
        menuItem.setActionCommand(OPEN_REPORT_03_COMMAND);
        menuItem.addActionListener(this);

        // This label is the sixth "::"-separated part of that resource string.
        menuItem = popupMenu.add(UIManager.getStrings().get(680).split("::")[5]);
        menuItem.setActionCommand(OPEN_REPORT_04_COMMAND);
        menuItem.addActionListener(this);

        menuItem = popupMenu.add(UIManager.getStrings().get(250));
        menuItem.setActionCommand(OPEN_REPORT_05_COMMAND);
        menuItem.addActionListener(this);

        // The separator divides the three open-report items from the two history-track items.
        popupMenu.addSeparator();

        menuItem = popupMenu.add(UIManager.getStrings().get(1523));
        menuItem.setActionCommand(LOAD_HISTORY_TRACK_0_COMMAND);
        menuItem.addActionListener(this);

        menuItem = popupMenu.add(UIManager.getStrings().get(1524));
        menuItem.setActionCommand(LOAD_HISTORY_TRACK_1_COMMAND);
        menuItem.addActionListener(this);

        // The config gets the names, which double as tooltips, plus the alignments and the popup.
        // createMenusItems lets it add its own entries after the five custom ones.
        GTableConfig tableConfig = new Report25TableConfig(this);
        tableConfig.setHeaderColumnsNames(columnNames);
        tableConfig.setHeaderColumnsTooltips(columnNames);
        tableConfig.setColumnsAlignment(columnAlignments);
        tableConfig.createMenusItems(popupMenu);

        Report25TableModel reportTM = new Report25TableModel(this);
        reportTable = new DeviceInfoTable(this, "Report_25_ReportTable", tableConfig, reportTM);
    }

    @Override
    protected void layoutComponents() {
        super.layoutComponents();
        // The table sits in a scroll pane that fills the centre of the BorderLayout.
        add(new GScrollPane(reportTable), BorderLayout.CENTER);
    }

    @Override
    public int getId() {
        return 39;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public GTableModel getTableModel() {
        return reportTable.getModel();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Every branch first reads the selected row. It goes on only if the row is an Object[]
        // whose slot 0 is an AgroOrderItem, and it looks up the device by that order's deviceId.
        // Nothing happens when no device is found.
        switch (e.getActionCommand()) {
            case OPEN_REPORT_03_COMMAND: {
                ReportMapPanel panel = monitor.getReportsPanel().getReport03Panel();
                if (panel != null) {
                    Object data = reportTable.getModel().getDataSelectedRow();
                    if (data != null  && data instanceof Object[]
                            &&((Object[])data).length > 0 && ((Object[])data)[0] instanceof AgroOrderItem) {
                        AgroOrder agroOrder = ((AgroOrderItem)((Object[])data)[0]).getAgroOrder();
                        Device device = monitor.getDevices().getDevice(agroOrder.deviceId);
                        Object result = ((Object[])data)[1];

                        if (device != null && result != null) {
                            // Switches the reports panel to the target report, then loads that
                            // report for the row's device.
                            monitor.getReportsPanel().selectReport(panel);

                            Date dateFrom = null, dateTo = null;

                            // This date rule is shared by the three open-report branches. For a
                            // BReport04, the zone start and end are used when positive, and this
                            // panel's own dateFrom and dateTo otherwise; for example,
                            // startTimeZone 0 with a positive endTimeZone gives the panel's
                            // dateFrom and the decoded zone end. For a BReport02, both dates come
                            // from the int[] in slot 2. Any other result type leaves both dates
                            // null.
                            if (result instanceof BReport04) {
                                BReport04 r = (BReport04) result;
                                dateFrom = r.startTimeZone > 0 ? CommonUtils.decodeDate(r.startTimeZone) : this.dateFrom;
                                dateTo = r.endTimeZone > 0 ? CommonUtils.decodeDate(r.endTimeZone) : this.dateTo;
                            } else if (result instanceof BReport02) {
                                int[] times = (int[])((Object[])data)[2];
                                dateFrom = CommonUtils.decodeDate(times[0]);
                                dateTo = CommonUtils.decodeDate(times[1]);
                            }

                            panel.load(dateFrom, dateTo, device);
                        }
                    }
                }
                break;
            }

            case OPEN_REPORT_04_COMMAND: {
                Report04TabsPanel panel = monitor.getReportsPanel().getReport04Panel();
                if (panel != null) {
                    Object data = reportTable.getModel().getDataSelectedRow();
                    if (data != null  && data instanceof Object[]
                            &&((Object[])data).length > 0 && ((Object[])data)[0] instanceof AgroOrderItem) {
                        AgroOrder agroOrder = ((AgroOrderItem)((Object[])data)[0]).getAgroOrder();
                        Device device = monitor.getDevices().getDevice(agroOrder.deviceId);
                        Object result = ((Object[])data)[1];

                        if (device != null && result != null) {
                            monitor.getReportsPanel().selectReport(panel);
                            // Report 04 is a nested tab set. Selecting outer tab 0 and then its
                            // inner tab 1 makes the panel returned by
                            // getFirstPanel().getReportPanel() the one shown.
                            panel.getTabbedPane().setSelectedIndex(0);
                            panel.getFirstPanel().getTabbedPane().setSelectedIndex(1);

                            Date dateFrom = null, dateTo = null;

                            if (result instanceof BReport04) {
                                BReport04 r = (BReport04) result;
                                dateFrom = r.startTimeZone > 0 ? CommonUtils.decodeDate(r.startTimeZone) : this.dateFrom;
                                dateTo = r.endTimeZone > 0 ? CommonUtils.decodeDate(r.endTimeZone) : this.dateTo;
                            } else if (result instanceof BReport02) {
                                int[] times = (int[])((Object[])data)[2];
                                dateFrom = CommonUtils.decodeDate(times[0]);
                                dateTo = CommonUtils.decodeDate(times[1]);
                            }

                            panel.getFirstPanel().getReportPanel().load(dateFrom, dateTo, device);
                        }
                    }
                }
                break;
            }

            case OPEN_REPORT_05_COMMAND: {
                ReportFormPanel formPanel = monitor.getReportsPanel().getReport05Panel();
                if (formPanel != null) {
                    Object data = reportTable.getModel().getDataSelectedRow();
                    if (data != null  && data instanceof Object[]
                            && ((Object[])data).length > 0 && ((Object[])data)[0] instanceof AgroOrderItem) {
                        AgroOrder agroOrder = ((AgroOrderItem)((Object[])data)[0]).getAgroOrder();
                        Device device = monitor.getDevices().getDevice(agroOrder.deviceId);
                        Object result = ((Object[])data)[1];

                        if (device != null && result != null) {
                            monitor.getReportsPanel().selectReport(formPanel);

                            Date dateFrom = null, dateTo = null;

                            if (result instanceof BReport04) {
                                BReport04 r = (BReport04) result;
                                dateFrom = r.startTimeZone > 0 ? CommonUtils.decodeDate(r.startTimeZone) : this.dateFrom;
                                dateTo = r.endTimeZone > 0 ? CommonUtils.decodeDate(r.endTimeZone) : this.dateTo;
                            } else if (result instanceof BReport02) {
                                int[] times = (int[])((Object[])data)[2];
                                dateFrom = CommonUtils.decodeDate(times[0]);
                                dateTo = CommonUtils.decodeDate(times[1]);
                            }

                            formPanel.load(dateFrom, dateTo, device);
                        }
                    }
                }
                break;
            }

            case LOAD_HISTORY_TRACK_0_COMMAND: {
                Object data = reportTable.getModel().getDataSelectedRow();
                if (data != null  && data instanceof Object[]
                        && ((Object[])data).length > 0 && ((Object[])data)[0] instanceof AgroOrderItem) {
                    AgroOrder agroOrder = ((AgroOrderItem)((Object[])data)[0]).getAgroOrder();
                    Device device = monitor.getDevices().getDevice(agroOrder.deviceId);
                    Object result = ((Object[])data)[1];

                    // This branch needs a non-null result. For both result types, the pickers and
                    // selection change only if setMode(1) returns true.
                    if (device != null && result != null) {
                        if (result instanceof BReport04) {
                            BReport04 r = (BReport04) result;

                            if (monitor.setMode(1)) {
                                // Each date falls back in three steps: the zone time, then the
                                // agro order's own time, then this panel's dateFrom or dateTo
                                // field. No local variable shadows those fields in this branch.
                                monitor.getDateFromPicker().setDateSelected(r.startTimeZone > 0 ? CommonUtils.decodeDate(r.startTimeZone) :
                                        agroOrder.startTime > 0 ? CommonUtils.decodeDate(agroOrder.startTime) : dateFrom);
                                monitor.getDateToPicker().setDateSelected(r.endTimeZone > 0 ? CommonUtils.decodeDate(r.endTimeZone) :
                                        agroOrder.endTime > 0 ? CommonUtils.decodeDate(agroOrder.endTime) : dateTo);
                                // Unlike the BReport02 branch, the device is not selected on its
                                // own here; it is passed together with the order to
                                // setAgroOrderAndRefresh.
                                monitor.setAgroOrderAndRefresh(device, agroOrder);
                            }
                        } else if (result instanceof BReport02) {
                            int times[] = (int[])((Object[])data)[2];

                            if (monitor.setMode(1)) {
                                // For a BReport02, the device is selected directly, the pickers
                                // take the two times from slot 2, and the agro order is cleared.
                                monitor.selectDevice(device);
                                monitor.getDateFromPicker().setDateSelected(CommonUtils.decodeDate(times[0]));
                                monitor.getDateToPicker().setDateSelected(CommonUtils.decodeDate(times[1]));
                                monitor.clearAgroOrder();
                            }
                        }
                    }
                }
                break;
            }

            case LOAD_HISTORY_TRACK_1_COMMAND: {
                Object data = reportTable.getModel().getDataSelectedRow();
                if (data != null  && data instanceof Object[]
                        && ((Object[])data).length > 0 && ((Object[])data)[0] instanceof AgroOrderItem) {
                    AgroOrder agroOrder = ((AgroOrderItem)((Object[])data)[0]).getAgroOrder();
                    Device device = monitor.getDevices().getDevice(agroOrder.deviceId);
                    Object result = ((Object[])data)[1];

                    // Only the device has to exist here. A null result just skips the zone-time
                    // step of the date fallback.
                    if (device != null) {
                        if (monitor.setMode(1)) {
                            monitor.selectDevice(device);
                            // The preference order is the reverse of the first history item: the
                            // order's own times come first, then positive BReport04 zone times,
                            // then this panel's range. Example: with agroOrder.startTime 0 and a
                            // positive startTimeZone, the zone start is used.
                            monitor.getDateFromPicker().setDateSelected(agroOrder.startTime > 0 ? CommonUtils.decodeDate(agroOrder.startTime)
                                    : result != null && result instanceof BReport04 && ((BReport04)result).startTimeZone > 0 ? CommonUtils.decodeDate(((BReport04)result).startTimeZone)
                                    : dateFrom);
                            monitor.getDateToPicker().setDateSelected(agroOrder.endTime > 0 ? CommonUtils.decodeDate(agroOrder.endTime)
                                    : result != null && result instanceof BReport04 && ((BReport04)result).endTimeZone > 0 ? CommonUtils.decodeDate(((BReport04)result).endTimeZone)
                                    : dateTo);
                            // The agro order is cleared here even when its own times chose the
                            // range.
                            monitor.clearAgroOrder();
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    public boolean isLoaded() {
        // Each time the base check succeeds, this call also shows the agro filter button and the
        // side panel's view button, and initializes the agro and report settings frames. These
        // side effects repeat on every call that returns true.
        if (super.isLoaded()) {
            monitor.getBottomPanel().getFilterPanel().getAgroButton().setVisible(true);

            monitor.getAgroFrame().initialize();
            monitor.getBottomPanel().getReportPanel().getSidePanel().getViewButton().setVisible(true);
            monitor.getReportSettingsFrame().initialize();

            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onValueAdded(Object value) {
        super.onValueAdded(value);

        // Only a LoaderReport_25 value, and only when a tab exists, updates the tab title to the
        // current range. The title is wrapped in HTML nobr so Swing keeps it on one line, and the
        // model is switched to its loading state.
        if (tab != null && value != null && value instanceof LoaderReport_25) {
            tab.setTitle(String.format("<html><nobr>%s</nobr></html>",
                    UIManager.dateTimeFormatPair.formatRangeWithSeparator(dateFrom, dateTo, " - ")));
            ((ReportTM) reportTable.getModel()).fireTableDataChangedLoading();
        }
    }

    @Override
    public void onValueRemoved(Object value) {
        // The refresh runs inside try, so super.onValueRemoved still runs if filling the table or
        // resizing the columns throws.
        try {
            if (value != null && value instanceof LoaderReport_25) {
                reportTable.getModel().fireTableDataChanged(((LoaderReport_25) value).getDataList());

                // Widths are recomputed only when ReportTablesResetWidths is on; in that case
                // Report25TableConfig leaves out the manual reset item.
                if (UIManager.settings.getBoolean("ReportTablesResetWidths")) {
                    reportTable.autoWidthsColumns();
                }
            }
        } finally {
            super.onValueRemoved(value);
        }
    }

    @Override
    public void load(Date dateFrom, Date dateTo, Object device) {
        // A request made while a load is in progress is ignored, not queued.
        if (loading) {
            return;
        }

        super.load(dateFrom, dateTo, device);

        // The loader is not kept in a field. This panel and a ReportRefreshListener built on it
        // are passed to the loader together with the broker and the range.
        ReportRefreshListener listener = new ReportRefreshListener(this, this);
        new ReportLoader2(this, monitor.getBroker(), dateFrom, dateTo, null, listener);
    }
}
