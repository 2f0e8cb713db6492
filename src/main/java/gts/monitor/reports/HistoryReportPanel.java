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

/**
 * History report tab: loads report 04 for a date range, shows it in a table, and can jump to a
 * row's track.
 */
public class HistoryReportPanel
  extends ReportBase
  implements ActionListener
{
  private static final String HISTORY_TRACK_ACTION = "ACTION_LOAD_HISTORY_TRACK";
  private String[] columnNames;
  private int[] columnAlignments;
  private GTable table;
  JPopupMenu popupMenu;
  
  public HistoryReportPanel(MainMonitorPanel paramMainMonitorPanel, ReportTabbedPanel2 paramReportTabbedPanel2)
  {
    super(paramMainMonitorPanel, new BorderLayout(), paramReportTabbedPanel2);
  }
  
  @Override
  protected void createComponents()
  {
    super.createComponents();
    
    // Column titles come from a single localized string split on "::"; their count must match the
    // 21 alignments below.
    this.columnNames = CommonUtils.normalizeStrings(((String)UIManager.getStrings().get(Integer.valueOf(1747))).split("::"));
    
    this.columnAlignments = new int[] { 4, 2, 2, 2, 2, 2, 2, 2, 2, 0, 0, 4, 2, 2, 4, 4, 4, 4, 4, 0, 0 };
    
    this.popupMenu = new GPopupMenu();
    
    JMenuItem localJMenuItem = this.popupMenu.add((String)UIManager.getStrings().get(Integer.valueOf(791)));
    localJMenuItem.setActionCommand("ACTION_LOAD_HISTORY_TRACK");
    localJMenuItem.addActionListener(this);
    
    GTableConfig localGTableConfig = new HistoryReportConfig(this);
    localGTableConfig.setHeaderColumnsNames(this.columnNames);
    localGTableConfig.setHeaderColumnsTooltips(this.columnNames);
    localGTableConfig.setColumnsAlignment(this.columnAlignments);
    localGTableConfig.createMenusItems(this.popupMenu);
    
    HistoryReportModel localHistoryReportModel = new HistoryReportModel(this);
    
    this.table = new HistoryReportTable(this, "Report_04_1_ReportTable", localGTableConfig, localHistoryReportModel);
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
      // When loading is done, shows the reports toolbar and prepares the tracker frame.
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
  public void actionPerformed(ActionEvent paramActionEvent)
  {
    if (paramActionEvent.getActionCommand().equals("ACTION_LOAD_HISTORY_TRACK"))
    {
      Object localObject = this.table.getModel().getDataSelectedRow();
      if ((localObject == null) || (!(localObject instanceof BReport04))) {
        return;
      }
      // Only proceeds if the monitor accepts the mode switch; otherwise the selection is left
      // alone.
      if (this.monitor.setMode(1))
      {
        BReport04 localBReport04 = (BReport04)localObject;
        
        Device localDevice = this.monitor.getDevices().getDevice(localBReport04.deviceId);
        if (localDevice != null)
        {
          this.monitor.selectDevice(localDevice);
          
          // A row time of 0 or less means no time is set, so the tab's own range bound is used
          // instead.
          this.monitor.getDateFromPicker().setDateSelected(localBReport04.startTimeZone > 0 ? 
            CommonUtils.decodeDate(localBReport04.startTimeZone) : this.dateFrom);
          
          this.monitor.getDateToPicker().setDateSelected(localBReport04.endTimeZone > 0 ? 
            CommonUtils.decodeDate(localBReport04.endTimeZone) : this.dateTo);
          
          reloadReport();
        }
      }
    }
  }
  
  @Override
  public void onValueAdded(Object paramObject)
  {
    super.onValueAdded(paramObject);
    // The tab title shows the loaded date range; nobr keeps it on one line.
    if ((this.tab != null) && (paramObject != null) && ((paramObject instanceof LoaderReport_04)))
    {
      this.tab.setTitle(String.format("<html><nobr>%s</nobr></html>", new Object[] { UIManager.dateTimeFormatPair.formatRangeWithSeparator(this.dateFrom, this.dateTo, " - ") }));
      
      ((ReportTM)this.table.getModel()).fireTableDataChangedLoading();
    }
    // Device info and zones are refreshed on every added value, not only for report loaders.
    this.monitor.getDevices().refreshDevicesInfo(0, this.dateFrom, this.dateTo);
    
    this.monitor.getZonesManager().refreshAll();
  }
  
  @Override
  public void onValueRemoved(Object paramObject)
  {
    // finally makes sure the base class handles the removal even when filling the table throws.
    try
    {
      if ((paramObject != null) && ((paramObject instanceof LoaderReport_04)))
      {
        this.table.getModel().fireTableDataChanged(((LoaderReport_04)paramObject).getDataList());
        if (UIManager.settings.getBoolean("ReportTablesResetWidths").booleanValue()) {
          this.table.autoWidthsColumns();
        }
      }
    }
    finally
    {
      super.onValueRemoved(paramObject);
    }
  }
  
  @Override
  public void load(Date paramDate1, Date paramDate2, Object paramObject)
  {
    // Ignores new loads while one is running, so loaders never overlap.
    if (this.loading) {
      return;
    }
    super.load(paramDate1, paramDate2, paramObject);
    
    // Extra parameters are passed only when given as an Object[]; anything else becomes null.
    new LoaderReport_04(this.monitor.getBroker(), paramDate1, paramDate2, (paramObject != null) && ((paramObject instanceof Object[])) ? (Object[])paramObject : null, 
    
      new DelegatingListener(this));
  }
}
