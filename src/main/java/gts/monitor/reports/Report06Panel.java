/*
 * Fuel report panel with three tabs: a device table, a per-device detail form, and a summary
 * panel. Loading, report lookup and refresh each dispatch on the selected tab index, and the first
 * tab's own load is done by a Report06Loader. The loader's listener feeds onValueAdded and
 * onValueRemoved, which show the tab spinner and push the results into the table. While loading,
 * the adapter fills the three per-device maps, and a double click in the table reads them to fill
 * the detail tab.
 */
package gts.monitor.reports;

import gts.client.swing.GOptionPane;
import gts.client.swing.GPopupMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.gtabbedpane.GTabbedPaneTab;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.AppBrokerConnection;
import gts.common.CommonUtils;
import gts.common.DelegatingListener;
import gts.common.UIManager;
import gts.common.device.Device;
import gts.common.report.LoaderReportDefault;
import gts.common.report.LoaderReport_06;
import gts.common.report.ReportExportThread;
import gts.common.report.ReportLoader;
import app.monitor.MainMonitorPanel;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class Report06Panel extends ReportTabbedPanel2 implements ChangeListener {
    ReportsTabPanel detailPanel;
    private Report26_7Panel summaryPanel;
    private String[] columnHeaders;
    private int[] columnAlignments;
    private GTable reportTable;
    /**
     * The same popup menu is used by the table's right-click handler and filled by the table
     * config.
     */
    JPopupMenu popupMenu;
    /**
     * These three maps are keyed by Integer device id. Report06LoadAdapter writes them and
     * Report06Table.mouseClicked reads them.
     */
    Map report06ByDevice;
    Map fuelSettingByDevice;
    Map report02ByDevice;

    public Report06Panel(MainMonitorPanel monitor) {
        super(monitor, new GridBagLayout());
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        // The localized header string is split on "::", one entry per column.
        this.columnHeaders = CommonUtils.normalizeStrings(UIManager.getStrings().get(Integer.valueOf(1436)).split("::"));
        // There are 29 entries, one per column. Column 0 and columns 9 onward get 4, and columns 1
        // to 8, the combo-box header columns in Report06Table, get 2.
        this.columnAlignments = new int[]{4, 2, 2, 2, 2, 2, 2, 2, 2, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4};
        this.report06ByDevice = new HashMap();
        this.fuelSettingByDevice = new HashMap();
        this.report02ByDevice = new HashMap();
        this.popupMenu = new GPopupMenu();
        Report06TableConfig config = new Report06TableConfig(this);
        config.setHeaderColumnsNames(this.columnHeaders);
        config.setHeaderColumnsTooltips(this.columnHeaders);
        config.setColumnsAlignment(this.columnAlignments);
        config.createMenusItems(this.popupMenu);
        Report06TableModel model = new Report06TableModel(this);
        this.reportTable = new Report06Table(this, "Report_06_ReportTable", config, model);
        GScrollPane scrollPane = new GScrollPane(this.reportTable);
        // Report06LoadAdapter.isFuelMinus casts this to FuelMinusPanel, and Report06FormPanel
        // copies it.
        this.dataSource = new FuelMinusPanel(this.monitor);
        // Both sub-tabs start with the range currently shown in the monitor's date pickers.
        Date selectedDateFrom = this.monitor.getDateFromPicker().getDateSelected();
        Date selectedDateTo = this.monitor.getDateToPicker().getDateSelected();
        this.detailPanel = new Report06FormPanel(this, this.monitor, this);
        this.detailPanel.setDateFrom(selectedDateFrom);
        this.detailPanel.setDateTo(selectedDateTo);
        this.summaryPanel = new Report26_7Panel(this.monitor, this);
        this.summaryPanel.setDateFrom(selectedDateFrom);
        this.summaryPanel.setDateTo(selectedDateTo);
        // The order in which tabs are added fixes the indices 0 = table, 1 = detail, 2 = summary.
        // getReport, isLoaded and load all rely on these indices.
        this.tabs.add(String.format("<html><nobr>%s</nobr></html>", UIManager.getStrings().get(Integer.valueOf(241))), scrollPane);
        this.tabs.add(String.format("<html><nobr>%s</nobr></html>", UIManager.getStrings().get(Integer.valueOf(244))), this.detailPanel);
        this.tabs.add(String.format("<html><nobr>%s</nobr></html>", UIManager.getStrings().get(Integer.valueOf(1634))), this.summaryPanel);
    }

    @Override
    public int getId() {
        return 40;
    }

    @Override
    public ReportLoader getReport() {
        ReportLoader report;
        // With no tab selected the index is -1, which falls to default and returns null.
        switch(this.tabs.getSelectedIndex()) {
            case 0:
                report = this;
                break;
            case 1:
                report = this.detailPanel.getReport();
                break;
            case 2:
                report = this.summaryPanel.getReport();
                break;
            default:
                report = null;
        }

        return report;
    }

    @Override
    public boolean isLoaded() {
        // Nothing is reconfigured unless the superclass reports the panel as loaded. The return
        // value does not depend on the sub-panels' own isLoaded results.
        if(super.isLoaded()) {
            switch(this.tabs.getSelectedIndex()) {
                case 0:
                    // Only the table tab shows the tracker and view buttons and hands this panel's
                    // data source to the report settings frame.
                    this.monitor.getBottomPanel().getFilterPanel().getTrackerButton().setVisible(true);
                    this.monitor.getTrackerFrame().initialize();
                    this.monitor.getBottomPanel().getReportPanel().getSidePanel().getViewButton().setVisible(true);
                    this.monitor.getReportSettingsFrame().setName("ReportSettingFrame_Report_06_Panel");
                    this.monitor.getReportSettingsFrame().set((Component)this.dataSource);
                    this.monitor.getReportSettingsFrame().initialize();
                    break;
                case 1:
                    this.detailPanel.isLoaded();
                    break;
                case 2:
                    this.summaryPanel.isLoaded();
            }

            return true;
        } else {
            return false;
        }
    }

    public JTabbedPane getTabbedPane() {
        return this.tabs;
    }

    @Override
    public void onValueAdded(Object value) {
        super.onValueAdded(value);
        // After the superclass has run, a null value returns early, so the device info refresh
        // below is skipped.
        if(value == null) {
            return;
        }

        // A started loader shows the spinner on the table tab. Only a LoaderReport_06 also changes
        // the title to include the date range and marks the model as loading.
        if(value instanceof LoaderReportDefault) {
            GTabbedPaneTab tab = this.tabs.getTabComponentAt(0);
            tab.setVisibleGLoader(true);
            if(value instanceof LoaderReport_06) {
                tab.setTitle(String.format("<html><nobr>%s</nobr></html>", "" + UIManager.getStrings().get(Integer.valueOf(241)) + "<font style=\"font-weight: normal;\"> (" + UIManager.dateTimeFormatPair.formatRangeWithSeparator(this.dateFrom, this.dateTo, " - ") + ")" + "</font>"));
                ((ReportTM)this.reportTable.getModel()).fireTableDataChangedLoading();
            }
        } else if(value instanceof ReportExportThread) {
            this.tabs.getTabComponentAt(0).setVisibleGLoader(true);
        }

        // This runs for any non-null value, export threads included, and refreshes device info
        // over the current dateFrom to dateTo.
        this.monitor.getDevices().refreshDevicesInfo(0, this.dateFrom, this.dateTo);
    }

    @Override
    public void onValueRemoved(Object value) {
        // The finally block makes sure the superclass listener still runs even if updating the
        // table throws.
        try {
            if(value != null) {
                if(value instanceof LoaderReportDefault) {
                    if(value instanceof LoaderReport_06) {
                        // The finished loader's data list replaces the table contents. Column
                        // widths are auto-fitted only when the ReportTablesResetWidths setting is
                        // on.
                        this.reportTable.getModel().fireTableDataChanged(((LoaderReport_06)value).getDataList());
                        if(UIManager.settings.getBoolean("ReportTablesResetWidths").booleanValue()) {
                            this.reportTable.autoWidthsColumns();
                        }
                    }

                    // Any finished LoaderReportDefault hides the spinner, not only a
                    // LoaderReport_06.
                    this.tabs.getTabComponentAt(0).setVisibleGLoader(false);
                } else if(value instanceof ReportExportThread) {
                    this.tabs.getTabComponentAt(0).setVisibleGLoader(false);
                }
            }
        } finally {
            super.onValueRemoved(value);
        }

    }

    @Override
    public void load(Date dateFrom, Date dateTo, Object selection) {
        Object maxMonths = this.monitor.getBroker().getSession().getSetting("mon_report_06_interval", (Object)null);
        // The check runs only when the session setting is a Number. If it is missing or of another
        // type, no limit applies.
        if(maxMonths != null && maxMonths instanceof Number) {
            // the requested period may span at most the configured number of months
            Calendar limit = Calendar.getInstance();
            limit.setTime(dateFrom);
            // With a start of 15 Jan and a limit of 3, any end after 15
            // Apr is rejected.
            limit.add(Calendar.MONTH, ((Number)maxMonths).intValue());
            if(dateTo.getTime() > limit.getTimeInMillis()) {
                GOptionPane.showDialogErrorOK(UIManager.mainFrame, UIManager.getStrings().get(Integer.valueOf(784)));
                return;
            }
        }

        // The interval check above applies to all three tabs. Each other tab then does its own
        // load.
        switch(this.tabs.getSelectedIndex()) {
            case 0:
                // A second request while the table is still loading is ignored.
                if(this.loading) {
                    return;
                }

                AppBrokerConnection broker = this.monitor.getBroker();
                // A selection that is null, not a List, or empty shows a warning and starts
                // nothing.
                if(selection == null || !(selection instanceof List) || ((List)selection).isEmpty()) {
                    GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(Integer.valueOf(469)));
                    return;
                }

                // super.load runs only after the selection has been accepted.
                super.load(dateFrom, dateTo, selection);
                ArrayList deviceIds = new ArrayList();
                Iterator iterator = ((List)selection).iterator();

                while(iterator.hasNext()) {
                    Object item = iterator.next();
                    // Items that are not Device objects are skipped. If none are Devices, the
                    // loader still starts, with an empty id array.
                    if(item != null && item instanceof Device) {
                        deviceIds.add(Integer.valueOf(((Device)item).getId()));
                    }
                }

                // The loader is not kept in a field. Its progress reaches this panel through the
                // DelegatingListener, which drives onValueAdded and onValueRemoved.
                new Report06Loader(this, broker, dateFrom, dateTo, new Object[]{CommonUtils.getIntegerArray(deviceIds)}, new DelegatingListener(this));
                break;
            case 1:
                this.detailPanel.load(dateFrom, dateTo, selection);
                break;
            case 2:
                this.summaryPanel.load(dateFrom, dateTo, selection);
        }

    }

    @Override
    public void stateChanged(ChangeEvent event) {
        super.stateChanged(event);
        // Switching tabs reapplies the per-tab setup in isLoaded.
        this.isLoaded();
    }

    @Override
    public GTableModel getTableModel() {
        return this.reportTable.getModel();
    }
}
