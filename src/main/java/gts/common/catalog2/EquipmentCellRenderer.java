/*
 * Renders equipment table cells as selected when the table selects the row or when the row's
 * AgroEquipment has its own selected flag set, so checked items stand out.
 */
package gts.common.catalog2;

import gts.client.swing.gtable.GTableCellRendererDefault;
import gts.client.swing.gtable.GTableModel;
import gts.common.agrocache.AgroEquipment;

import java.awt.Component;

import javax.swing.JTable;

class EquipmentCellRenderer extends GTableCellRendererDefault {

  final EquipmentTable table;

  EquipmentCellRenderer(EquipmentTable table, int[] condition) {

    this.table = table;
    super(condition);

  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    Object object = null;
    try {
      // Looks up the row's object in the model's filtered list; an index past the list end leaves
      // object null, and the cell then shows only the table's own selection.
      object = ((GTableModel) table.getModel()).getFilteredDataList().get(row);

    } catch (IndexOutOfBoundsException exception) {
      // ничего не делаем
    }

    return super.getTableCellRendererComponent(table, value,
        isSelected || (object != null && object instanceof AgroEquipment && ((AgroEquipment) object).isSelected()), hasFocus, row,
        column);
  }

}
