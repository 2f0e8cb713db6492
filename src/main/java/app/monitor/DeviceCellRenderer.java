/*
 * Renders device table cells, taking selection from DeviceSelector state instead of Swing's
 * isSelected, and leaves the row's Device in currentDevice for DeviceCellLabel to paint.
 */
package app.monitor;

import gts.client.swing.gtable.GTableCellLabel;
import gts.client.swing.gtable.GTableCellRendererDefault;
import gts.client.swing.gtable.GTableModel;
import gts.common.device.Device;

import java.awt.Component;
import java.util.Hashtable;

import javax.swing.JTable;

class DeviceCellRenderer extends GTableCellRendererDefault {
	Device currentDevice;
	final DeviceSelector owner;

	public DeviceCellRenderer(DeviceSelector owner, int[] validColumns) {
		this.owner = owner;
		super(validColumns);
	}

	protected GTableCellLabel createCellLabel() {
		return new DeviceCellLabel(this);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		GTableModel tableModel = (GTableModel) table.getModel();
		// The view row is used directly as an index into the filtered data list.
		Object item = tableModel.getFilteredDataList().get(row);

		currentDevice = (item != null && item instanceof Device) ? (Device) item : null;
		boolean selected = false;
		// Modes 0 and 2 mark a device selected when its id is a key in selectionByMode's table for
		// the current mode, or for key -1 while dialogOpen; mode 1 matches the monitor's selected
		// device.
		if (currentDevice != null
				&& (((owner.currentMode == 0 || owner.currentMode == 2)
						&& (((Hashtable) owner.selectionByMode
								.get(owner.dialogOpen ? -1 : owner.currentMode))
										.get(currentDevice.getId()) != null)) || (owner.currentMode == 1
												&& owner.monitor.getSelectedDevice() != null
												&& owner.monitor.getSelectedDevice().equals(item)))) {
			selected = true;
		}
		return super.getTableCellRendererComponent(table, value, selected, hasFocus, row, column);
	}
}
