/*
 * Table model listing the work types of the group selected in the owner's work group tree. Column
 * 0 is the selected flag, column 1 the row number and column 2 the name. Only column 0 can be
 * edited. With the shift state set, editing it applies the value to a whole range of rows.
 * fireTableDataChanged reloads the list from the tree selection each time it is called.
 */
package gts.common.catalog2;

import gts.client.swing.gtable.GTableModel;
import gts.common.agrocache.AgroWorkType;

import java.util.ArrayList;
import java.util.List;

import javax.swing.UIManager;

class CatalogTableModel extends GTableModel {
  
  final AgroWorkGroupsTypesPanel owner;
  
  public CatalogTableModel(AgroWorkGroupsTypesPanel owner, String[] columnNames, List<?> listData) {
    this.owner = owner;
    super(columnNames, listData);
  }
  
  @Override
  public Object getValue(Object x, int columnIndex) {
      Object value = null;
    // Rows that are not AgroWorkType objects give null in every column.
    if ( x != null && x instanceof AgroWorkType ) {
      AgroWorkType item = (AgroWorkType)x;
      switch( columnIndex ) {
        case 0 : value = item.isSelected(); break;  // activated     
        case 1 : value = item; break;  // row number
        case 2 : value = item.name; break; // name
      }
    }
    return value;
  }
  
  @Override
  public Object getValueAt(int rowIndex, int columnIndex) {
    Object value = null;
    try {
      // A row index outside the filtered list is ignored and shows as an empty string.
      value = getValue(getFilteredDataList().get(rowIndex), columnIndex);
    } catch (IndexOutOfBoundsException e) { }
    // row count
    if ( value != null )
      switch( columnIndex ) {
        // Column 1 shows the 1-based position in the filtered list, so row 0 shows 1. This happens
        // only for rows that hold a work type.
        case 1 : value = rowIndex + 1; break;
      }
    return ( value == null ) ? "" : value;
  }
  
  @Override
  public boolean isCellEditable(int rowIndex, int columnIndex) {
    return columnIndex == 0;
  }
  
  @Override
  public void setValueAt(Object value, int rowIndex, int columnIndex) {
    // A single toggle changes the data of the selected row, not necessarily the row at rowIndex.
    // Nothing happens when no work type row is selected.
    Object dataSelected = getDataSelectedRow();
      if ( value == null || dataSelected == null || !(dataSelected instanceof AgroWorkType) ) return;
      // shift activated
      if ( columnIndex == 0 && value instanceof Boolean ) {
         int prevPos = getIndexSelectedRowPrev();
         // When the shift state is 1 and a previous row is known, every row from the previous row
         // to rowIndex, in either direction, gets the value. The range is clipped to the list
         // length. Example: previous row 2 and rowIndex 5 set rows 2, 3, 4 and 5.
         if ( UIManager.getInt("PRESSED_STATE_VK_SHIFT") == 1 && prevPos >= 0 ) {
                 Object[] items = getFilteredDataList().toArray();
                 for(int index = Math.min(prevPos, rowIndex); index <= Math.max(prevPos, rowIndex) && index < items.length; index++) {
                         AgroWorkType x = (AgroWorkType)items[index];
                         x.setSelected((Boolean)value); 
                 }
         } else {
                 AgroWorkType x = (AgroWorkType)dataSelected;
                 x.setSelected((Boolean)value); 
         }
      }
  }
  
  @Override
  public void fireTableDataChanged() {
        List<AgroWorkType> list = null;
    // When no WorkGroupTreeNode is selected, the table is refilled with an empty list.
    Object cmp = owner.workGroupTree.getLastSelectedPathComponent();
    if ( cmp != null && cmp instanceof WorkGroupTreeNode ) {
      list = ((WorkGroupData)((WorkGroupTreeNode)cmp).data).getGroup().getWorkTypes();
    } else list = new ArrayList<AgroWorkType>();
    fireTableDataChanged(list);
  }
  
}
