/*
 * Table for the history report that installs per-column header editors and renderers, sets default
 * and role-based column visibility, and opens the owning panel's popup menu. Columns 11 and 17
 * share one time renderer but have separate editors. Column 20 gets a counter, and columns 1 to 8,
 * 12 and 13 get combo-box filters that share one renderer. Column visibility is set after the
 * inherited width setup, so the role checks below override whatever that setup restored.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableHeaderCellCounterEditor;
import gts.client.swing.gtable.GTableHeaderCellCounterRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;

import java.awt.event.MouseEvent;

class HistoryReportTable
  extends ReportTable4
{
  final HistoryReportPanel owner;
  
  HistoryReportTable(HistoryReportPanel owner, String name, GTableConfig config, GTableModel model)
  {
    // owner is assigned before super(), so it is already set while the superclass constructor
    // runs.
    this.owner = owner;
    super(name, config, model);
  }
  
  @Override
  protected void initializeColumns()
  {
    super.initializeColumns();
    
    HistoryTimeHeaderRenderer timeRenderer = new HistoryTimeHeaderRenderer(this);
    
    setHeaderCellRenderer(timeRenderer, 11);
    setHeaderCellEditor(new HistoryFirstTimeHeaderEditor(this), 11);
    setHeaderCellRenderer(timeRenderer, 17);
    setHeaderCellEditor(new HistorySecondTimeHeaderEditor(this), 17);
    
    setHeaderCellRenderer(new GTableHeaderCellCounterRenderer(), 20);
    setHeaderCellEditor(new GTableHeaderCellCounterEditor(), 20);
    
    GTableHeaderCellComboBoxRenderer comboBoxRenderer = new GTableHeaderCellComboBoxRenderer();
    setHeaderCellRenderer(comboBoxRenderer, 1);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
    setHeaderCellRenderer(comboBoxRenderer, 2);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
    setHeaderCellRenderer(comboBoxRenderer, 3);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);
    setHeaderCellRenderer(comboBoxRenderer, 4);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 4);
    setHeaderCellRenderer(comboBoxRenderer, 5);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 5);
    setHeaderCellRenderer(comboBoxRenderer, 6);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 6);
    setHeaderCellRenderer(comboBoxRenderer, 7);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 7);
    setHeaderCellRenderer(comboBoxRenderer, 8);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 8);
    setHeaderCellRenderer(comboBoxRenderer, 12);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 12);
    setHeaderCellRenderer(comboBoxRenderer, 13);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 13);
  }
  
  @Override
  protected void initializeWidthColumns()
  {
    // This is read before the inherited width setup runs, so the check below reflects what was
    // stored on entry. The key is the table name plus "_WidthCols", for example
    // Report_04_1_ReportTable_WidthCols.
    int[] savedWidths = CommonUtils.parseIntArray(UIManager.settings.getString(getName() + "_WidthCols"), ",");
    
    super.initializeWidthColumns();
    // no saved widths yet: start with the company and vehicle columns hidden
    if (savedWidths == null)
    {
      setVisibleColumn(false, 3);
      setVisibleColumn(false, 4);
      setVisibleColumn(false, 5);
      setVisibleColumn(false, 6);
      setVisibleColumn(false, 7);
      setVisibleColumn(false, 8);
    }
    RoleSnapshot session = this.owner.monitor.getBroker().getSession();
    // With no session, no role limits apply and only the defaults above take effect.
    if (session != null)
    {
      // The flag defaults to true, so a role without it keeps company columns 3 and 4. When the
      // flag is false, those columns are dropped from both column menus and hidden, and the widths
      // are saved so they stay hidden.
      if (!session.getFlag("mon_device_info_plus_company", true))
      {
        this.tableConfig.getColumnsInMenu()[3] = false;
        this.tableConfig.getColumnsInMenu()[4] = false;
        this.tableConfig.getColumnsInMenuCopy()[3] = false;
        this.tableConfig.getColumnsInMenuCopy()[4] = false;
        
        setVisibleColumn(false, 3);
        setVisibleColumn(false, 4);
        
        writePropertiesWidthColumns();
      }
      // The same steps apply to columns 5 to 8, which this flag keeps or removes independently of
      // the company columns.
      if (!session.getFlag("mon_device_info_plus_auto", true))
      {
        this.tableConfig.getColumnsInMenu()[5] = false;
        this.tableConfig.getColumnsInMenu()[6] = false;
        this.tableConfig.getColumnsInMenu()[7] = false;
        this.tableConfig.getColumnsInMenu()[8] = false;
        this.tableConfig.getColumnsInMenuCopy()[5] = false;
        this.tableConfig.getColumnsInMenuCopy()[6] = false;
        this.tableConfig.getColumnsInMenuCopy()[7] = false;
        this.tableConfig.getColumnsInMenuCopy()[8] = false;
        
        setVisibleColumn(false, 5);
        setVisibleColumn(false, 6);
        setVisibleColumn(false, 7);
        setVisibleColumn(false, 8);
        
        writePropertiesWidthColumns();
      }
    }
  }
  
  @Override
  public boolean popupTrigger(MouseEvent e)
  {
    if (super.popupTrigger(e))
    {
      // The menu opens 2 pixels right of and below the click; for example, a click at (100, 40)
      // shows it at (102, 42).
      this.owner.popupMenu.show(this, e.getX() + 2, e.getY() + 2);
      return true;
    }
    return false;
  }
}
