/*
 * Renders table cells through one shared ObjectCellComponent: each call looks up the row's object
 * in the filtered data, keeps it as the current zone when it is a Zone, and colours the component
 * from the model's cell types, treating a checked zone like a selected row.
 */
package gts.monitor.zonelinks;

import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableCellRendererDefault;
import gts.client.swing.gtable.GTableModel;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class CellRenderer extends ObjectCellComponent implements TableCellRenderer {
	final ZoneMonitorPanel owner;

	public CellRenderer(ZoneMonitorPanel owner, ZoneListPanel listPanel) {
		this.owner = owner;
		super(listPanel);
	}
	

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Object obj = ((GTableModel)table.getModel()).getFilteredDataList().get(row);
		// For a non-zone row this.zone keeps the last zone rendered, so that zone's checked state
		// can still drive highlighting.
		if (obj instanceof gts.common.zones.Zone) {
			this.zone = (gts.common.zones.Zone)obj;
		}
		
		// A checked zone gets highlight colours even when its row is not selected; an unselected
		// row with a checked zone gives highlighted = true.
		boolean highlighted = isSelected || this.zone != null && this.zone.isChecked();
		
		if (table instanceof GTable && table.getModel() instanceof GTableModel) {
			setForeground(GTableCellRendererDefault.getCellForegroundByType(((GTableModel)table.getModel()).getCellForegroundType(row, column), highlighted));
			setBackground(GTableCellRendererDefault.getCellBackgroundByType(((GTableModel)table.getModel()).getCellBackgroundType(row, column), highlighted));
		}
		else {
			if (!isSelected) {
				setBackground(table.getBackground());
				setForeground(table.getForeground());
			}
			else {
				setForeground(table.getSelectionForeground());
				setBackground(table.getSelectionBackground());
			}
		}
		
		return this;
	}
}
