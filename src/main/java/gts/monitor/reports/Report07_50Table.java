/*
 * Builds the 07_50 report table. It groups header columns, puts combo-box editors in chosen header
 * cells, hides columns by default and by session role, and opens the owning panel's popup menu.
 * initializeColumns and initializeWidthColumns override superclass setup hooks and address columns
 * by index in model order, so the model needs at least 42 columns. Role checks read the session
 * from the owner's monitor, and the export menu is rebuilt from the owner's exporter just before
 * each popup.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableColumnGroup;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;

import java.awt.event.MouseEvent;

class Report07_50Table extends ReportTable4
{
  ReportTablePanel2 owner;
  
  Report07_50Table( ReportTablePanel2 owner, String tableName, GTableConfig tableConfig, GTableModel tableModel )
  {
    // owner is set before super(...) so it is already available if the superclass constructor
    // calls the overridden hooks below.
    this.owner = owner;
    super(tableName, tableConfig, tableModel);
  }
  
  @Override
  protected void initializeColumns()
  {
    super.initializeColumns();
    
    // Columns 11 through 31, twenty-one in all, share one group header.
    GTableColumnGroup columnGroup = new GTableColumnGroup(285); 
    columnGroup.add(columnModel.getColumn(11));
    columnGroup.add(columnModel.getColumn(12));
    columnGroup.add(columnModel.getColumn(13));
    columnGroup.add(columnModel.getColumn(14));
    columnGroup.add(columnModel.getColumn(15));
    columnGroup.add(columnModel.getColumn(16));
    columnGroup.add(columnModel.getColumn(17));
    columnGroup.add(columnModel.getColumn(18));
    columnGroup.add(columnModel.getColumn(19));
    columnGroup.add(columnModel.getColumn(20));
    columnGroup.add(columnModel.getColumn(21));
    columnGroup.add(columnModel.getColumn(22));
    columnGroup.add(columnModel.getColumn(23));
    columnGroup.add(columnModel.getColumn(24));
    columnGroup.add(columnModel.getColumn(25));
    columnGroup.add(columnModel.getColumn(26));
    columnGroup.add(columnModel.getColumn(27));
    columnGroup.add(columnModel.getColumn(28));
    columnGroup.add(columnModel.getColumn(29));
    columnGroup.add(columnModel.getColumn(30));
    columnGroup.add(columnModel.getColumn(31));
    tableHeaderGroupable.addGroup(columnGroup);
    
    // Columns 32 through 39, eight in all, form a second group.
    columnGroup = new GTableColumnGroup(1852); 
    columnGroup.add(columnModel.getColumn(32));
    columnGroup.add(columnModel.getColumn(33));
    columnGroup.add(columnModel.getColumn(34));
    columnGroup.add(columnModel.getColumn(35));
    columnGroup.add(columnModel.getColumn(36));
    columnGroup.add(columnModel.getColumn(37));
    columnGroup.add(columnModel.getColumn(38));
    columnGroup.add(columnModel.getColumn(39));
    tableHeaderGroupable.addGroup(columnGroup);
    
    // Columns 40 and 41 form the last group; columns 0 to 10 and any after 41 stay ungrouped.
    columnGroup = new GTableColumnGroup(286); 
    columnGroup.add(columnModel.getColumn(40));
    columnGroup.add(columnModel.getColumn(41));
    tableHeaderGroupable.addGroup(columnGroup);
    
    // One renderer instance serves all combo-box header cells, while each of columns 1 to 9, 33
    // and 36 gets its own editor instance.
    GTableHeaderCellComboBoxRenderer comboRenderer = new GTableHeaderCellComboBoxRenderer();
    setHeaderCellRenderer(comboRenderer, 1);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
    setHeaderCellRenderer(comboRenderer, 2);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
    setHeaderCellRenderer(comboRenderer, 3);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);
    setHeaderCellRenderer(comboRenderer, 4);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 4);
    setHeaderCellRenderer(comboRenderer, 5);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 5);
    setHeaderCellRenderer(comboRenderer, 6);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 6);
    setHeaderCellRenderer(comboRenderer, 7);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 7);
    setHeaderCellRenderer(comboRenderer, 8);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 8);
    setHeaderCellRenderer(comboRenderer, 9);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 9);
    setHeaderCellRenderer(comboRenderer, 33);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 33);
    setHeaderCellRenderer(comboRenderer, 36);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 36);
  }
  
  @Override
  protected void initializeWidthColumns()
  {
    // Read before the superclass call; only whether it is null is used below, to decide whether
    // the default hiding applies.
    int[] columnsWidth = CommonUtils.parseIntArray(UIManager.settings.getString(getName() + "_WidthCols"), ",");
    super.initializeWidthColumns();
    
    // no saved widths yet: hide the optional columns by default
    if( columnsWidth == null )
    {
      setVisibleColumn(false, 3);
      setVisibleColumn(false, 4);
      
      setVisibleColumn(false, 5);
      setVisibleColumn(false, 6);
      setVisibleColumn(false, 7);
      setVisibleColumn(false, 8);
    }
    
    // Role checks run after the defaults, so a false flag hides its columns whatever the saved
    // widths say; with no session, no column is restricted here.
    RoleSnapshot roleSnapshot = owner.monitor.getBroker().getSession();
    if( roleSnapshot != null )
    {
      // A false flag takes columns 3 and 4 out of both column menus as well as hiding them, then
      // saves the width layout at once.
      if( !roleSnapshot.getFlag( "mon_device_info_plus_company", true ) )
      {
        tableConfig.getColumnsInMenu()[3] = false;
        tableConfig.getColumnsInMenu()[4] = false;
        
        tableConfig.getColumnsInMenuCopy()[3] = false;
        tableConfig.getColumnsInMenuCopy()[4] = false;
        
        setVisibleColumn(false, 3);
        setVisibleColumn(false, 4);
        
        writePropertiesWidthColumns();
      }
      
      // Columns 5 to 8 get the same treatment; when both flags are false, the layout is saved
      // twice, once per block.
      if( !roleSnapshot.getFlag( "mon_device_info_plus_auto", true ) )
      {
        tableConfig.getColumnsInMenu()[5] = false;
        tableConfig.getColumnsInMenu()[6] = false;
        tableConfig.getColumnsInMenu()[7] = false;
        tableConfig.getColumnsInMenu()[8] = false;
        
        tableConfig.getColumnsInMenuCopy()[5] = false;
        tableConfig.getColumnsInMenuCopy()[6] = false;
        tableConfig.getColumnsInMenuCopy()[7] = false;
        tableConfig.getColumnsInMenuCopy()[8] = false;
        
        setVisibleColumn(false, 5);
        setVisibleColumn(false, 6);
        setVisibleColumn(false, 7);
        setVisibleColumn(false, 8);
        
        writePropertiesWidthColumns();
      }
    }
  }
  
  @Override
  public boolean popupTrigger( MouseEvent e )
  {
    // Only for an event the superclass treats as a popup trigger: the export menu is rebuilt
    // first, then the popup opens 2 pixels right of and below the click, and true is returned.
    if( super.popupTrigger(e) )
    {
      owner.exporter.rebuildMenu();
      owner.popupMenu.show(this, e.getX()+2, e.getY()+2);
      return true;
    }
    return false;
  }
}
