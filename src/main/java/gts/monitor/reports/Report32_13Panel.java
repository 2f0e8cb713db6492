/*
 * Report panel for report 32_13, registered under id 98. createComponents builds a popup menu and
 * a 14-column table configuration from a "::"-separated header string, attaches a
 * Report32_13TableModel, and wraps the resulting Report32_13Table in a scroll pane in
 * layoutComponents. The popup menu field is read by the table when it shows its context menu.
 */
package gts.monitor.reports;

import gts.client.swing.GPopupMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.UIManager;
import app.monitor.MainMonitorPanel;

import java.awt.BorderLayout;

import javax.swing.JPopupMenu;

public class Report32_13Panel extends ReportBase
{
  
  private String[] columnNames;
  private int[] columnAlignments;

  private GTable reportTable;
  
  /**
   * Package-visible so that Report32_13Table can show it on a popup trigger.
   */
  JPopupMenu popupMenu;
  
  public Report32_13Panel(MainMonitorPanel monitor, ReportTabbedPanel2 mainPanel)
  {    
    super(monitor, new BorderLayout(), mainPanel);
  } // Report32_13Panel()    
  
  @Override
  protected void createComponents()
  {
    super.createComponents();
    
    popupMenu = new GPopupMenu();
    
    // The header names come from string-table entry 2214, split on "::" and normalized. The split
    // must yield 14 names to match the alignment and sorting arrays below.
    columnNames = CommonUtils.normalizeStrings(UIManager.getStrings().get(2214).split("::"));
    columnAlignments = new int[] {4, 2, 2, 2, 0, 4, 4, 4, 4, 4, 4, 4, 4, 4};
    
    GTableConfig tableConfig = new ReportTableConfig8(this);
    tableConfig.setHeaderColumnsNames(columnNames);
    tableConfig.setColumnsAlignment(columnAlignments);
    // Column 0 is the only column that cannot be sorted.
    tableConfig.setColumnsSorting(new boolean[] {false, true, true, true, true,
    true, true, true, true, true, true, true, true, true});
    // The menu items are created after names, alignments and sorting are set, so the popup
    // reflects the finished configuration.
    tableConfig.createMenusItems(popupMenu);
    
    GTableModel tableModel = new Report32_13TableModel(this);

    // The name "Report_32_13_ReportTable" also forms the settings key under which the table's
    // column widths are stored.
    reportTable = new Report32_13Table(this, "Report_32_13_ReportTable", tableConfig, tableModel);
    
  } // createComponents()
  
  @Override
  protected void layoutComponents()
  {
    super.layoutComponents();
    add(new GScrollPane(reportTable), BorderLayout.CENTER);
  } // layoutComponents()    
  
  @Override
  public int getId()
  {  
    return 98;
  } // getId()
  
  @Override
  public boolean isReady()
  {  
    // Always reports false.
    return false;
  } // isReady()
  
  @Override
  public GTableModel getTableModel()
  {
    return reportTable.getModel();
  } // getTableModel() 
  
  public void setLoading(boolean value)
  {
	  // Lets code outside the panel set the inherited loading flag directly.
	  loading = value;
  }
} // class Report32_13Panel
