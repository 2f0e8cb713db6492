/*
 * Renders calendar table cells through the default renderer but always passes false as the
 * selected flag, so cells never draw as selected even though the table has cell selection enabled.
 */
package gts.common.catalog2;

import gts.client.swing.gtable.GTableCellRendererDefault;

import java.awt.Component;

import javax.swing.JTable;

class CalendarCellRenderer extends GTableCellRendererDefault {
  
  final CalendarTable owner;
  
  CalendarCellRenderer(CalendarTable owner, int[] keys) {
    this.owner = owner;
    super (keys);
  }
  
  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int rowIndex, int columnIndex) {
    return super.getTableCellRendererComponent(table, value, false, hasFocus, rowIndex, columnIndex);
  }
  
}
