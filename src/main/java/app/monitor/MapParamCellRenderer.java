/*
 * Renders parameter table cells through the default renderer, looking up each row's item so the
 * selected flag can depend on its type.
 */
package app.monitor;

import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableCellRendererDefault;
import gts.client.swing.gtable.GTableModel;
import gts.common.map.MapLinkObject;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Selection highlight is drawn only on rows that hold a MapLinkObject.
 */
class MapParamCellRenderer extends GTableCellRendererDefault {
	final MapParamTable table;

	MapParamCellRenderer(MapParamTable table, int[] validColumns) {
		this.table = table;
		super(validColumns);
	}

	public Component getTableCellRendererComponent(JTable _table, Object text, boolean isSelected, boolean hasFocus,
			int row, int column) {
		GTableModel tableModel = ((GTable) _table).getModel();
		// The view row indexes the model's filtered data list directly, so the list must line up
		// with the displayed rows.
		Object item = tableModel.getFilteredDataList().get(row);
		return super.getTableCellRendererComponent(_table, text,
				isSelected && item != null && item instanceof MapLinkObject, hasFocus, row, column);
	}
}
