/*
 * Draws zone table cells as selected when the table selects the row or when the Zone at that row
 * of the model's filtered list is itself marked selected.
 */
package gts.monitor.zonelinks;

import gts.client.swing.gtable.GTableCellRendererDefault;
import gts.client.swing.gtable.GTableModel;
import gts.common.zones.Zone;

import java.awt.Component;

import javax.swing.JTable;

class ZoneCellRenderer2 extends GTableCellRendererDefault {
	
    final MonitorTablePanel table;
	

	ZoneCellRenderer2(MonitorTablePanel table, int[] columnAlignments) {
        this.table = table;
        super(columnAlignments);
    }

    	
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Object data = null;

		try {
			// The row index is used directly on the filtered list. When it is out of range, data
			// stays null and only the table's own selection counts.
			data = ((GTableModel)table.getModel()).getFilteredDataList().get(row);
		} catch (IndexOutOfBoundsException e) { }
				
		return super.getTableCellRendererComponent(table, value, isSelected || (data!=null && data instanceof Zone && ((Zone)data).isSelected()), hasFocus, row, column);
	}

	
}
