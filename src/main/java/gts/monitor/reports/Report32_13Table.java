/*
 * Swing table used by Report32_13Panel. It gives columns 1 to 3 combo-box header cells and joins
 * columns 5–6 and 7–13 under two grouped headers. On a first run with no saved widths, it hides
 * columns 7 to 13, and it shows the panel's popup on a popup trigger.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableColumnGroup;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.UIManager;

import java.awt.event.MouseEvent;

class Report32_13Table extends ReportTable4
{
    
  final Report32_13Panel owner;

  /**
   * The owner is assigned ahead of the super call so that any override the superclass constructor
   * runs already sees it.
   */
  Report32_13Table(Report32_13Panel notif, String tableName, GTableConfig tableConfig, GTableModel tableModel)
  {
    this.owner = notif;
    super(tableName, tableConfig, tableModel);
  }
  
  @Override
  protected void initializeColumns()
  {
    super.initializeColumns();
    
    GTableHeaderCellComboBoxRenderer comboBoxRenderer = new GTableHeaderCellComboBoxRenderer();
    setHeaderCellRenderer(comboBoxRenderer, 1);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
    setHeaderCellRenderer(comboBoxRenderer, 2);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
    setHeaderCellRenderer(comboBoxRenderer, 3);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);
    
    // The grouped headers need the columns created by super.initializeColumns, which is why they
    // are built after that call.
    GTableColumnGroup group = new GTableColumnGroup(657);
    group.add(columnModel.getColumn(5));
    group.add(columnModel.getColumn(6));
    tableHeaderGroupable.addGroup(group);
    
    // The second group's seven columns match the seven columns hidden by default in
    // initializeWidthColumns.
    group = new GTableColumnGroup(2216);
    group.add(columnModel.getColumn(7));
    group.add(columnModel.getColumn(8));
    group.add(columnModel.getColumn(9));
    group.add(columnModel.getColumn(10));
    group.add(columnModel.getColumn(11));
    group.add(columnModel.getColumn(12));
    group.add(columnModel.getColumn(13));    
    tableHeaderGroupable.addGroup(group);    
        
  } // initializeColumns()
  
  @Override
  protected void initializeWidthColumns()
  {
    
    String propertyWidthColumns = getName() + "_WidthCols";
    String s = UIManager.settings.getProperty(propertyWidthColumns);
    // The widths are read from the "Report_32_13_ReportTable_WidthCols" setting; null means
    // nothing has been saved yet.
    int[] values = CommonUtils.parseIntArray(s, ",");

    super.initializeWidthColumns();

    // no saved widths yet: hide the second group by default
    if(values == null)
    {
      setVisibleColumn(false, 7);
      setVisibleColumn(false, 8);
      setVisibleColumn(false, 9);
      setVisibleColumn(false, 10);
      setVisibleColumn(false, 11);
      setVisibleColumn(false, 12);
      setVisibleColumn(false, 13);
    }
    
  } // initializeWidthColumns()  
                                    
  @Override
  public boolean popupTrigger(MouseEvent e)
  {  
    if(super.popupTrigger(e))
    {
      // Uses the owning panel's popup menu, offset by 2 pixels from the click.
      owner.popupMenu.show(this, e.getX() + 2, e.getY() + 2);
      return true;
    }
    else
    {  
      return false;
    }  
  } // popupTrigger()  
  
} // class Report32_13Table
