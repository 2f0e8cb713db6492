/*
 * Renders zone table cells through the default renderer, but marks a row as selected whenever its
 * zone is checked. Checked zones therefore look highlighted whether or not the table selection
 * includes them.
 */
package gts.monitor.routes;

import gts.client.swing.gtable.GTableCellRendererDefault;
import gts.client.swing.gtable.GTableModel;
import gts.common.routes.RouteZone;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Перерисовка строк, для которых зоны выбраны. 
 */
class RouteTableCellRenderer extends GTableCellRendererDefault {

	RouteTableCellRenderer(RouteTable table, int[] interactionColumns) {
		this.table = table;
		super(interactionColumns);
	}
	
	final RouteTable table;
	
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
		
		Object obj = null;
		
		// A row index past the filtered list leaves obj null, and the cell is then drawn with its
		// plain selection state.
		try{
			obj = ((GTableModel)table.getModel()).getFilteredDataList().get(row);
		} catch(IndexOutOfBoundsException e){
		}

    	return super.getTableCellRendererComponent(table, value, isSelected || (obj != null && obj instanceof RouteZone && ((RouteZone)obj).isChecked()), hasFocus, row, column);
    	
    }
	
}
