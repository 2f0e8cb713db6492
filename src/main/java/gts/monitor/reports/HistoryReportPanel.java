/*
 * Shows the history report in a scrollable table and lets the user load a selected row's track
 * into the monitor. createComponents builds the column names, alignments, popup menu, config,
 * model and table. layoutComponents uses that table, so it has to run afterwards. load starts a
 * LoaderReport_04 for the date range. The added and removed callbacks then update the tab title,
 * refresh device info and zones, and push the loader's rows into the model.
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

public class HistoryReportPanel
  extends ReportBase
  implements ActionListener
{
  private static final String HISTORY_TRACK_ACTION = "ACTION_LOAD_HISTORY_TRACK";
  private String[] columnNames;
  private int[] columnAlignments;
  private GTable table;
  JPopupMenu popupMenu;
  
  public HistoryReportPanel(MainMonitorPanel monitor, ReportTabbedPanel2 parent)
  {
    super(monitor, new BorderLayout(), parent);
  }
  
  @Override
  protected void createComponents()
  {
    super.createComponents();
    
    // The string resource holds all column titles joined by "::". Splitting it gives one name per
    // column, and the same array also serves as the header tooltips.
    this.columnNames = CommonUtils.normalizeStrings(UIManager.getStrings().get(Integer.valueOf(1747)).split("::"));
    
    // One alignment per column: 21 entries for indexes 0 to 20, matching the header indexes that
    // HistoryReportTable configures.
    this.columnAlignments = new int[] { 4, 2, 2, 2, 2, 2, 2, 2, 2, 0, 0, 4, 2, 2, 4, 4, 4, 4, 4, 0, 0 };
    
    this.popupMenu = new GPopupMenu();
    
    JMenuItem loadTrackItem = this.popupMenu.add(UIManager.getStrings().get(Integer.valueOf(791)));
    loadTrackItem.setActionCommand("ACTION_LOAD_HISTORY_TRACK");
    loadTrackItem.addActionListener(this);
    
    GTableConfig config = new HistoryReportConfig(this);
    config.setHeaderColumnsNames(this.columnNames);
    config.setHeaderColumnsTooltips(this.columnNames);
    config.setColumnsAlignment(this.columnAlignments);
    config.createMenusItems(this.popupMenu);
    
    HistoryReportModel model = new HistoryReportModel(this);
    
    this.table = new HistoryReportTable(this, "Report_04_1_ReportTable", config, model);
  }
  
  @Override
  protected void layoutComponents()
  {
    super.layoutComponents();
    add(new GScrollPane(this.table), "Center");
  }
  
  @Override
  public boolean isLoaded()
  {
    if (super.isLoaded())
    {
      // Every successful check also shows the tracker button and initializes the tracker frame, so
      // calling isLoaded has side effects.
      this.monitor.getBottomPanel().getFilterPanel().getTrackerButton().setVisible(true);
      
      this.monitor.getTrackerFrame().initialize();
      return true;
    }
    return false;
  }
  
  @Override
  public int getId()
  {
    return 52;
  }
  
  @Override
  public GTableModel getTableModel()
  {
    return this.table.getModel();
  }
  
  @Override
  public void actionPerformed(ActionEvent e)
  {
    if (e.getActionCommand().equals("ACTION_LOAD_HISTORY_TRACK"))
    {
      Object selectedRow = this.table.getModel().getDataSelectedRow();
      // Only BReport04 rows carry the device id and times needed to load a track. Any other row,
      // or no selection at all, is ignored.
      if ((selectedRow == null) || (!(selectedRow instanceof BReport04))) {
        return;
      }
      if (this.monitor.setMode(1))
      {
        BReport04 row = (BReport04)selectedRow;
        
        Device device = this.monitor.getDevices().getDevice(row.deviceId);
        if (device != null)
        {
          this.monitor.selectDevice(device);
          
          // Positive encoded times become dates, and zero or a negative value falls back to this
          // report's own range. For example, a row with endTimeZone 0 loads up to dateTo.
          this.monitor.getDateFromPicker().setDateSelected(row.startTimeZone > 0 ? 
            CommonUtils.decodeDate(row.startTimeZone) : this.dateFrom);
          
          this.monitor.getDateToPicker().setDateSelected(row.endTimeZone > 0 ? 
            CommonUtils.decodeDate(row.endTimeZone) : this.dateTo);
          
          reloadReport();
        }
      }
    }
  }
  
  @Override
  public void onValueAdded(Object value)
  {
    super.onValueAdded(value);
    // The tab title and the loading notice apply only to this report's own loader, and only once
    // the panel has a tab.
    if ((this.tab != null) && (value != null) && ((value instanceof LoaderReport_04)))
    {
      this.tab.setTitle(String.format("<html><nobr>%s</nobr></html>", new Object[] { UIManager.dateTimeFormatPair.formatRangeWithSeparator(this.dateFrom, this.dateTo, " - ") }));
      
      ((ReportTM)this.table.getModel()).fireTableDataChangedLoading();
    }
    // These refreshes run for every added value, including null and values of other types.
    this.monitor.getDevices().refreshDevicesInfo(0, this.dateFrom, this.dateTo);
    
    this.monitor.getZonesManager().refreshAll();
  }
  
  @Override
  public void onValueRemoved(Object value)
  {
    // The finally block makes sure the base class sees the removal even if filling the table or
    // sizing the columns throws.
    try
    {
      if ((value != null) && ((value instanceof LoaderReport_04)))
      {
        this.table.getModel().fireTableDataChanged(((LoaderReport_04)value).getDataList());
        if (UIManager.settings.getBoolean("ReportTablesResetWidths").booleanValue()) {
          this.table.autoWidthsColumns();
        }
      }
    }
    finally
    {
      super.onValueRemoved(value);
    }
  }
  
  @Override
  public void load(Date dateFrom, Date dateTo, Object params)
  {
    // A second request that arrives while a load is running is dropped, not queued.
    if (this.loading) {
      return;
    }
    super.load(dateFrom, dateTo, params);
    
    // Params reach the loader only as an Object[]; any other type becomes null. The loader is not
    // kept here, and this panel is passed to it wrapped in a DelegatingListener.
    new LoaderReport_04(this.monitor.getBroker(), dateFrom, dateTo, (params != null) && ((params instanceof Object[])) ? (Object[])params : null, 
    
      new DelegatingListener(this));
  }
}
