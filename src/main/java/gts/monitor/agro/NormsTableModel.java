/*
 * Table model over Object[] rows of sensor norms for the order edit dialog. Slot 0 holds the
 * CatalogSensor whose name, unit and off-state name fill columns 0, 2 and 3. Slot 1 holds the
 * Double norm for column 1, and slot 5 a Byte control key shown in column 7 through the dialog's
 * controlItemsMap. Other columns from 4 up map to the Boolean in slot columnIndex - 2. setValueAt
 * writes edits back into the same slots.
 */
package gts.monitor.agro;

import gts.client.swing.gcombo.GComboBoxItem;
import gts.client.swing.gtable.GTableModel;
import gts.common.catalog.CatalogSensor;

class NormsTableModel extends GTableModel {
	
	final AgroOrderEditPanel dialog;
	
	public NormsTableModel(final AgroOrderEditPanel dialog, final String[] columns) {
		this.dialog = dialog;
		super(columns);
	}

	/**
	 * Example: for the row {sensor, 12.5, true, false, null, (byte) 2}, column 4 gives true,
	 * column 5 false, column 6 false because its slot is null, and column 7 the control item for
	 * key 2.
	 */
	public Object getValue(Object dataRow, int columnIndex) {
		Object val = null;
		if (dataRow != null && dataRow instanceof Object[]) {
			final CatalogSensor sensor = ((((Object[]) dataRow).length > 0) && (((Object[]) dataRow)[0] != null) && 
					(((Object[]) dataRow)[0] instanceof CatalogSensor))? (CatalogSensor) (((Object[]) dataRow)[0]) : null;
			switch (columnIndex) {
			case 0:
				val = (sensor != null)? sensor.name : "";
				break;
			case 1:
				// A missing or non-Double norm shows as Integer 0 rather than a blank cell.
				val = (((Object[]) dataRow).length > 1) && (((Object[]) dataRow)[1] != null) && 
					(((Object[]) dataRow)[1] instanceof Double)? (((Object[]) dataRow)[1]) : Integer.valueOf(0);
				break;
			case 2:
				val = (sensor != null)? sensor.unitName : "";
				break;
			case 3:
				val = (sensor != null)? sensor.nameOff : "";
				break;
			case 7:
				if (((((Object[]) dataRow).length > 4) && (((Object[]) dataRow)[5] != null) && (((Object[]) dataRow)[5] instanceof Byte))) {
					val = dialog.controlItemsMap.get(((Byte) ((Object[]) dataRow)[5]).intValue());
				}
				break;
			default:
				val = (((Object[]) dataRow).length > columnIndex - 2) && (((Object[]) dataRow)[columnIndex - 2] != null) && 
					(((Object[]) dataRow)[columnIndex - 2] instanceof Boolean)? (((Object[]) dataRow)[columnIndex - 2]) : Boolean.valueOf(false);
				break;
			}
		}
		return val;
	}

	/**
	 * An out-of-range row or a null value shows as "".
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object val = null;
		try {
			val = getValue(getFilteredDataList().get(rowIndex), columnIndex);
		} catch (IndexOutOfBoundsException ex) {
			val = null;
		}
		val = (val != null)? val : "";
		return val;
	}

	/**
	 * The sensor name, norm unit and off-state name columns are read-only.
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return (columnIndex == 1) || (columnIndex >= 4);
	}

	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		Object row = null;
		try {
			row = getFilteredDataList().get(rowIndex);
		} catch (IndexOutOfBoundsException ex) {
			row = null;
		}
		if (row != null && row instanceof Object[]) {
			// Column 1 parses the edited value's text as a Double. Column 7 stores the combo
			// item's key narrowed to a byte, or 0 when the key is not an Integer. Other Boolean
			// columns write to slot columnIndex - 2, the slot getValue reads.
			if (columnIndex == 1) {
				((Object[]) row)[1] = Double.valueOf(value.toString());
			} else if (columnIndex == 7 && value instanceof GComboBoxItem) {
				((Object[]) row)[5] = (((GComboBoxItem) value).getKey() instanceof Integer)? 
						Byte.valueOf(((Integer) ((GComboBoxItem) value).getKey()).byteValue()) : Byte.valueOf((byte) 0);
			} else if (columnIndex >= 4 && value instanceof Boolean) {
				((Object[]) row)[columnIndex - 2] = value;
			}
		}
	}

}
