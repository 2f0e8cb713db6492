/*
 * Draws zone table cells through GTableCellRendererDefault and passes the selected flag as true
 * for any row whose object in the model's filtered list is a checked Zone, so checked rows look
 * the same as selected ones.
 */
package gts.monitor.zonelinks;

import gts.client.swing.gtable.GTableCellRendererDefault;
import gts.client.swing.gtable.GTableModel;
import gts.common.zones.Zone;

import java.awt.Component;

import javax.swing.JTable;

class ZoneCellRenderer extends GTableCellRendererDefault
	{
	
	ZoneCellRenderer(ZoneTable zoneTable, int[] columnMinWidthMaxWidth)
		{
		super(columnMinWidthMaxWidth);
		}
	
	//=========================================================================================
	
	public Component getTableCellRendererComponent(JTable jTable, Object value, boolean isSelected, boolean focus, int row, int column)
		{
		GTableModel tableModel = (GTableModel)jTable.getModel();
		Object rowObject = null;
		
		try 
			{
			// The row index is used directly in the filtered list; if it falls outside, the lookup
			// throws, rowObject stays null and the cell uses only the table's own selection flag.
			rowObject = tableModel.getFilteredDataList().get(row);
			}
		catch (IndexOutOfBoundsException e) 
			{
			rowObject = null;
			}
		
		// checked zones are rendered as selected
		return super.getTableCellRendererComponent(jTable, value, isSelected || (rowObject != null && rowObject instanceof Zone && ((Zone)rowObject).isChecked()), focus, row, column);
		}
		
	//=========================================================================================
	
	}
