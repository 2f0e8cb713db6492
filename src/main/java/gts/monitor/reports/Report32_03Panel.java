/*
 * Builds the 32_03 report tab. createComponents creates the popup menu, reads the column names
 * from string 2206 split on "::", sets per-column alignment and sorting, and lets the config fill
 * the popup. It then creates the model and the table. layoutComponents puts the table in a scroll
 * pane at the center, so createComponents must run first.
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

public class Report32_03Panel extends ReportBase
{
  
  private String[] headerNames;
  private int[] columnAlignments;
    
  private GTable table;

  /**
   * Package-visible so the table can show it; the config's createMenusItems fills it.
   */
  JPopupMenu popupMenu;
  
  public Report32_03Panel(MainMonitorPanel monitorPanel, ReportTabbedPanel2 reportTabbedPanel2)
  {
    super(monitorPanel, new BorderLayout(), reportTabbedPanel2);
  }

  @Override
  protected void createComponents()
  {
    super.createComponents();
    
    popupMenu = new GPopupMenu();
    
    headerNames = CommonUtils.normalizeStrings(UIManager.getStrings().get(2206).split("::"));
    // Thirteen entries, one for each column from 0 to 12, the highest index the table's header
    // groups use.
    columnAlignments = new int[]{4, 2, 2, 0, 4, 4, 4, 4, 4, 4, 4, 4, 4};
    
    GTableConfig tableConfig = new Report32_03Config(this);
    tableConfig.setHeaderColumnsNames(headerNames);
    tableConfig.setColumnsAlignment(columnAlignments);
    // Column 0 is the only column that cannot be sorted.
    tableConfig.setColumnsSorting(new boolean[] {false, true, true, true, true, true, true, true, true, true, true, true, true});
    
    // Runs after the popup is created and before the table exists, so the menu is complete by the
    // time any popup trigger can reach it.
    tableConfig.createMenusItems(popupMenu);
    
    GTableModel model = new Report32_03Model(this);
    table = new Report32_03Table(this, "Report_32_03_ReportTable", tableConfig, model); //$NON-NLS-1$
  }

  @Override
  protected void layoutComponents()
  {
    super.layoutComponents();
    add(new GScrollPane(table), BorderLayout.CENTER);
  }

  @Override
  public int getId()
  {
    return 88;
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
  
  public void setLoading(boolean loading)
  {
    // Writes the loading flag inherited from ReportBase.
    this.loading = loading;
  }
  
}
