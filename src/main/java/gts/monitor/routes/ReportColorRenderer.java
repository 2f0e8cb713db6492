package gts.monitor.routes;

import gts.client.swing.gtable.GTableCellRendererDefault;
import gts.client.swing.gtable.GTableModel;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Cells of the route report; the arrival and departure deviations (model columns 17 and 20) are
 * written in the panel's minus colour when late and in its plus colour when early.
 */
class ReportColorRenderer extends GTableCellRendererDefault {

  final DeviceInfoTable table;

  ReportColorRenderer(DeviceInfoTable table, int[] columnAlignment) {
    this.table = table;
    super(columnAlignment);
  }

  @Override
  public Component getTableCellRendererComponent(JTable t, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    Component component = super.getTableCellRendererComponent(t, value, isSelected, hasFocus, row, column);
    // Columns can be moved in the view, so the rule is keyed to model columns and not to view
    // positions.
    int modelColumn = t.convertColumnIndexToModel(column);
    // Selected cells keep the selection colours.
    if (!isSelected && (modelColumn == 17 || modelColumn == 20)) {
      Object deviation = null;
      try {
        // A row past the end of the filtered list is caught; the value stays null and the cell
        // keeps its default colour.
        deviation = ((GTableModel)t.getModel()).getValue(((GTableModel)t.getModel()).getFilteredDataList().get(row), modelColumn);
      } catch (IndexOutOfBoundsException ignored) {
      }
      if (deviation instanceof Integer && (Integer)deviation != 0) {
        // Plan minus fact below zero means a late arrival or departure.
        component.setForeground((Integer)deviation < 0 ? this.table.owner.minusColor : this.table.owner.plusColor);
      }
    }
    return component;
  }
}
