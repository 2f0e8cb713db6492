/*
 * Renderer counterpart of the button editor: every cell is painted by the same ActionCellPanel,
 * rebound before each call to the cell's Device value (null for other values) and to its row and
 * column.
 */
package app.monitor;

import gts.common.device.Device;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class ButtonCellRenderer implements TableCellRenderer {
	protected ActionCellPanel cellComponent;
	
	final DeviceSelector owner;
	
	public ButtonCellRenderer(DeviceSelector owner, ActionCellPanel cellComponent) {
		this.owner = owner;
		
		this.cellComponent = cellComponent;
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		if (value instanceof Device) {
			cellComponent.setDevice((Device)value);
		} else {
			cellComponent.setDevice(null);
		}
		cellComponent.setPosition(row, column);
		return cellComponent;
	}	
}
