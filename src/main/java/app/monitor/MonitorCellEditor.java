/*
 * Editor for the monitor table that picks a component by the row's item in the filtered list: a
 * device row gets the check box editor in column 0, highlighted when the device counts as
 * selected, and no editor elsewhere; a group row reuses one lazily built DeviceGroupCell bound to
 * the group id, cell text, row and column.
 */
package app.monitor;

import gts.client.swing.GCheckBox;
import gts.client.swing.gtable.GTableCellEditorDefault;
import gts.client.swing.gtable.GTableModel;
import gts.common.device.Device;
import gts.common.device.DeviceGroup;

import java.awt.Component;
import java.util.Hashtable;

import javax.swing.JTable;

class MonitorCellEditor extends GTableCellEditorDefault {
	private DeviceGroupCell editorPanel;
	
	final DeviceSelector owner;
	
	public MonitorCellEditor(DeviceSelector owner, GCheckBox checkBox) {
		
		this.owner = owner;
		super(checkBox);
	}
	
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		Component component = null;
		
		Object item = ((GTableModel)table.getModel()).getFilteredDataList().get(row);
		boolean contains = false;
		if (item instanceof Device) {
			// In modes 0 and 2 a device is selected when its id is in the selection map (key -1
			// while the dialog is open); in mode 1 only the monitor's selected device is.
			if (((owner.currentMode == 0 || owner.currentMode == 2) && ((Hashtable)owner.selectionByMode.get(owner.dialogOpen ? -1 : owner.currentMode)).get(((Device)item).getId()) != null) ||
				(owner.currentMode == 1 && (owner.monitor.getSelectedDevice() != null && owner.monitor.getSelectedDevice().equals(item)))) {
				contains = true;
			}
			
			if (column == 0) {
				component = super.getTableCellEditorComponent(table, value, contains, row, column);
			} else {
				component = null;
			}		
		} else if (item instanceof DeviceGroup) {
			if (editorPanel == null) {
				editorPanel = new DeviceGroupCell(owner);
			}
			editorPanel.bind(((DeviceGroup)item).getId(), value.toString(), row, column);
			
			component = editorPanel;
		}
		
		return component;
	}
}
