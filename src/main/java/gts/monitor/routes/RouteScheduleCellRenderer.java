/*
 * Paints a route schedule row as selected either when the table selects it or when its
 * RouteRecord's own selected flag is set, so rows ticked in the checkbox column stand out. The row
 * index is looked up directly in the model's filtered data list.
 */
package gts.monitor.routes;

import gts.client.swing.gtable.GTableCellRendererDefault;
import gts.client.swing.gtable.GTableModel;
import gts.common.routes.RouteRecord;

import java.awt.Component;

import javax.swing.JTable;

class RouteScheduleCellRenderer extends GTableCellRendererDefault {
  final RouteScheduleTable owner;

  RouteScheduleCellRenderer(RouteScheduleTable owner, int[] numberColencoding) {
    this.owner = owner;
    super(numberColencoding);
  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    Object data = null;
    try {
      // A row index past the end of the filtered list is swallowed, leaving data null so that only
      // the table's own selection applies.
      data = ((GTableModel) table.getModel()).getFilteredDataList().get(row);
    } catch (IndexOutOfBoundsException e) {
    }
    return super.getTableCellRendererComponent(table,
                                               value,
                                               isSelected || (data != null && data instanceof RouteRecord && ((RouteRecord) data).isSelected()),
                                               hasFocus,
                                               row,
                                               column);
  }
}
