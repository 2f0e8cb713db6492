/*
 * Supplies one shared TrackerStatusPanel as the editor for every table cell, loading it with the
 * cell's Device and position each time editing starts.
 */
package app.monitor;

import gts.client.swing.GCheckBox;
import gts.client.swing.gtable.GTableCellEditorDefault;
import gts.common.device.Device;

import java.awt.Component;

import javax.swing.JTable;

class DeviceCellEditor extends GTableCellEditorDefault {
	protected TrackerStatusPanel editor;

	protected Object editValue;

	final DeviceSelector owner;

	public DeviceCellEditor(DeviceSelector owner, TrackerStatusPanel editor) {
		this.owner = owner;
		this.editor = editor;
		super(new GCheckBox());
	}

	/**
	 * Any non-Device value sets the device to null, so the panel never keeps the previous cell's
	 * device.
	 */
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
			int row, int column) {
		if (value instanceof Device) {
			editor.setDevice((Device) value);
		} else {
			editor.setDevice(null);
		}
		editor.setPosition(row, column);
		return editor;
	}

	public Object getCellEditorValue() {
		return editValue;
	}

	public TrackerStatusPanel getEditor() {
		return editor;
	}
}
