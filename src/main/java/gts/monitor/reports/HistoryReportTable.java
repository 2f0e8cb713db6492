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

/**
 * History report table: time filters on columns 11 and 17, a counter on 20 and combo box filters
 * on 1-8, 12 and 13.
 */
class HistoryReportTable
  extends ReportTable4
{
  final HistoryReportPanel owner;
  
  HistoryReportTable(HistoryReportPanel paramHistoryReportPanel, String paramString, GTableConfig paramGTableConfig, GTableModel paramGTableModel)
  {
    this.owner = paramHistoryReportPanel;
    super(paramString, paramGTableConfig, paramGTableModel);
  }
  
  @Override
  protected void initializeColumns()
  {
    super.initializeColumns();
    
    HistoryTimeHeaderRenderer localHistoryTimeHeaderRenderer = new HistoryTimeHeaderRenderer(this);
    
    setHeaderCellRenderer(localHistoryTimeHeaderRenderer, 11);
    setHeaderCellEditor(new HistoryFirstTimeHeaderEditor(this), 11);
    setHeaderCellRenderer(localHistoryTimeHeaderRenderer, 17);
    setHeaderCellEditor(new HistorySecondTimeHeaderEditor(this), 17);
    
    setHeaderCellRenderer(new GTableHeaderCellCounterRenderer(), 20);
    setHeaderCellEditor(new GTableHeaderCellCounterEditor(), 20);
    
    GTableHeaderCellComboBoxRenderer localGTableHeaderCellComboBoxRenderer = new GTableHeaderCellComboBoxRenderer();
    setHeaderCellRenderer(localGTableHeaderCellComboBoxRenderer, 1);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
    setHeaderCellRenderer(localGTableHeaderCellComboBoxRenderer, 2);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
    setHeaderCellRenderer(localGTableHeaderCellComboBoxRenderer, 3);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);
    setHeaderCellRenderer(localGTableHeaderCellComboBoxRenderer, 4);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 4);
    setHeaderCellRenderer(localGTableHeaderCellComboBoxRenderer, 5);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 5);
    setHeaderCellRenderer(localGTableHeaderCellComboBoxRenderer, 6);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 6);
    setHeaderCellRenderer(localGTableHeaderCellComboBoxRenderer, 7);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 7);
    setHeaderCellRenderer(localGTableHeaderCellComboBoxRenderer, 8);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 8);
    setHeaderCellRenderer(localGTableHeaderCellComboBoxRenderer, 12);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 12);
    setHeaderCellRenderer(localGTableHeaderCellComboBoxRenderer, 13);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 13);
  }
  
  @Override
  protected void initializeWidthColumns()
  {
    // Saved widths are read before the base class initializes widths, so a first run can be told
    // apart from a saved layout.
    int[] arrayOfInt = CommonUtils.parseIntArray(UIManager.settings.getString(getName() + "_WidthCols"), ",");
    
    super.initializeWidthColumns();
    // no saved widths yet: start with the company and vehicle columns hidden
    if (arrayOfInt == null)
    {
      setVisibleColumn(false, 3);
      setVisibleColumn(false, 4);
      setVisibleColumn(false, 5);
      setVisibleColumn(false, 6);
      setVisibleColumn(false, 7);
      setVisibleColumn(false, 8);
    }
    RoleSnapshot localRoleSnapshot = this.owner.monitor.getBroker().getSession();
    if (localRoleSnapshot != null)
    {
      // Without the company permission, columns 3 and 4 are hidden and removed from both menus,
      // and the layout is saved so they stay hidden.
      if (!localRoleSnapshot.getFlag("mon_device_info_plus_company", true))
      {
        this.tableConfig.getColumnsInMenu()[3] = false;
        this.tableConfig.getColumnsInMenu()[4] = false;
        this.tableConfig.getColumnsInMenuCopy()[3] = false;
        this.tableConfig.getColumnsInMenuCopy()[4] = false;
        
        setVisibleColumn(false, 3);
        setVisibleColumn(false, 4);
        
        writePropertiesWidthColumns();
      }
      // Without the vehicle permission, columns 5 to 8 are removed the same way; both flags
      // default to allowed.
      if (!localRoleSnapshot.getFlag("mon_device_info_plus_auto", true))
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
  public boolean popupTrigger(MouseEvent paramMouseEvent)
  {
    if (super.popupTrigger(paramMouseEvent))
    {
      this.owner.popupMenu.show(this, paramMouseEvent.getX() + 2, paramMouseEvent.getY() + 2);
      return true;
    }
    return false;
  }
}
