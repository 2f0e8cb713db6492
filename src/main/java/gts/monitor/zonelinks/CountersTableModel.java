/*
 * Turns ZonesProfile rows into nine display columns. getValue reads raw values; getValueAt turns
 * them into display values and shows "" for a missing row or a null value. Only the visibility
 * checkbox in column 0 can be edited, and each change repaints the map's zones layer.
 */
package gts.monitor.zonelinks;

import gts.client.swing.gtable.GTableModel;
import gts.common.zones.ZonesProfile;

import java.util.List;

class CountersTableModel extends GTableModel {
	
	final ZoneListPanel monitor;
	
	public CountersTableModel(ZoneListPanel c, String[] columnNames, List dataList) {
		this.monitor = c;
		super(columnNames, dataList);
	}
	
	public Object getValue(Object data, int col) {
		Object val = null;
		if ((data != null) && (data instanceof ZonesProfile)) {
			ZonesProfile zones = (ZonesProfile)data;
			switch(col) {
				case 0:						
					val = zones.isVisible();
					break;
				case 1:
					// A placeholder that only keeps the value non-null, so getValueAt can swap in
					// the row number.
					val = 0;
					break;
				case 2:
					val = zones.name;
					break;
				case 3:	
					// A type beyond the end of zoneNames gives an empty cell rather than an
					// exception.
					val = zones.type < monitor.zoneNames.length ? monitor.zoneNames[zones.type] : "";
					break;
				case 4:
					val = zones.getZones().size();
					break;
				case 5:
					val = zones.getProfileDeviceLinks().size();
					break;
				case 6:
					val = zones.getCounters().size();
					break;
				case 7:
					val = zones.info;
					break;
				case 8:
					val = zones.syncId;					
					break;
			}
		}
		return val;
	}
	
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object val = null;
		// A row index outside the filtered list leaves val null, which is returned as "".
		try {val = getValue(getFilteredDataList().get(rowIndex), columnIndex);} catch (IndexOutOfBoundsException e){}
		if (val != null) {
			switch(columnIndex) {
				case 1:
					// row number column
					val = rowIndex + 1;
					break;
				case 4:
				case 5:
				case 6:
					// empty cell instead of zero counts
					val = (Integer)val > 0 ? (Integer)val : "";					
					break;
			}
		}	
		return val == null ? "" : val; 
	}
		
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return columnIndex == 0;
	}
	
	public void setValueAt(Object value, int rowIndex, int columnIndex) {		
		// Only a Boolean in column 0 is applied; any other value or column is ignored.
		if ((columnIndex == 0) && (value instanceof Boolean)) {
			((ZonesProfile)getFilteredDataList().get(rowIndex)).setVisible((Boolean)value);
			monitor.monitor.getMapPanel().getZonesLayer().repaint();
		}
	}
	
	public int getCellFontStyle(int row, int col) {
		// Column 8, the sync id, gets font style 5; all other cells use the superclass style.
		if (col == 8) {
			return 5;
		}
		return super.getCellFontStyle(row, col);
	}
	
}
