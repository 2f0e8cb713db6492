package gts.common.catalog2;

import gts.client.swing.gtable.GTableModel;

import java.util.List;

/**
 * Model of the tank calibration table: each row is an Object[] of two Integers (sensor value,
 * volume) held in the owner's row list; both cells are editable.
 */
class CalibrationTableModel extends GTableModel {
	final TankPanel owner;

	CalibrationTableModel(TankPanel owner, String[] columnNames, List rows) {
		this.owner = owner;
		super(columnNames, rows);
	}

	@Override
	public Object getValue(Object data, int column) {
		// Rows that are not Object[], and columns outside the row, read as null instead of
		// throwing.
		if (data instanceof Object[] && column >= 0 && column < ((Object[]) data).length) {
			return ((Object[]) data)[column];
		}
		return null;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		return getValue(getFilteredDataList().get(rowIndex), columnIndex);
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return true;
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		Object data = getFilteredDataList().get(rowIndex);
		// A null value leaves the cell as it was; text that is not an integer makes
		// Integer.parseInt throw.
		if (data instanceof Object[] && value != null) {
			// An empty cell stores 0, since TankPanel.getRows reads each cell as an integer.
			String text = value.toString().trim();
			((Object[]) data)[columnIndex] = Integer.valueOf(text.isEmpty() ? 0 : Integer.parseInt(text));
		}
	}
}
