/*
 * Renders sensor table cells, shading each background by the row's kind and the cell's
 * editability. When the panel has a user combo box, it highlights the per-user notification
 * columns 10, 11, 17 and 18 in green.
 */
package gts.common.catalog2;

import gts.client.swing.gtable.GTableCellRendererDefault;
import gts.client.swing.gtable.GTableModel;
import gts.common.device.DeviceSensor;

import java.awt.Component;

import javax.swing.JTable;

@SuppressWarnings("all")
class SensorCellRenderer extends GTableCellRendererDefault {
	final DeviceSensorsEditDialogPanel owner;

	public SensorCellRenderer(DeviceSensorsEditDialogPanel owner, int[] alignColumns) {
		this.owner = owner;
		super(alignColumns);
	}

	public SensorCellRenderer(DeviceSensorsEditDialogPanel owner) {
		super();
		this.owner = owner;
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int column)
	{
		Component c;
		// With a GTableModel, a selected cell is drawn as selected only if it is editable, so
		// read-only cells in a selected row keep their shading.
		if (isSelected && table.getModel() instanceof GTableModel) {
			isSelected = table.getModel().isCellEditable(row, column);
		}
		// Columns 2, 12 and 19 use the seven-argument superclass call when read-only; every other
		// cell uses the standard call.
		if (column != 2 && column != 12 && column != 19 || table.getModel().isCellEditable(row, column)) {
			c = super.getTableCellRendererComponent(
				table, value, isSelected, hasFocus, row, column);
		}
		else {
			c = super.getTableCellRendererComponent(
				table, value, isSelected, hasFocus, row, column, true);
		}
		if (!isSelected) {
			// The view row index is used directly as the index into sensorRows.
			DeviceSensor dsensor = (DeviceSensor) owner.sensorRows.get(row);
			if (dsensor != null) {
				// Numbered rows, and any row from column 4 on, get the editable or read-only
				// shade. Columns 0 to 3 of unnumbered rows get shade 1.
				if (dsensor.internalNumber > 0 || column >= 4) {
					if (!table.getModel().isCellEditable(row, column)) {
						c.setBackground(CELL_BACKGROUBD_2);
					} else {
						c.setBackground(CELL_BACKGROUBD_0);
					}
				} else {
					c.setBackground(CELL_BACKGROUBD_1);
				}
			}
			// This overrides the shading above; the selected branch uses the darker green.
			if (owner.userComboBox != null && (
				column == 10 || column == 11|| column == 17 || column == 18))
			{
				c.setBackground(CELL_BACKGROUBD_GREEN);
			}
		} else {
			if (owner.userComboBox != null && (
				column == 10 || column == 11|| column == 17 || column == 18))
			{
				c.setBackground(CELL_BACKGROUBD_GREEN_SEL);
			}
		}
		return c;
	}
}
