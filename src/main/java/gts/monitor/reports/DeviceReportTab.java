/*
 * Shows one device's report in a tab. It stores the device passed in, builds a table with
 * localized headers and a popup menu, and fetches rows through a LoaderReport_04 that gets this
 * tab as its listener. When a LoaderReport_04 is reported as added, the tab title is set and the
 * table is marked as loading. When one is reported as removed, the table is filled from its data
 * list. The popup's history action moves the monitor's date pickers to the selected row's range
 * and reloads.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport04;
import gts.client.swing.GPopupMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.DelegatingListener;
import gts.common.UIManager;
import gts.common.device.Device;
import gts.common.report.LoaderReport_04;
import app.monitor.MainMonitorPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class DeviceReportTab
    extends ReportBase
    implements ActionListener {
  private final static String LOAD_HISTORY_ACTION = "ACTION_LOAD_HISTORY_TRACK";
  private Device selectedTrack;
  private String[] columnNames;
  private int[] columnAlignments;

  private GTable reportTable;
  JPopupMenu popupMenu;

  public DeviceReportTab(MainMonitorPanel monitor, ReportTabbedPanel2 parent, Device value) {
    super(monitor, new BorderLayout(), parent, value);
  }

  @Override
  protected void initExtra(Object value) {
    // Only a Device value is stored. For anything else selectedTrack stays null, and the history
    // action then does nothing after the mode switch.
    if ((value != null) && (value instanceof Device)) {
      selectedTrack = (Device) value;
    }
  }

  @Override
  protected void createComponents() {
    super.createComponents();

    // Header names come from one localized string split on "::". The 13 alignment values match
    // these headers by position.
    columnNames = CommonUtils.normalizeStrings(UIManager.getStrings().get(252).split("::"));
    columnAlignments = new int[] {4, 0, 0, 4, 2, 2, 4, 4, 4, 4, 4, 0, 0};

    popupMenu = new GPopupMenu();
    JMenuItem loadHistoryMenuItem = popupMenu.add(UIManager.getStrings().get(791));
    loadHistoryMenuItem.setActionCommand(LOAD_HISTORY_ACTION);
    loadHistoryMenuItem.addActionListener(this);

    GTableConfig tableConfig = new ReportTableConfig2(this);
    tableConfig.setHeaderColumnsNames(columnNames);
    tableConfig.setHeaderColumnsTooltips(columnNames);
    tableConfig.setColumnsAlignment(columnAlignments);
    // The table config adds its own items to the same popup, after the history item.
    tableConfig.createMenusItems(popupMenu);

    ZonesReportModel tableModel = new ZonesReportModel(this);
    reportTable = new ZonesReportTable(this, "Report_04_0_ReportTable", tableConfig, tableModel);
  }

  @Override
  protected void layoutComponents() {
    super.layoutComponents();

    add(new GScrollPane(reportTable), BorderLayout.CENTER);
  }

  @Override
  public int getId() {
    return 5;
  }

  @Override
  public GTableModel getTableModel() {
    return reportTable.getModel();
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    if (e.getActionCommand().equals(LOAD_HISTORY_ACTION)) {
      Object value = reportTable.getModel().getDataSelectedRow();

      // setMode(1) is evaluated only for a BReport04 row. If it returns false, nothing else
      // happens.
      if ((value != null) && (value instanceof BReport04) && monitor.setMode(1)) {
        BReport04 row = (BReport04) value;

        if (selectedTrack != null) {
          monitor.selectDevice(selectedTrack);
          // A zone time of 0 or less falls back to the current report bounds. For example,
          // startTimeZone 0 keeps dateFrom in the picker.
          monitor.getDateFromPicker().setDateSelected(row.startTimeZone > 0 ? CommonUtils.decodeDate(row.startTimeZone) : dateFrom);
          monitor.getDateToPicker().setDateSelected(row.endTimeZone > 0 ? CommonUtils.decodeDate(row.endTimeZone) : dateTo);
          this.reloadReport();
        }
      }
    }
  }

  // Report listener overriding
  @Override
  public void onValueAdded(Object value) {
    super.onValueAdded(value);

    // The title wraps the escaped device name and the date range in nobr so the tab text stays on
    // one line. The range is set in normal weight.
    if ((tab != null) && (value != null) && (value instanceof LoaderReport_04)) {
      tab.setTitle(
          String.format(
              "<html><nobr>%s</nobr></html>",
              CommonUtils.escapeHtml(selectedTrack.getName())
                  + "<font style=\"font-weight: normal;\"> ("
                  + UIManager.dateTimeFormatPair.formatRangeWithSeparator(dateFrom, dateTo, " - ")
                  + ")</font>"));
      ((ReportTM) reportTable.getModel()).fireTableDataChangedLoading();
    }

    // Runs for every added value, not only loaders.
    monitor.getZonesManager().refreshAll();
  }

  @Override
  public void onValueRemoved(Object value) {
    // The finally block makes the base handler run even if filling the table or resizing columns
    // throws.
    try {
      if ((value != null) && (value instanceof LoaderReport_04)) {
        LoaderReport_04 loader = (LoaderReport_04) value;
        reportTable.getModel().fireTableDataChanged(loader.getDataList());

        // Column widths are recomputed only when this setting is on. Otherwise the user's widths
        // are kept.
        if (UIManager.settings.getBoolean("ReportTablesResetWidths")) {
          reportTable.autoWidthsColumns();
        }
      }
    } finally {
      super.onValueRemoved(value);
    }
  }

  @Override
  public void load(Date dateFrom, Date dateTo, Object rows) {
    // Skips a new request while the loading flag is set, so loads do not overlap.
    if (loading) {
      return;
    }

    super.load(dateFrom, dateTo, rows);

    // The loader is not kept. Its rows put the device id first, followed by the parent report
    // source's rows.
    new LoaderReport_04(
        monitor.getBroker(),
        dateFrom,
        dateTo,
        CommonUtils.unionArrays(
            new Object[][] {{Integer.valueOf(selectedTrack.getId())}, this.parentReport.getReportSource().getRows()}),
        new DelegatingListener(this));
  }

  @Override
  protected void fillExtraReplacements() {
    super.fillExtraReplacements();

    // Device-specific replacements are added after the base ones.
    fillDeviceReplacements(selectedTrack);
  }
}
