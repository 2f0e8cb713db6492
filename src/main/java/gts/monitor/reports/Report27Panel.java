/*
 * Fuel-terminal report panel. load collects the ids of active fuel stations and starts a
 * LoaderReport_27 with them. Results come back through onValueAdded and onValueRemoved, which fill
 * the table, retitle the tab with the date range and refresh a lazily created fuel catalog. Row
 * selection drives the map: valueChanged makes the selected BReport27 the monitor's selected track
 * point and, when the history map is shown, centres the map on that point or on the terminal's
 * fuel station. The catalog field is shared with ReportAdapter27, whose fuel lookups return null
 * until onValueAdded has seen a LoaderReport_27.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport27;
import gts.client.swing.GPopupMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.DelegatingListener;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;
import gts.common.catalog.CatalogRefresher;
import gts.common.catalog.FuelStation;
import gts.common.catalog.FuelTerminal;
import gts.common.map.MapPoint;
import gts.common.report.LoaderReport_27;
import app.monitor.MainMonitorPanel;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class Report27Panel extends ReportBase implements ListSelectionListener {

  private String[] headerNames;
  private int[] columnAlignments;
  private GTable reportTable;
  JPopupMenu popupMenu;

  /**
   * Created on the first LoaderReport_27 value and reused afterwards; it is null before that.
   */
  CatalogRefresher catalog;

  public Report27Panel(MainMonitorPanel monitor, ReportTabbedPanel2 parentReport) {
    super(monitor, new BorderLayout(), parentReport);
  }

  protected void createComponents() {
    super.createComponents();

    // Column captions come from one localized string split on "::".
    headerNames =
      CommonUtils.normalizeStrings(UIManager.getStrings().get(1636).split("::"));
    columnAlignments =
      new int[] { 4, 0, 0, 2, 2, 2, 2, 4, 4, 2, 2, 2, 2, 2, 2, 4, 2, 2};

    popupMenu = new GPopupMenu();
    // Menu items are added to popupMenu here, and Report27Table shows that menu on a popup
    // trigger.
    GTableConfig config = new ResetWidthsTableConfig(this);
    config.setHeaderColumnsNames(headerNames);
    config.setColumnsAlignment(columnAlignments);
    config.createMenusItems(popupMenu);

    GTableModel tableModel = new Report27TableModel(this);
    reportTable = new Report27Table(this, "Report_27_ReportTable", config, tableModel);
  }

  protected void layoutComponents() {
    super.layoutComponents();

    add(new GScrollPane(reportTable), BorderLayout.CENTER);
  }

  protected void initializeComponents() {
    super.initializeComponents();
    // Registering after the table exists lets valueChanged follow every selection change.
    reportTable.getSelectionModel().addListSelectionListener(this);
  }

  public int getId() {
    return 49;
  }

  public boolean isReady() {
    return false;
  }

  public GTableModel getTableModel() {
    return reportTable.getModel();
  }

  public boolean isLoaded() {
    // Returns true whenever the base panel is loaded. The session flag, read with true as its
    // default, only decides whether the catalog button and catalog frame are set up.
    if (super.isLoaded()) {
      RoleSnapshot role = monitor.getBroker().getSession();
      if (role != null) {
        if (role.getFlag("mon_func_catalog", true)) {
          monitor.getBottomPanel().getFilterPanel().getCatalogButton().setVisible(true);
          monitor.getCatalogFrame().initialize();
        }
      }
      return true;
    }

    return false;
  }

  public void onValueAdded(Object value) {
    super.onValueAdded(value);

    // Without a tab the method returns early, so the table refresh, the dialog close and the
    // catalog refresh below are skipped as well.
    if (tab == null) {
      return;
    }

    if (value != null && value instanceof LoaderReport_27) {
      StringBuffer buf = new StringBuffer();

      buf.append(UIManager.getStrings().get(244));
      buf.append("<font style=\"font-weight: normal;\">");
      buf.append(" (");
      buf.append(UIManager.dateTimeFormatPair.formatRangeWithSeparator(dateFrom, dateTo, " - "));
      buf.append(")</font>");

      // The title is the localized caption followed by the date range in normal weight, wrapped in
      // nobr so it stays on one line.
      tab.setTitle(String.format("<html><nobr>%s</nobr></html>", buf.toString()));

      ((ReportTM) reportTable.getModel()).fireTableDataChangedLoading();

      ((Report26_7Panel)parentReport).closeDialog();

      // The refresher is built once per panel, but fuel stations and fuel types are refreshed on
      // every loaded result.
      if (catalog == null) {
        catalog = new CatalogRefresher(getMonitor().getBroker());
      }
      catalog.refreshFuelStationsAndNotify();
      catalog.refreshFuelTypesAndNotify();
    }
  }

  public void onValueRemoved(Object value) {
    try {
      if (value != null && value instanceof LoaderReport_27) {
        // The table is filled from the loader's data list; super.onValueRemoved sits in finally,
        // so the base class is notified even if this throws.
        reportTable.getModel().fireTableDataChanged(((LoaderReport_27) value).getDataList());

        // Column widths are fitted to the new data only when the same setting that hides the
        // manual reset-widths menu item is on.
        if (UIManager.settings.getBoolean("ReportTablesResetWidths")) {
          reportTable.autoWidthsColumns();
        }
      }
    } finally {
      super.onValueRemoved(value);
    }
  }

  public void load(Date fromDate, Date toDate, Object param) {
    // While loading is set, further load requests are ignored.
    if (loading) {
      return;
    }
    super.load(fromDate, toDate, param);

    List items = monitor.getCatalogData().getActiveFuelStations();
    List list = new ArrayList();
    // Only station ids are sent: they are turned into an integer array by
    // CommonUtils.getIntegerArray and passed as the loader's only parameter.
    for (Iterator i = items.iterator(); i.hasNext();) {
      FuelStation item = (FuelStation)i.next();
      list.add(item.id);
    }

    new LoaderReport_27(monitor.getBroker(),
                        fromDate, toDate, new Object[] {CommonUtils.getIntegerArray(list)},
                        new DelegatingListener(this));
  }

  public void valueChanged(ListSelectionEvent e) {
    // Ignores events while the selection is still adjusting, and events from any selection model
    // other than the table's.
    if (!e.getValueIsAdjusting()) {
      if (!e.getSource().equals(reportTable.getSelectionModel())) {
        return;
      }

      // An empty selection closes the parent's dialog.
      if (reportTable.getSelectedRow() == -1) {
        ((Report26_7Panel)parentReport).closeDialog();
        return;
      }

      Object rowData = reportTable.getModel().getDataSelectedRow();

      // Rows that are not BReport27 records are deselected instead of being shown.
      if (rowData == null || !(rowData instanceof BReport27)) {
        reportTable.clearSelection();
        return;
      }

      // A record without a location clears the monitor's selected track point.
      if (((BReport27)rowData).location != null) {
        monitor.setSelectedTrackPoint(new ReportTrackPoint2(this, ((BReport27)rowData).location));
      } else {
        monitor.setSelectedTrackPoint(null);
      }
      
      // Centring prefers the selected track point. Otherwise it uses the fuel station found
      // through the terminal serial, but only when both coordinates are positive: longitude 0 or
      // latitude -5 counts as missing, closes the dialog and skips the viewport update.
      if (monitor.getHistoryMap().isVisible()) {
        FuelStation fuelStation = null;
        FuelTerminal fuelTerminal = monitor.getCatalogData().
          findFuelTerminalBySerial(((BReport27)rowData).serialNumberFuelTerminal);
        if (fuelTerminal != null) {
          fuelStation = monitor.getCatalogData().findFuelStation(fuelTerminal.catalogFuelStationId);
        }

        if (monitor.getSelectedTrackPoints() != null) {
          monitor.centerMap(monitor.getFirstSelectedTrackPoint().getCoord());
        } else if (fuelStation != null && fuelStation.longitude > 0d && fuelStation.latitude > 0d) {
          monitor.centerMap(new MapPoint(fuelStation.longitude, fuelStation.latitude));
        } else {
          ((Report26_7Panel) parentReport).closeDialog();
          return;
        }
        monitor.updateMapViewport();
      }
    }
  }
}
