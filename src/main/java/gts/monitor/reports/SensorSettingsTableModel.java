package gts.monitor.reports;

import gts.client.swing.gtable.GTableModel;
import gts.common.device.DeviceSensor;

import java.awt.Color;

/**
 * Sensor list of report 17-19. Each row is Object[]{DeviceSensor, shown flag, colour}; boolean
 * sensors carry null for both, so they can be neither shown on the charts nor recoloured.
 */
class SensorSettingsTableModel extends GTableModel {
	/**
	 * Owner panel whose settings are saved and whose charts are redrawn after each edit.
	 */
	final Report17To19Panel panel;

	SensorSettingsTableModel(Report17To19Panel panel, String[] columnNames) {
		this.panel = panel;
		super(columnNames);
	}

	/**
	 * Columns: 0 shown flag, 1 colour, 2 sensor name, 3 unit, 4 and 5 the low and high bounds of
	 * the sensor's interval (blank for boolean sensors).
	 */
	@Override
	public Object getValue(Object data, int column) {
		// Rows that are not an Object[] starting with a DeviceSensor give null, which getValueAt
		// shows as an empty cell.
		if (data == null || !(data instanceof Object[]) || !(((Object[]) data)[0] instanceof DeviceSensor)) {
			return null;
		}
		Object[] row = (Object[]) data;
		DeviceSensor sensor = (DeviceSensor) row[0];
		switch (column) {
			case 0: return row[1];
			case 1: return row[2];
			case 2: return sensor.name;
			case 3: return sensor.unitName;
			case 4: return sensor.isBool ? null : sensor.intervalLow;
			case 5: return sensor.isBool ? null : sensor.intervalHigh;
		}
		return null;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object object = null;
		try {
			// A row index past the filtered list gives an empty string instead of an exception.
			object = getValue(getFilteredDataList().get(rowIndex), columnIndex);
		} catch (IndexOutOfBoundsException ignore) {
		}
		return object != null ? object : "";
	}

	/**
	 * Only the flag and colour of non-boolean sensors can be edited.
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if (columnIndex != 0 && columnIndex != 1) {
			return false;
		}
		try {
			Object data = getFilteredDataList().get(rowIndex);
			// A null shown flag marks a boolean sensor, whose cells cannot be edited.
			return data instanceof Object[] && ((Object[]) data)[1] != null;
		} catch (IndexOutOfBoundsException e) {
			return false;
		}
	}

	/**
	 * Stores the new flag or colour in the row, keeps it in the settings and redraws the charts.
	 */
	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		Object data = null;
		try {
			data = getFilteredDataList().get(rowIndex);
		} catch (IndexOutOfBoundsException ignore) {
		}
		// Out-of-range rows and boolean sensors are ignored.
		if (!(data instanceof Object[]) || ((Object[]) data)[1] == null) {
			return;
		}
		// A value of the wrong type for its column leaves the row, the settings and the charts
		// untouched.
		if (columnIndex == 0 && value instanceof Boolean) {
			((Object[]) data)[1] = value;
		} else if (columnIndex == 1 && value instanceof Color) {
			((Object[]) data)[2] = value;
		} else {
			return;
		}
		// The settings are saved before the row repaints and the charts are rebuilt. The chart
		// selection is restored last.
		panel.saveSelections();
		fireTableRowsUpdated(rowIndex, rowIndex);
		panel.refreshCharts();
		panel.selectChartIndex();
	}
}
