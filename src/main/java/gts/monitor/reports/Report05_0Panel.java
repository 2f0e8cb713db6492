/*
 * Shows a date-range report as a table and ties row selection to the track point shown on the
 * history map. createComponents builds the header names, table config, popup menu, model and
 * table; layoutComponents places the table; and initializeComponents listens to its selection.
 * load starts a LoaderReport_05 with this panel as its listener. onValueAdded reacts to such a
 * loader by titling the tab and closing the dialog, and refreshes the monitor caches the adapters
 * read. onValueRemoved hands a loader's data list to the table model.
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
import gts.common.event.EventTrackPoint;
import gts.common.report.LoaderReport_05;
import app.monitor.MainMonitorPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Date;

import javax.swing.JPopupMenu;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class Report05_0Panel extends ReportBase implements ListSelectionListener {
   private String[] columnNames;
   private int[] columnAlignments;
   private GTable reportTable;
   JPopupMenu popupMenu;

   public Report05_0Panel(MainMonitorPanel monitor, ReportTabbedPanel2 parent) {
      super(monitor, new BorderLayout(), parent);
   }

   protected void createComponents() {
      super.createComponents();
      // Header names come from one localized string split on "::", and the order of its parts is
      // the column order; the same array also serves as the tooltips.
      this.columnNames = CommonUtils.normalizeStrings(UIManager.getStrings().get(614).split("::"));
      // One entry per column in header order, 28 entries.
      this.columnAlignments = new int[]{4, 2, 2, 2, 2, 2, 2, 2, 2, 0, 0, 2, 2, 2, 2, 2, 2, 2, 0, 2, 0, 0, 0, 2, 2, 2, 2, 2};
      this.popupMenu = new GPopupMenu();
      GTableConfig tableConfig = new Report05_0TableConfig(this);
      tableConfig.setHeaderColumnsNames(this.columnNames);
      tableConfig.setHeaderColumnsTooltips(this.columnNames);
      tableConfig.setColumnsAlignment(this.columnAlignments);
      tableConfig.createMenusItems(this.popupMenu);
      Report_05_1_TM tableModel = new Report05_1TableModel(this);
      this.reportTable = new Report05_1Table(this, "Report_05_1_ReportTable", tableConfig, tableModel);
   }

   protected void layoutComponents() {
      super.layoutComponents();
      this.add(new GScrollPane(this.reportTable), "Center");
   }

   protected void initializeComponents() {
      super.initializeComponents();
      this.reportTable.getSelectionModel().addListSelectionListener(this);
   }

   public boolean isLoaded() {
      if (super.isLoaded()) {
         // Only once the base class reports the data loaded does the panel show the tracker and
         // view buttons and point the settings frame at this report's source.
         this.monitor.getBottomPanel().getFilterPanel().getTrackerButton().setVisible(true);
         this.monitor.getTrackerFrame().initialize();
         this.monitor.getBottomPanel().getReportPanel().getSidePanel().getViewButton().setVisible(true);
         this.monitor.getReportSettingsFrame().setName("ReportSettingFrame_Report_05_Panel");
         this.monitor.getReportSettingsFrame().set((Component)this.parentReport.getReportSource());
         this.monitor.getReportSettingsFrame().initialize();
         ((ReportSettingPanel)this.parentReport.getReportSource()).getMultiTabCheckBox().setVisible(false);
         return true;
      } else {
         return false;
      }
   }

   public int getId() {
      return 7;
   }

   public GTableModel getTableModel() {
      return this.reportTable.getModel();
   }

   public void onValueAdded(Object value) {
      super.onValueAdded(value);
      if (this.tab != null && value != null && value instanceof LoaderReport_05) {
         this.tab.setTitle(String.format("<html><nobr>%s</nobr></html>", UIManager.dateTimeFormatPair.formatRangeWithSeparator(this.dateFrom, this.dateTo, " - ")));
         ((ReportFormPanel)this.parentReport).closeDialog();
      }

      // These refreshes run for every added value, not only for loaders, and use this panel's
      // dateFrom and dateTo. The adapters read device info, catalog, zone, route and agro data
      // from these caches.
      this.monitor.getDevices().refreshDevicesInfo(0, this.dateFrom, this.dateTo);
      this.monitor.getCatalogData().refreshAll();
      this.monitor.getZonesManager().refreshAll();
      this.monitor.getRoutesManager().refresh();
      this.monitor.getAgroData().refreshAll();
   }

   public void onValueRemoved(Object value) {
      try {
         if (value != null && value instanceof LoaderReport_05) {
            // Rows reach the table only here, from the loader's data list; when the reset setting
            // is on, column widths are recomputed after each load.
            this.reportTable.getModel().fireTableDataChanged(((LoaderReport_05)value).getDataList());
            if (UIManager.settings.getBoolean("ReportTablesResetWidths")) {
               this.reportTable.autoWidthsColumns();
            }
         }
      } finally {
         super.onValueRemoved(value);
      }

   }

   public void load(Date dateFrom, Date dateTo, Object params) {
      // A load request that arrives while a load is running is ignored, not queued.
      if (!this.loading) {
         super.load(dateFrom, dateTo, params);
         // params is passed on only when it is an Object[]; anything else reaches the loader as
         // null.
         new LoaderReport_05(this.monitor.getBroker(), dateFrom, dateTo, params != null && params instanceof Object[] ? ((Object[])params) : null, new DelegatingListener(this));
      }

   }

   public void valueChanged(ListSelectionEvent evt) {
      if (!evt.getValueIsAdjusting()) {
         if (evt.getSource().equals(this.reportTable.getSelectionModel())) {
            // An empty selection closes the report form's dialog when the panel sits in one, and
            // handling stops there.
            if (this.reportTable.getSelectedRow() == -1 && this.parentReport != null && this.parentReport instanceof ReportFormPanel) {
               ((ReportFormPanel)this.parentReport).closeDialog();
               return;
            }

            Object dataRow = this.reportTable.getModel().getDataSelectedRow();
            if (dataRow != null && dataRow instanceof EventTrackPoint) {
               EventTrackPoint item = (EventTrackPoint)dataRow;
               if (item.getDateTimeTrack() != null && item.getEvent() != null) {
                  this.monitor.setSelectedTrackPoint(item);
                  if (this.monitor.getHistoryMap().isVisible()) {
                     this.monitor.centerMap(this.monitor.getFirstSelectedTrackPoint().getCoord());
                     this.monitor.updateMapViewport();
                  }
               } else {
                  // A point without a track time or an event clears the monitor's selection
                  // instead of selecting a partial point.
                  this.monitor.setSelectedTrackPoint((EventTrackPoint)null);
               }
            } else {
               // Rows that are not track points cannot stay selected. Clearing can call this
               // listener again, which then takes the empty-selection branch.
               this.reportTable.clearSelection();
            }
         }
      }
   }
}
