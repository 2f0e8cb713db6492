/*
 * Report panel that shows 07_50 rows in a table inside a scroll pane. createComponents loads
 * header names and tooltips, builds a popup with an open-report item and an export submenu, then
 * creates a column-visibility exporter, a table config, the model and the table, each holding this
 * panel as owner. actionPerformed handles two commands: opening the selected row's device in the
 * map report for that row's time span, and exporting the table to a text file through an
 * ExportTxtThread. A new export thread is only created while UIManager.thread is null.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport07_50;
import gts.client.swing.GPopupMenu;
import gts.client.swing.GScrollMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.ColumnVisibilityManager;
import gts.common.ExtensionFileFilter;
import gts.common.UIManager;
import gts.common.device.Device;
import app.monitor.MainMonitorPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ReportTablePanel2 extends ReportBase implements ActionListener, ChangeListener
{
  private static final String OPEN_REPORT_ACTION = "ACTION_OPEN_REPORT_03";
  private static final String EXPORT_TXT_ACTION = "ACTION_EXPORT_TXT";
  
  private String[] headerNames;
  private String[] headerTooltips;
  private int[] columnAlignments;
  
  GTable table;
  JPopupMenu popupMenu;
  GScrollMenu exportMenu;
  
  public ReportTablePanel2( MainMonitorPanel monitor, ReportTabbedPanel2 tab )
  {
    super(monitor, new BorderLayout(), tab);
  }
  
  @Override 
  protected void createComponents()
  {
    super.createComponents();
    
    // Header titles and tooltips arrive as "::"-separated lists, one entry per column in model
    // order.
    String[] strList = UIManager.getStrings().get(1589).split("::");
    headerNames = CommonUtils.normalizeStrings(strList);
    strList = UIManager.getStrings().get(1590).split("::");
    headerTooltips = CommonUtils.normalizeStrings(strList);
    // One alignment per model column, 44 entries with index 0 first; it has to stay in step with
    // the header lists when columns are added or moved.
    columnAlignments = new int[] {
      SwingConstants.RIGHT, 
      SwingConstants.LEFT, 
      SwingConstants.LEFT, 
      SwingConstants.LEFT, 
      SwingConstants.LEFT, 
      SwingConstants.LEFT, 
      SwingConstants.LEFT, 
      SwingConstants.LEFT, 
      SwingConstants.LEFT, 
      SwingConstants.LEFT, 
      SwingConstants.CENTER,
      SwingConstants.CENTER,
      SwingConstants.CENTER,
      SwingConstants.CENTER,
      SwingConstants.CENTER,
      SwingConstants.CENTER,
      SwingConstants.CENTER,
      SwingConstants.CENTER,
      SwingConstants.CENTER,
      SwingConstants.CENTER,
      SwingConstants.CENTER,
      SwingConstants.CENTER,
      SwingConstants.CENTER,
      SwingConstants.CENTER,
      SwingConstants.CENTER,
      SwingConstants.RIGHT,
      SwingConstants.CENTER,
      SwingConstants.CENTER,
      SwingConstants.RIGHT,
      SwingConstants.RIGHT,
      SwingConstants.RIGHT,
      SwingConstants.RIGHT,
      SwingConstants.CENTER,
      SwingConstants.LEFT,
      SwingConstants.CENTER,
      SwingConstants.CENTER,
      SwingConstants.LEFT,
      SwingConstants.RIGHT,
      SwingConstants.RIGHT,
      SwingConstants.RIGHT,
      SwingConstants.CENTER,
      SwingConstants.CENTER,
      SwingConstants.LEFT,
      SwingConstants.LEFT,
    };
    
    // The popup gets the open-report item first, then a separator, the export submenu and finally
    // the table config's own items through createMenusItems.
    popupMenu = new GPopupMenu();
    JMenuItem menuItem = popupMenu.add(UIManager.getStrings().get(248));
    menuItem.setActionCommand(OPEN_REPORT_ACTION);
    menuItem.addActionListener(this);
    popupMenu.addSeparator();
    
    JMenu exportListMenu = new GScrollMenu(UIManager.getStrings().get(1446));
    exportMenu = new GScrollMenu(UIManager.getStrings().get(1846), 20);
    // A click on exportMenu itself is turned into the EXPORT_TXT_ACTION command.
    exportMenu.addMouseListener(new ExportClickListener(this));
    exportListMenu.add(exportMenu);
    popupMenu.add(exportListMenu);
    // Read later through this package-private field by the table's popupTrigger and by
    // ExportTxtThread.
    exporter = new ColumnVisibilityManager("Report_07_50_ReportTableExport", exportMenu, headerNames, headerTooltips, null);
    
    GTableConfig tableConfig = new ResetWidthsTableConfig2(this);
    tableConfig.setHeaderColumnsNames(headerNames);
    tableConfig.setHeaderColumnsTooltips(headerTooltips);
    tableConfig.setColumnsAlignment(columnAlignments);
    tableConfig.createMenusItems(popupMenu);

    // The model uses this panel for its lookups; the table uses it for role checks and the popup.
    Report_07_50_TM model = new Report07_50TableModel(this);
    
    table = new Report07_50Table(this, "Report_07_50_ReportTable", tableConfig, model);
  }
  
  @Override
  public int getId()
  {
    return 41;
  }
  
  @Override
  protected void layoutComponents()
  {
    super.layoutComponents();
    add(new GScrollPane(table), BorderLayout.CENTER);    
  }
  
  @Override
  public boolean isReady()
  {
    return false;
  }

  @Override
  public GTableModel getTableModel()
  {
    return table.getModel();
  }

  public boolean isRowSelectable( Object object, int row )
  {
    // Rows are never selectable through this check, whatever the object or row.
    return false;
  }
  
  @Override
  public void stateChanged( ChangeEvent e )
  {
    // Any change event sets the monitor up for this report again, as Report07_52Panel does.
    isLoaded();
  }
  
  @Override
  public void actionPerformed(ActionEvent e)
  {
    // Opening needs a map report panel, a selected BReport07_50 row with startTimeFact above 0 and
    // a known device; if any of these is missing, nothing happens.
    if( e.getActionCommand().equals(OPEN_REPORT_ACTION) )
    {
      ReportMapPanel panel = monitor.getReportsPanel().getReport03Panel(); 
      if( panel != null )
      {
        Object object = table.getModel().getDataSelectedRow();
        if( object != null && object instanceof BReport07_50 && ((BReport07_50)object).startTimeFact > 0 )
        {
          BReport07_50 violation = (BReport07_50)object;
          Device device = monitor.getDevices().getDevice(violation.deviceId);
          if( device != null )
          {
            monitor.getReportsPanel().selectReport(panel);
            // The span starts at the row's start; the end prefers endTimeFact1, then endTimeFact0,
            // else the panel's dateTo, so with endTimeFact1 at 0 and endTimeFact0 above 0 it ends
            // at endTimeFact0.
            Date dateFrom = CommonUtils.decodeDate(violation.startTimeFact);
            Date dateTo = this.dateTo;
            if( violation.endTimeFact1 > 0 )
              dateTo = CommonUtils.decodeDate(violation.endTimeFact1);
            else if( violation.endTimeFact0 > 0 )
              dateTo = CommonUtils.decodeDate(violation.endTimeFact0);
            panel.loadReportForDevice(dateFrom, dateTo, device);
          }
        }
      }
    }
    else if( e.getActionCommand() != null && e.getActionCommand().equals(EXPORT_TXT_ACTION) )
    {
      // While UIManager.thread is set, the request is ignored; ExportTxtThread.afterRun sets it
      // back to null.
      if( UIManager.thread == null )
      {
        JFileChooser fileChooser = UIManager.getNewInstanceFileChooserImportExport();
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.setMultiSelectionEnabled(false);
        // Only the txt|csv filter is offered, with no all-files option.
        fileChooser.setAcceptAllFileFilterUsed(false);
        fileChooser.addChoosableFileFilter(new ExtensionFileFilter("txt|csv"));
        UIManager.showDetailsView(fileChooser);
        int result = fileChooser.showSaveDialog(UIManager.mainFrame);
        if( result == JFileChooser.APPROVE_OPTION )
        {
          // Created only on approval; a cancelled dialog leaves UIManager.thread null.
          UIManager.thread = new ExportTxtThread(this, fileChooser);
        }
      }
    }
  }
  
  /**
   * Lets other code set the inherited loading flag directly.
   */
  public void setLoading( boolean loading ) { this.loading = loading; }
  
  /**
   * Assigned in createComponents and left package-private so the table and the export thread can
   * reach it.
   */
  ColumnVisibilityManager exporter;
}
