/*
 * Shows a report table whose rows come from a LoaderReport_30 started in load. onValueAdded
 * retitles the tab with the date range and refreshes the model. onValueRemoved takes the loader's
 * data list into the table and refreshes device info for the report range. A popup menu on the
 * selected row can open a device's history track for the row's time span, confirm a download
 * device through a map dialog, or open report 04 with a circular zone around the row's start
 * location. Selection changes move the monitor's selected track point and, when the history map is
 * showing, recenter it.
 */
package gts.monitor.reports;

import gts.broker.agro.BAgroCropUploadDeviceIdDownload;
import gts.broker.reports.BReport30;
import gts.client.swing.GOptionPane;
import gts.client.swing.GPopupMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.DelegatingListener;
import gts.common.UIManager;
import gts.common.device.Device;
import gts.common.report.LoaderReport_30;
import gts.common.track.TrackPoint;
import gts.common.zones.Zone;
import app.monitor.MainMonitorPanel;
import gts.monitor.agro.DownloadTimeDialog;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class Report30Panel extends ReportBase implements ActionListener, ListSelectionListener {

    /**
     * These action commands link popup items to actionPerformed. Because they are compile-time
     * constants, they can be used as switch case labels.
     */
    private static final String actionLoadHistoryTrackUpload = "ACTION_LOAD_HISTORY_TRACK_UPLOAD";
    private static final String actionLoadHistoryTrackDownload = "ACTION_LOAD_HISTORY_TRACK_DOWNLOAD";
    private static final String actionLoadHistoryTrackUploadAndDownload = "ACTION_LOAD_HISTORY_TRACK_UPLOAD_AND_DOWNLOAD";

    private static final String actionAgroCropUploadConfirmDevice = "ACTION_AGRO_CROP_UPLOAD_CONFIRM_DEVICE";
    private static final String actionOpenReport04 = "ACTION_OPEN_REPORT_04";
    /**
     * Header titles come from one localized string split on "::". The alignment and sorting arrays
     * each hold 31 entries and must line up with these columns.
     */
    private String[] columnNames;
    private int[] columnsAlignment;

    GTable table;

    JPopupMenu popupMenu;

    public Report30Panel(MainMonitorPanel monitor, ReportTabbedPanel2 tab) {
        super(monitor, new BorderLayout(), tab);
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        // normalizeStrings is applied to the split parts before they become header names. The
        // tooltips are built the same way from a second string.
        columnNames = CommonUtils.normalizeStrings(UIManager.getStrings().get(Integer.valueOf(1985)).split("::"));
        columnsAlignment = new int[]{4, 0, 0, 0, 4, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 0, 2, 4, 4, 4};
        popupMenu = new GPopupMenu();
        JMenuItem popupMenuItem = popupMenu.add(UIManager.getStrings().get(Integer.valueOf(1995)));
        popupMenuItem.setActionCommand(actionLoadHistoryTrackUpload);
        popupMenuItem.addActionListener(this);
        popupMenuItem = popupMenu.add(UIManager.getStrings().get(Integer.valueOf(1996)));
        popupMenuItem.setActionCommand(actionLoadHistoryTrackDownload);
        popupMenuItem.addActionListener(this);

        popupMenu.addSeparator();
        popupMenuItem = popupMenu.add(UIManager.getStrings().get(Integer.valueOf(2239)));
        popupMenuItem.setActionCommand(actionLoadHistoryTrackUploadAndDownload);
        popupMenuItem.addActionListener(this);
        popupMenu.addSeparator();
        popupMenuItem = popupMenu.add(UIManager.getStrings().get(Integer.valueOf(1997)));
        popupMenuItem.setActionCommand(actionAgroCropUploadConfirmDevice);
        // The confirm item is wired to this listener only when the session flag is set. Otherwise
        // it stays in the menu but disabled, so its command can never reach actionPerformed.
        if (monitor.getBroker().getSession().getFlag("mon_report_30_confirm_device_download")) {
            popupMenuItem.addActionListener(this);
        } else {
            popupMenuItem.setEnabled(false);
        }


        popupMenu.addSeparator();
        // The item label joins two localized strings with a space.
        popupMenuItem = popupMenu.add(UIManager.getStrings().get(Integer.valueOf(1753)) + " "
                + UIManager.getStrings().get(Integer.valueOf(245)));
        popupMenuItem.setActionCommand(actionOpenReport04);
        popupMenuItem.addActionListener(this);
        GTableConfig tableConfig = new Report30TableConfig(this);
        tableConfig.setHeaderColumnsNames(columnNames);
        tableConfig.setHeaderColumnsTooltips(CommonUtils.normalizeStrings(UIManager.getStrings().get(Integer.valueOf(2238)).split("::")));

        tableConfig.setColumnsAlignment(columnsAlignment);
        tableConfig.setColumnsSorting(new boolean[]{false, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true});

        // This runs after all report items are added, so whatever the config contributes, such as
        // the reset-widths item it may skip, goes to the end of the same menu.
        tableConfig.createMenusItems(popupMenu);

        // The model is built before the table because Report30Table takes it as an argument, and
        // the model's adapter reaches back to this panel.
        Report30TableModel tableModel = new Report30TableModel(this);
        table = new Report30Table(this, "Report_30_ReportTable", tableConfig, tableModel);

    }

    @Override
    protected void layoutComponents() {
        super.layoutComponents();
        add(new GScrollPane(table), BorderLayout.CENTER);
    }

    @Override
    protected void initializeComponents() {
        super.initializeComponents();
        // The selection listener needs the table, so this must run after createComponents has
        // built it.
        table.getSelectionModel().addListSelectionListener(this);
    }

    @Override
    public int getId() {
        return 75;
    }

    @Override
    public boolean isReady() {
        return false;
    }


    @Override
    public GTableModel getTableModel() {
        return table.getModel();
    }

    @Override
    public void onValueAdded(Object reportLoader) {

        // The base handling runs first. The retitle and model refresh below happen only when there
        // is a tab and the object is a LoaderReport_30.
        super.onValueAdded(reportLoader);

        if (this.tab != null) {
            if (reportLoader != null) {
                if (reportLoader instanceof LoaderReport_30) {
                    // The title is HTML with nobr so that the report name and its date range stay
                    // on one line, with the range in normal weight.
                    this.tab.setTitle(String.format("<html><nobr>%s</nobr></html>", UIManager.getStrings().get(Integer.valueOf(244)) + "<font style=\"font-weight: normal;\"> (" + UIManager.dateTimeFormatPair.formatRangeWithSeparator(dateFrom, dateTo, " - ") + ")</font>"));
                    // update all data on tableModel
                    ((ReportTM) this.table.getModel()).fireTableDataChangedLoading();

                    ((DeviceReportPanel) this.parentReport).refreshSelection();

                }
            }
        }

        // This runs for any loader object and even without a tab. It asks the monitor to refresh
        // device info over the whole report range.
        monitor.getDevices().refreshDevicesInfo(0,
                dateFrom, dateTo);

    }


    @Override
    public void onValueRemoved(Object reportLoader) {
        try {

            // Objects other than a LoaderReport_30 leave the table untouched. The finally block
            // still runs the base handling for them.
            if ((reportLoader == null) || (!(reportLoader instanceof LoaderReport_30))) return;
            // The loader's data list replaces the table rows. Column widths are then recomputed
            // only when the ReportTablesResetWidths setting is on.
            this.table.getModel().fireTableDataChanged(((LoaderReport_30) reportLoader).getDataList());

            if (UIManager.settings.getBoolean("ReportTablesResetWidths").booleanValue())
                table.autoWidthsColumns();

        } finally {
            super.onValueRemoved(reportLoader);
        }
    }


    @Override
    public void load(Date dateFrom, Date dateTo, Object reportSetting) {
        // A request made while a load is still marked as running is dropped.
        if (this.loading) return;

        super.load(dateFrom, dateTo, reportSetting);

        // The loader is not stored anywhere. Its only link back to this panel is the
        // DelegatingListener wrapping it.
        new LoaderReport_30(monitor.getBroker(),
                dateFrom, dateTo, null,
                new DelegatingListener(this));

    }


    @Override
    public void actionPerformed(ActionEvent e) {
        switch (e.getActionCommand()) {
            case actionLoadHistoryTrackUpload: {
                // Each action reads the selected row and quietly ignores an empty selection or a
                // row that is not a BReport30.
                Object value = table.getModel().getDataSelectedRow();
                if (value == null || !(value instanceof BReport30))
                    return;
                // Nothing happens if the monitor refuses the mode switch. A row without a start
                // time, or whose device is not in the cache, also stops here.
                if (monitor.setMode(1)) {
                    BReport30 report30 = (BReport30) value;
                    Device device = monitor.getDevices().getDevice(report30.deviceId);
                    if (device == null || report30.startTime <= 0)
                        return;
                    monitor.selectDevice(device);
                    monitor.getDateFromPicker().setDateSelected(CommonUtils.decodeDate(report30.startTime));
                    // A row with no end time (0) keeps the report's own dateTo. For example,
                    // startTime set and endTime 0 gives a range from that start up to the report
                    // end.
                    monitor.getDateToPicker().setDateSelected(report30.endTime > 0 ? CommonUtils.decodeDate(report30.endTime) : dateTo);
                    reloadReport();
                }
            }
            break;
            case actionLoadHistoryTrackDownload: {
                Object value = table.getModel().getDataSelectedRow();
                if (value == null || !(value instanceof BReport30))
                    return;
                if (monitor.setMode(1)) {
                    BReport30 report30 = (BReport30) value;
                    // This is the same as the upload case, except the device comes from
                    // deviceIdDownload.
                    Device device = monitor.getDevices().getDevice(report30.deviceIdDownload);
                    if (device == null || report30.startTime <= 0)
                        return;
                    monitor.selectDevice(device);
                    monitor.getDateFromPicker().setDateSelected(CommonUtils.decodeDate(report30.startTime));
                    monitor.getDateToPicker().setDateSelected(report30.endTime > 0 ? CommonUtils.decodeDate(report30.endTime) : dateTo);
                    reloadReport();
                }
            }
            break;
            case  actionLoadHistoryTrackUploadAndDownload :{
                Object value = table.getModel().getDataSelectedRow();
                if (value == null || !(value instanceof BReport30))
                    return;
                if (monitor.setMode(1)) {
                    BReport30 report30 = (BReport30) value;
                    Device device = monitor.getDevices().getDevice(report30.deviceId);
                    if (device == null || report30.startTime <= 0)
                        return;
                    monitor.selectDevice(device);
                    monitor.getDateFromPicker().setDateSelected(CommonUtils.decodeDate(report30.startTime));
                    monitor.getDateToPicker().setDateSelected(report30.endTime > 0 ? CommonUtils.decodeDate(report30.endTime) : dateTo);

                    // When the download device exists, the history is reloaded once for the upload
                    // device, then that device is selected and reloaded again, with the same date
                    // range for both. When it does not exist, there is a single reload for the
                    // upload device only.
                    Device device2 = monitor.getDevices().getDevice(report30.deviceIdDownload);
                    if (device2 != null) {
                        reloadReport();
                        monitor.selectDevice(device2);
                    }
                    reloadReport();
                }
            }
                break;

            case actionAgroCropUploadConfirmDevice: {
                Object value = table.getModel().getDataSelectedRow();
                if (value == null || !(value instanceof BReport30))
                    return;
                BReport30 reportData = (BReport30) value;
                // A row with a download device whose confirmTimeDownload is still 0 gets a warning
                // dialog and goes no further.
                if(reportData.deviceIdDownload>0 && reportData.confirmTimeDownload==0)
                {
                    GOptionPane.showDialogWarningOK(
                            UIManager.mainFrame,
                            UIManager.getStrings().get(Integer.valueOf(1998)));
                    return;

                }

                // The history map is hidden and the device selection cleared before the dialog
                // opens.
                getMonitor().getHistoryMap().setVisible(false);
                getMonitor().selectDevice(null);

                if (reportData.locationStart != null) {
                    DownloadTimeDialog uplaodCropMapDialog;
                    uplaodCropMapDialog = new Report30MapAdapter(this, reportData);
                    // The dialog returns the command of the pressed button. Only "ACTION_YES"
                    // together with a chosen device builds the crop record pairing the upload id
                    // with that device's id and hands it to a DistanceLoader.
                    String button = uplaodCropMapDialog.open();

                    if (uplaodCropMapDialog.getDevice() != null) {
                        if((button!=null) && button.equals("ACTION_YES")){
                            BAgroCropUploadDeviceIdDownload crop =
                                    new BAgroCropUploadDeviceIdDownload();
                            crop.agroCropUploadId = reportData.agroCropUploadId;
                            crop.deviceIdDownload = uplaodCropMapDialog.getDevice().getId();
                            new DistanceLoader(this, crop, reportData);
                        }
                    }

                }

            }
            break;

            case actionOpenReport04:

                // Without a report 04 panel, or without a start location on the selected row, the
                // action does nothing.
                Report04TabsPanel report04Panel = monitor.getReportsPanel().getReport04Panel();
                if (report04Panel == null) return;


                Object value = table.getModel().getDataSelectedRow();
                if (value == null || !(value instanceof BReport30))
                    return;

                if (((BReport30) value).locationStart == null) {
                    return;
                }

                BReport30 reportData = (BReport30) value;


                monitor.getReportsPanel().selectReport(report04Panel);


                // This selects the first outer tab and the second tab of its first panel before
                // the dates and zone are set.
                report04Panel.getTabbedPane().setSelectedIndex(0);
                report04Panel.getFirstPanel().getTabbedPane().setSelectedIndex(1);

                // period from half an hour before start to half an hour after end
                report04Panel.getFirstPanel().setDateFrom(CommonUtils.decodeDate(reportData.startTime - (1*60*30)));
                // 1*60*30 is 1800 time units either side. For example, startTime 10000 with
                // endTime 0 gives a range from 8200 to 11800, measured from the start because
                // there is no end.
                report04Panel.getFirstPanel().setDateTo(CommonUtils.decodeDate((reportData.endTime > 0 ? reportData.endTime : reportData.startTime) + (1*60*30)));

                ReportSettingPanel04 reportSettingPanel04 = (ReportSettingPanel04) report04Panel.getFirstPanel().getReportSource();
                reportSettingPanel04.getEnableCheckBox().setSelected(true);
                // A zone built from a single point is added to its last ring. The point is the
                // row's start location taken through NoSensorTrackPoint.
                Zone z1 = new Zone((byte) 2);
                List points = (List) z1.getRings().get(z1.getRings().size() - 1);

                TrackPoint tp = new NoSensorTrackPoint(this, reportData.locationStart);
                points.add(tp.getCoord());
                z1.radius = 100.0;
                // The area is kept consistent with the radius: with radius 100 it is π·100², about
                // 31416.
                z1.area = Math.PI * z1.radius * z1.radius;
                reportSettingPanel04.setSelectedZone(z1);
                monitor.getHistoryMap().setVisible(true);
                // The history map is shown and the settings frame opened only after the zone is
                // selected in report 04's settings.
                monitor.getReportSettingsFrame().open();

            break;

            default:
                break;
        }
    }


    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Intermediate events during a drag are skipped, so only the final selection is handled.
        if (e.getValueIsAdjusting()) return;

        if (e.getSource().equals(this.table.getSelectionModel())) {
            // An empty selection hands control back to the parent report's selection refresh.
            if (this.table.getSelectedRow() == -1) {
                ((DeviceReportPanel) this.parentReport).refreshSelection();
                return;
            } else {
                Object value = this.table.getModel().getDataSelectedRow();
                if (value != null && (value instanceof BReport30)) {
                    // Rows with a start location become the monitor's selected track point. Rows
                    // without one clear it.
                    if (((BReport30) value).locationStart != null) {
                        monitor.setSelectedTrackPoint(new
                                NoSensorTrackPointAlt(this, ((BReport30) value).locationStart));
                    } else {
                        monitor.setSelectedTrackPoint(null);
                    }

                    if (monitor.getHistoryMap().isVisible()) {
                        // While the map is visible, an empty track-point selection defers to the
                        // parent refresh. Otherwise the map is centered on the first selected
                        // point and its viewport updated.
                        if (monitor.getSelectedTrackPoints() == null) {
                            ((DeviceReportPanel) this.parentReport).refreshSelection();
                            return;
                        }

                        monitor.centerMap(monitor.getFirstSelectedTrackPoint().getCoord());
                        monitor.updateMapViewport();
                    }
                } else {
                    // A selected row that is not a BReport30 is deselected. The resulting
                    // empty-selection event then reaches the parent refresh branch above.
                    this.table.clearSelection();
                }
            }
        }
    }

}
