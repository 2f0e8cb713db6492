/*
 * Agro order report panel. load starts a LoaderReport_28 for the date range. onValueRemoved and
 * onValueAdded fill the table from the loader's data list, retitle the tab and close the parent
 * dialog. Selecting an AgroOrderItem row makes it the only flagged item in reportItems and
 * re-sorts that list. When the history map is shown, the map then zooms to the item's area,
 * widened on every side. fireTableDataChanged lets callers refresh rows in place from the
 * monitor's agro data.
 */
package gts.monitor.reports;

import gts.client.swing.GPopupMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.DelegatingListener;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;
import gts.common.agrocache.AgroOrderItem;
import gts.common.agrocache.ItemComparator;
import gts.common.report.LoaderReport_28;
import app.monitor.MainMonitorPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class Report28Panel extends ReportBase 
                           implements ActionListener, ListSelectionListener
{
  private String[] headerNames;
  private int[] columnAlignments;
  private GTable reportTable;
  /**
   * Items whose selected flags valueChanged clears; a null or empty list skips the clearing loop.
   */
  List reportItems;

  JPopupMenu popupMenu;

  public Report28Panel(MainMonitorPanel monitor, ReportTabbedPanel2 parentReport) {
    super(monitor, new BorderLayout(), parentReport);
  }

  protected void createComponents() {
    super.createComponents();

    headerNames =
      CommonUtils.normalizeStrings(UIManager.getStrings().get(1897).split("::"));
    columnAlignments =
      new int[] { 4, 2, 2, 4, 2, 2, 0, 0, 2, 4, 0, 0, 0, 2, 4, 4, 4};

    popupMenu = new GPopupMenu();
    GTableConfig config = new Report28TableConfig(this);
    config.setHeaderColumnsNames(headerNames);
    // Header names also serve as column tooltips.
    config.setHeaderColumnsTooltips(headerNames);
    config.setColumnsAlignment(columnAlignments);
    config.createMenusItems(popupMenu);

    GTableModel tableModel = new Report28TableModel(this);
    reportTable = new Report29_0MapTable(this, "Report_28_ReportTable", config, tableModel);
  }

  protected void initializeComponents() {
    super.initializeComponents();
    reportTable.getSelectionModel().addListSelectionListener(this);
  }

  protected void layoutComponents() {
    super.layoutComponents();

    add(new GScrollPane(reportTable), BorderLayout.CENTER);
  }

  public int getId() {
    return 70;
  }
  public boolean isReady() {
    return false;
  }

  public GTableModel getTableModel() {
    return reportTable.getModel();
  }

  public void actionPerformed(ActionEvent e) {
  }

  public void fireTableDataChanged() {
    // Each AgroOrderItem row is updated in place from the monitor's current order work with the
    // same id. Rows without a match keep their data, and rows that are not AgroOrderItem are
    // skipped.
    for (Iterator i = reportTable.getModel().getTableDataList().iterator(); i.hasNext(); ) {
      Object value = i.next();
      if (value == null || !(value instanceof AgroOrderItem)) {
        continue;
      }

      AgroOrderItem item = (AgroOrderItem)value;

      AgroOrderItem newItem = getMonitor().getAgroData().getOrderWork(item.id);
      if (newItem != null) {
        item.update(newItem);
      }
    }
    // One change event after all updates repaints the table once.
    reportTable.getModel().fireTableDataChanged();
  }

  public void valueChanged(ListSelectionEvent e) {
    if (!e.getValueIsAdjusting()) {
      if (!e.getSource().equals(reportTable.getSelectionModel())) {
        return;
      }

      // An empty selection closes the dialog only when the parent is a ReportPanelBase.
      if (reportTable.getSelectedRow() == -1 && parentReport != null && parentReport instanceof ReportPanelBase) {
        ((ReportPanelBase)parentReport).closeDialog();
        return;
      }

      Object rowData = reportTable.getModel().getDataSelectedRow();

      if (rowData == null || !(rowData instanceof AgroOrderItem)) {
        reportTable.clearSelection();
        return;
      }

      AgroOrderItem item = (AgroOrderItem)rowData;

      // Clears the flag on every item in reportItems, then flags the clicked item and re-sorts the
      // list with ItemComparator.
      if (reportItems != null && !reportItems.isEmpty()) {
        for (Iterator it = reportItems.iterator(); it.hasNext();) {
          AgroOrderItem i = (AgroOrderItem)it.next();
          if (!i.isSelected()) {
            continue;
          }
          i.setSelected(false);
        }
      }
      item.setSelected(true);
      Collections.sort(reportItems, new ItemComparator());

      if (monitor.getHistoryMap().isVisible()) {
        Rectangle2D.Double mapRect =
          monitor.getViewport().getMapRectForAgroOrderWork(item);

        // scale is the map panel's width divided by the history map's width, for example 800 / 400
        // = 2.0.
        double scale = (double) monitor.getMapPanel().getWidth() / (double)monitor.getHistoryMap().getWidth();

        if (mapRect != null) {
          // The rectangle grows by width*scale on the left and right and by height*scale on top
          // and bottom. With scale 2, x 10 and width 100 become x -190 and width 500.
          mapRect.x -= mapRect.width * scale;
          mapRect.width += (mapRect.width * scale) * 2d;

          mapRect.y -= mapRect.height * scale;
          mapRect.height += (mapRect.height * scale) * 2d;

          monitor.zoomToRect(mapRect);
        }

        // The refresh and viewport update run even when no rectangle was found for the item.
        monitor.getMapPanel().refreshMap();
        monitor.updateMapViewport();
      }
    }
  }

  /**
   * Returns true whenever the base panel is loaded. The agro flag only decides whether the agro
   * button and agro frame are set up, and the tracker button is hidden in every loaded case.
   */
  public boolean isLoaded() {
    if (super.isLoaded()) {
      RoleSnapshot role = monitor.getBroker().getSession();
      if (role != null) {
        if (role.getFlag("mon_func_agro")) {
          monitor.getBottomPanel().getFilterPanel().getAgroButton().setVisible(true);
          monitor.getAgroFrame().initialize();
        }
      }
      monitor.getBottomPanel().getFilterPanel().getTrackerButton().setVisible(false);
      return true;
    }

    return false;
  }

  public void onValueAdded(Object value) {
    super.onValueAdded(value);

    // The title, table refresh and dialog close happen only for a LoaderReport_28 value on a panel
    // that has a tab.
    if (tab != null && value != null && value instanceof LoaderReport_28) {
      StringBuffer buf = new StringBuffer();

      buf.append(UIManager.getStrings().get(1877));
      buf.append("<font style=\"font-weight: normal;\">");
      buf.append(" (");
      buf.append(UIManager.dateTimeFormatPair.formatRangeWithSeparator(dateFrom, dateTo, " - "));
      buf.append(")</font>");

      tab.setTitle(String.format("<html><nobr>%s</nobr></html>", buf.toString()));

      ((ReportTM)reportTable.getModel()).fireTableDataChangedLoading();

      ((ReportPanelBase)parentReport).closeDialog();
    }

    // Zones are refreshed after every added value, whether or not it came from LoaderReport_28.
    monitor.getZonesManager().refreshAll();
  }

  public void onValueRemoved(Object value) {
    try {
      if (value != null && value instanceof LoaderReport_28) {
        // The table is filled from the loader's data list; the base class is notified in finally
        // even if this throws.
        reportTable.getModel().fireTableDataChanged(((LoaderReport_28)value).getDataList());

        if (UIManager.settings.getBoolean("ReportTablesResetWidths")) {
          reportTable.autoWidthsColumns();
        }
      }
    } finally {
      super.onValueRemoved(value);
    }
  }

  public void load(Date fromDate, Date toDate, Object param) {
    if (loading) {
      return;
    }
    super.load(fromDate, toDate, param);

    // The loader gets no extra parameter, unlike the fuel report, which passes station ids.
    new LoaderReport_28(monitor.getBroker(), fromDate, toDate, null, new DelegatingListener(this));
  }
}
