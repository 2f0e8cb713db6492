/*
 * Renderer for the monitor table mirroring the editor: rows map to items of the model's filtered
 * list, device rows use the default renderer with a highlight flag when the device counts as
 * selected, and group rows share one lazily built DeviceGroupCell rebound for each cell.
 */
package app.monitor;

import gts.client.swing.gtable.GTableCellRendererDefault;
import gts.client.swing.gtable.GTableModel;
import gts.common.device.Device;
import gts.common.device.DeviceGroup;

import java.awt.Component;
import java.util.Hashtable;

import javax.swing.JTable;

class MonitorCellRenderer extends GTableCellRendererDefault {
	private DeviceGroupCell rendererPanel;
	
	final DeviceSelector owner;
	
	public MonitorCellRenderer(DeviceSelector owner) {
		
		this.owner = owner;
		super();
	}
	
	public MonitorCellRenderer(DeviceSelector owner, int[] columns) {
		super(columns);
		
		this.owner = owner;
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Component component = null;
		
		// A row beyond the filtered list, or any row while the list is empty, gives a null item
		// and so a null component.
		Object item = (((GTableModel)table.getModel()).getFilteredDataList().isEmpty() || row >= ((GTableModel)table.getModel()).getFilteredDataList().size()) ? null : ((GTableModel)table.getModel()).getFilteredDataList().get(row);
		boolean contains = false;
		if (item != null) {
			if (item instanceof Device) {
				if (((owner.currentMode == 0 || owner.currentMode == 2) && ((Hashtable)owner.selectionByMode.get(owner.dialogOpen ? -1 : owner.currentMode)).get(((Device)item).getId()) != null) ||
					(owner.currentMode == 1 && (owner.monitor.getSelectedDevice() != null && owner.monitor.getSelectedDevice().equals(item)))) {
					contains = true;
				}
				// The last argument passed to the base renderer is false for column 0 and true for
				// every other column.
				if (column == 0) {
					component = getTableCellRendererComponent(table, value, contains, hasFocus, row, column, false);
				} else {
					component = getTableCellRendererComponent(table, value, contains, hasFocus, row, column, true);
				}
			} else if (item instanceof DeviceGroup) {
				if (rendererPanel == null) {
					rendererPanel = new DeviceGroupCell(owner);
				}
				rendererPanel.bind(((DeviceGroup)item).getId(), value.toString(), row, column);
				component = rendererPanel;
			}	
		}
		return component;
	}
}
