/*
 * Report panel listing BReport20 rows in a single table. createComponents builds the header names,
 * tooltips and alignments, a popup menu and the table model, and layoutComponents puts the table
 * in a scroll pane. load starts a LoaderReport_20 over the rows of the parent report's source.
 * When the loader is added, the tab title and the model's loading state are set; when it is
 * removed, its data list fills the table. The popup's history item takes the selected row's device
 * and departure-to-arrival range into the monitor's date pickers and reloads the report.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport20;
import gts.client.swing.GPopupMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.DelegatingListener;
import gts.common.UIManager;
import gts.common.device.Device;
import gts.common.report.LoaderReport_20;
import app.monitor.MainMonitorPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

public class Report20Panel extends ReportBase implements ActionListener {
    /**
     * Action command of the popup's history item, matched in actionPerformed.
     */
    private static final String LOAD_HISTORY_ACTION = "ACTION_LOAD_HISTORY_TRACK";
    private String[] headerNames;
    private String[] headerTooltips;
    private int[] columnAlignments;
    private GTable reportTable;
    JPopupMenu popupMenu;

    public Report20Panel(MainMonitorPanel monitor, ReportTabbedPanel2 parent) {
        super(monitor, new BorderLayout(), parent);
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        // Header names and tooltips are string table entries split on "::" and normalized; each
        // position names one column.
        headerNames = CommonUtils.normalizeStrings(UIManager.getStrings().get(886).split("::"));
        headerTooltips = CommonUtils.normalizeStrings(UIManager.getStrings().get(887).split("::"));
        // Ten alignments, one per column by position.
        columnAlignments = new int[]{SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.LEFT,
                SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.RIGHT,
                SwingConstants.CENTER, SwingConstants.RIGHT, SwingConstants.RIGHT};
        // The history item is added first, and config.createMenusItems then appends the config's
        // own items to the same menu.
        popupMenu = new GPopupMenu();
        JMenuItem item = popupMenu.add(UIManager.getStrings().get(791));
        item.setActionCommand(LOAD_HISTORY_ACTION);
        item.addActionListener(this);
        GTableConfig config = new Report20TableConfig(this);
        config.setHeaderColumnsNames(headerNames);
        config.setHeaderColumnsTooltips(headerTooltips);
        config.setColumnsAlignment(columnAlignments);
        config.createMenusItems(popupMenu);
        Report20Model model = new Report20Model(this);
        reportTable = new Report20Table(this, "Report_20_ReportTable", config, model);
    }

    @Override
    protected void layoutComponents() {
        super.layoutComponents();
        add(new GScrollPane(reportTable), BorderLayout.CENTER);
    }

    @Override
    public int getId() {
        return 34;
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
    public boolean isLoaded() {
        // Once the base reports loaded, the view button is shown and, if the report source is a
        // Component, the shared settings frame is renamed, pointed at it and initialized; the
        // return value follows the base result.
        if (super.isLoaded()) {
            monitor.getBottomPanel().getReportPanel().getSidePanel().getViewButton().setVisible(true);
            if (parentReport.getReportSource() != null && parentReport.getReportSource() instanceof Component) {
                monitor.getReportSettingsFrame().setName("ReportSettingFrame_Report_07_Panel");
                monitor.getReportSettingsFrame().set((Component) parentReport.getReportSource());
                monitor.getReportSettingsFrame().initialize();
            }
            return true;
        }
        return false;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        if (event.getActionCommand().equals(LOAD_HISTORY_ACTION)) {
            Object value = reportTable.getModel().getDataSelectedRow();
            // Short-circuiting means setMode(1) is only called when the selected row is a
            // BReport20, and nothing happens if it returns false.
            if (value != null && value instanceof BReport20 && monitor.setMode(1)) {
                BReport20 item = (BReport20) value;
                // Both times must be positive and the device must be known to the monitor,
                // otherwise the action is dropped silently.
                if (item.departureTime > 0 && item.arrivalTime > 0) {
                    Device device = monitor.getDevices().getDevice(item.deviceId);
                    if (device != null) {
                        monitor.selectDevice(device);
                        // The pickers are set before reloadReport so the reload uses the trip's
                        // departure-to-arrival range.
                        monitor.getDateFromPicker().setDateSelected(CommonUtils.decodeDate(item.departureTime));
                        monitor.getDateToPicker().setDateSelected(CommonUtils.decodeDate(item.arrivalTime));
                        reloadReport();
                    }
                }
            }
        }
    }

    @Override
    public void onValueAdded(Object value) {
        super.onValueAdded(value);
        // The title joins string table entry 885 with the current date range.
        if (tab != null && value != null && value instanceof LoaderReport_20) {
            tab.setTitle(String.format("<html><nobr>%s</nobr></html>",
                    UIManager.getStrings().get(885)
                    + "<font style=\"font-weight: normal;\">"
                    + " (" + UIManager.dateTimeFormatPair.formatRangeWithSeparator(dateFrom, dateTo, " - ") + ")</font>"));
            ((ReportTM) reportTable.getModel()).fireTableDataChangedLoading();
        }
        // The routes refresh runs for every added value, not only for LoaderReport_20.
        monitor.getRoutesManager().refresh(0, false, true, false, false);
    }

    @Override
    public void onValueRemoved(Object value) {
        try {
            if (value != null && value instanceof LoaderReport_20) {
                reportTable.getModel().fireTableDataChanged(((LoaderReport_20) value).getDataList());
                // With ReportTablesResetWidths on, columns are auto-sized to the new data; the
                // base onValueRemoved runs in all cases through finally.
                if (UIManager.settings.getBoolean("ReportTablesResetWidths")) {
                    reportTable.autoWidthsColumns();
                }
            }
        } finally {
            super.onValueRemoved(value);
        }
    }

    @Override
    public void load(Date dateFrom, Date dateTo, Object args) {
        // Overlapping loads are ignored while one is running.
        if (loading) {
            return;
        }
        super.load(dateFrom, dateTo, args);
        // Without a report source the loader gets null rows; the loader object is not kept and
        // reports through the DelegatingListener.
        new LoaderReport_20(monitor.getBroker(), dateFrom, dateTo,
                parentReport.getReportSource() != null ? parentReport.getReportSource().getRows() : null,
                new DelegatingListener(this));
    }
}
