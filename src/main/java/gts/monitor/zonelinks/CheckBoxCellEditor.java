/*
 * Edits a cell with a GCheckBox-based editor but gives Swing the shared ObjectCellComponent, after
 * pointing it at the row's zone and colouring it the same way CellRenderer does, so edited and
 * rendered cells look alike.
 */
package gts.monitor.zonelinks;

import gts.client.swing.GCheckBox;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableCellEditorDefault;
import gts.client.swing.gtable.GTableCellRendererDefault;
import gts.client.swing.gtable.GTableModel;

import java.awt.Component;

import javax.swing.JTable;

class CheckBoxCellEditor extends GTableCellEditorDefault {
	/**
	 * Shared component passed in by the caller; every edit reconfigures and returns this same
	 * instance.
	 */
	protected ObjectCellComponent cellComponent;
	final ZoneMonitorPanel owner;
	
	
	public CheckBoxCellEditor(ZoneMonitorPanel owner, ObjectCellComponent cellComponent) {
		this.owner = owner;
		super(new GCheckBox());
		this.cellComponent = cellComponent;
	}
	

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		Object obj = ((GTableModel)table.getModel()).getFilteredDataList().get(row);
		
		if (obj instanceof gts.common.zones.Zone) {
			cellComponent.setSelection((GTable)table, owner.profile, (gts.common.zones.Zone)obj);
		}
		else {
			// Non-zone rows pass nulls for table, profile and zone, unlike CellRenderer, which
			// keeps the last zone it saw.
			cellComponent.setSelection(null, null, null);
		}
		
		// Highlighting follows whatever zone the component holds after setSelection: selected or
		// checked, as in CellRenderer.
		boolean highlighted = isSelected || cellComponent.getZone() != null && cellComponent.getZone().isChecked();
		
		if (table instanceof GTable && table.getModel() instanceof GTableModel) {
			cellComponent.setForeground(GTableCellRendererDefault.getCellForegroundByType(((GTableModel)table.getModel()).getCellForegroundType(row, column), highlighted));
			cellComponent.setBackground(GTableCellRendererDefault.getCellBackgroundByType(((GTableModel)table.getModel()).getCellBackgroundType(row, column), highlighted));
		}
		else {
			if (!isSelected) {
				cellComponent.setBackground(table.getBackground());
				cellComponent.setForeground(table.getForeground());
			}
			else {
				cellComponent.setForeground(table.getSelectionForeground());
				cellComponent.setBackground(table.getSelectionBackground());
			}
		}
		
		return cellComponent;
	}
}
