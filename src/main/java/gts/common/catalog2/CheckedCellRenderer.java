/*
 * Renders vehicle table cells as selected either when the table row is selected or when the row's
 * CatalogVehicle is checked, so checked rows stay highlighted.
 */
package gts.common.catalog2;

import gts.client.swing.gtable.GTableCellRendererDefault;
import gts.client.swing.gtable.GTableModel;
import gts.common.catalog.CatalogVehicle;

import java.awt.Component;

import javax.swing.JTable;

class CheckedCellRenderer extends GTableCellRendererDefault {
	final VehicleTable table;
	
	CheckedCellRenderer(VehicleTable table, int[] alignments) {
		this.table = table;
		super(alignments);
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row,
			int col) {
		
		Object item = null;
		try {
			// A row past the end of the filtered list leaves item null, and the cell then shows
			// only normal table selection.
			item = ((GTableModel) table.getModel()).getFilteredDataList().get(row);
		} catch (IndexOutOfBoundsException e) {}
		
		return super.getTableCellRendererComponent(table, value, 
						isSelected || (item != null && item instanceof CatalogVehicle && ((CatalogVehicle) item).isSelected()), hasFocus, row, col);
	}
}
