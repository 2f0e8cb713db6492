/*
 * Editor that hands out one shared ActionCellPanel for every edited cell, first binding it to the
 * cell's value when that is a Device (null otherwise) and to the row and column, so a click runs
 * onClick against that row's device.
 */
package app.monitor;

import gts.client.swing.GCheckBox;
import gts.client.swing.gtable.GTableCellEditorDefault;
import gts.common.device.Device;

import java.awt.Component;

import javax.swing.JTable;

class ButtonCellEditor extends GTableCellEditorDefault {
	protected ActionCellPanel cellComponent;
	protected Object value;
	
	final DeviceSelector owner;
	
	public ButtonCellEditor(DeviceSelector owner, ActionCellPanel cellComponent) {
		
		this.owner = owner;
		
		this.cellComponent = cellComponent;
		super(new GCheckBox());
	}
	
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		if (value instanceof Device) {
			cellComponent.setDevice((Device)value);
		} else {
			cellComponent.setDevice(null);
		}
		cellComponent.setPosition(row, column);
		return cellComponent;
	}
	
	@Override
	public Object getCellEditorValue() {
		return value;
	}
}
