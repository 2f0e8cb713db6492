/*
 * Read-only table model for the available-controllers list: column 0 shows a one-based row number,
 * column 1 the controller id and column 2 its name.
 */
package gts.useraccess;

import gts.client.swing.gtable.GTableModel;
import gts.common.config.ExtendedController;

import java.util.ArrayList;

class ControllerListModel extends GTableModel {

  public ControllerListModel(WorkGroupsPanel owner, String[] columnNames) {
    this.owner = owner;
    super(columnNames, new ArrayList<Object>());
  }

  final WorkGroupsPanel owner;

  @Override
  public Object getValue(Object dataObject, int column) {
    Object value = null;

    // A row object that is not an ExtendedController, or any column past 2, yields null, which
    // getValueAt turns into an empty string.
    if (dataObject != null && dataObject instanceof ExtendedController) {
      ExtendedController controller = ((ExtendedController) dataObject);
      switch (column) {
        case 1:
          value = controller.id;
          break;
        case 2:
          value = controller.name;
          break;
        default:
          // other columns have no value
      }
    }
    return value;
  }

  @Override
  public boolean isCellEditable(int rowIndex, int columnIndex) {
    return false;
  }

  @Override
  public Object getValueAt(int row, int column) {
    Object value = null;
    // A row outside the filtered list is swallowed so that the row number and empty cells still
    // render.
    try {
      value = getValue(getFilteredDataList().get(row), column);
    } catch (IndexOutOfBoundsException e) {
    }
    if (column == 0) {
      // The row number comes from the row index, not the data, so row 4 shows "5" even when that
      // row has no item.
      value = String.valueOf(row + 1);
    }
    return value != null ? value : "";
  }
}
