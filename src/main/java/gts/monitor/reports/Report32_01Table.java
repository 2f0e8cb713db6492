/*
 * Sets up the table of the 32_01 report panel. After the base column setup, the header cell of
 * column 1 gets a combo box renderer and editor, and columns 3–4 and 5–11 go under two header
 * groups. When no stored width list exists, the second group starts hidden. A popup trigger opens
 * the panel's popupMenu, which the panel creates before this table.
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

class Report32_01Table extends ReportTable4
{
  
  final Report32_01Panel owner;
 

  Report32_01Table(Report32_01Panel owner, String name, GTableConfig tableConfig, GTableModel model)
  {
    // Set before super() so that any override the superclass constructor calls already finds owner
    // assigned.
    this.owner = owner;
    super(name, tableConfig, model);
  }
  
  @Override
  protected void initializeColumns()
  {
    super.initializeColumns();
    
    setHeaderCellRenderer(new GTableHeaderCellComboBoxRenderer(), 1);
    setHeaderCellEditor  (new GTableHeaderCellComboBoxEditor(),   1);
    
    GTableColumnGroup tableColumnGroup;
    
    
    // Groups hold column-model indexes, so adding or moving a column in the model changes which
    // columns each group spans.
    tableColumnGroup = new GTableColumnGroup(657);
    tableColumnGroup.add(columnModel.getColumn(3));
    tableColumnGroup.add(columnModel.getColumn(4));
    tableHeaderGroupable.addGroup(tableColumnGroup);
    
    // The second group covers index 5 through 11, matching the twelve-entry alignment and sorting
    // arrays the panel passes in.
    tableColumnGroup = new GTableColumnGroup(2216);
    tableColumnGroup.add(columnModel.getColumn(5));
    tableColumnGroup.add(columnModel.getColumn(6));
    tableColumnGroup.add(columnModel.getColumn(7));
    tableColumnGroup.add(columnModel.getColumn(8));
    tableColumnGroup.add(columnModel.getColumn(9));
    tableColumnGroup.add(columnModel.getColumn(10));
    tableColumnGroup.add(columnModel.getColumn(11));
    tableHeaderGroupable.addGroup(tableColumnGroup);
  }
  
  @Override
  protected void initializeWidthColumns()
  {
    // Read before the superclass call; a null result from parseIntArray is taken to mean that no
    // stored layout exists for this table name.
    int[] widthCols = CommonUtils.parseIntArray(UIManager.settings.getString(getName() + "_WidthCols"), ",");
    
    super.initializeWidthColumns();
    
    // With no stored layout, columns 5 to 11 start hidden; with a stored list, visibility stays as
    // the superclass left it.
    if(widthCols == null)
    {
      setVisibleColumn(false, 5);   
      setVisibleColumn(false, 6);  
      setVisibleColumn(false, 7);
      setVisibleColumn(false, 8);
      setVisibleColumn(false, 9);
      setVisibleColumn(false, 10);
      setVisibleColumn(false, 11);  
    }
  }
  
  @Override
  public boolean popupTrigger(MouseEvent e)
  {
    if (super.popupTrigger(e)) 
    {
      // The menu opens 2 pixels right of and below the click; returning true tells the caller the
      // event was handled.
      owner.popupMenu.show(this, e.getX()+2, e.getY()+2);
      return true;
    }
    return false;
  }
}
