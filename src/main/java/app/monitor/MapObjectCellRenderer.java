package app.monitor;

import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableCellRendererDefault;
import gts.client.swing.gtable.GTableModel;
import gts.common.map.MapLinkObject;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Draws the row as selected only when it holds a MapLinkObject, so other rows never show selection
 * highlight.
 */
class MapObjectCellRenderer extends GTableCellRendererDefault {
	final MapObjectTable table;
	
	MapObjectCellRenderer(MapObjectTable table, int[] validColumns) {
		this.table = table;
		super(validColumns);
	}

	public Component getTableCellRendererComponent(JTable _table, Object text, boolean isSelected, boolean hasFocus, int row, int column) {
		GTableModel tableModel = ((GTable)_table).getModel();
		// The row index is used on the filtered list, the one the table shows, not the full data.
		Object item = tableModel.getFilteredDataList().get(row);
		return super.getTableCellRendererComponent(_table, text, isSelected && item != null && item instanceof MapLinkObject, hasFocus, row, column);
	}
}
