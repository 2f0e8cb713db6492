/*
 * Zone table for MonitorForm: getValue maps each Zone to raw column values, getValueAt formats
 * them (row number, blank zero point count, radius and area scaled with unit labels), and
 * setValueAt handles the check box column. Checking updates the owner's count label, and
 * fireTableDataChanged reloads rows from the profile selected in owner.profilesTable.
 */
package gts.monitor.zonelinks;

import gts.client.swing.gtable.GTableModel;
import gts.common.UIManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

class ZoneTableModel extends GTableModel {
	final MonitorForm owner;

	public ZoneTableModel(MonitorForm owner, String[] columnNames, List data) {
		this.owner = owner;
		super(columnNames, data);
	}
	

	@Override
	public Object getValue(Object obj, int columnIndex) {
		Object res = null;
		
		if (obj != null && obj instanceof gts.common.zones.Zone) {
			gts.common.zones.Zone zone = (gts.common.zones.Zone)obj;
			switch (columnIndex) {
			case 0:
				res = zone.isChecked();
				break;
			case 1:
				// The zone itself is a non-null placeholder that getValueAt replaces with the row
				// number.
				res = zone;
				break;
			case 2:
				res = zone.name;
				break;
			case 3:
				switch (zone.kind) {
				case 1:
					res = UIManager.getStrings().get(342);
					break;
				case 2:
					res = UIManager.getStrings().get(339);
					break;
				case 3:
					res = UIManager.getStrings().get(214);
					break;
				}
				break;
			case 4:
				res = zone.getPointCount();
				break;
			case 5:
				res = zone.radius;
				break;
			case 6:
				res = zone.area;
				break;
			case 7:
				res = zone.info;
				break;
			}
		}
		
		return res;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object res = null;
		
		try {
			Object obj = getFilteredDataList().get(rowIndex);
			res = getValue(obj, columnIndex);
		}
		catch (IndexOutOfBoundsException e) {};
		
		if (res != null) {
			switch (columnIndex) {
				case 1:
					res = rowIndex + 1;
					break;
				case 4:
					if (res instanceof Integer && ((Integer)res).intValue() == 0) {
						res = null;
					}
					break;
				case 5:
					BigDecimal radius = new BigDecimal(0.0);
					String radiusUnits = UIManager.getStrings().get(169);
					radius = new BigDecimal(((Double)res).doubleValue());
					// More than three digits after rounding switches to the second unit label:
					// 2000.0 shows 2, while 999.4 rounds to 999 and stays.
					if (String.valueOf(Math.round(radius.doubleValue())).length() > 3) {
						radius = radius.divide(new BigDecimal(1000));
						radiusUnits = UIManager.getStrings().get(158);
					}
					res = UIManager.decimalFormats[UIManager.getPropZoneAccuracyRadiusPerimeterArea()].format(radius) + radiusUnits;
					break;			
				case 6:
					BigDecimal area = new BigDecimal(0.0);
					BigDecimal areaHa = new BigDecimal(0.0);
					String areaUnits = UIManager.getStrings().get(172);
					area = new BigDecimal(((Double)res).doubleValue());
					// Taken from the unscaled area, so the bracketed figure is area / 10000
					// whatever label the main figure ends with.
					areaHa = area.divide(new BigDecimal(10000));
					// Example: 1200000 has seven digits, so it shows 1.2 with the second label and
					// 120 in brackets; 800000 stays with 80 in brackets.
					if (String.valueOf(Math.round(area.doubleValue())).length() > 6) {
						area = area.divide(new BigDecimal(1000000));
						areaUnits = UIManager.getStrings().get(173);
					}
					res = UIManager.decimalFormats[UIManager.getPropZoneAccuracyRadiusPerimeterArea()].format(area) + areaUnits +
							" " + "(" +
							UIManager.decimalFormats[UIManager.getPropZoneAccuracyRadiusPerimeterArea()].format(areaHa) + UIManager.getStrings().get(175) + ")";
					break;
			}
		}
		
		return res == null ? "" : res;
	}

	
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return (columnIndex == 0);
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		Object obj = getDataSelectedRow();
		if (aValue != null && obj != null && obj instanceof gts.common.zones.Zone) {
			switch (columnIndex) {
			case 0:
				if (aValue instanceof Boolean) {
					// When the form is not selectable, each check box edit first calls
					// deselectAllZones, so the new value replaces the earlier selection instead of
					// adding to it.
					if (!owner.selectable) {
						this.owner.zones.deselectAllZones();
					}
					
					// With Shift held, apply the value to the whole range from the previously selected row
					int row = getIndexSelectedRowPrev();
					// Shift is read from a flag kept in Swing's UIManager defaults; with it set
					// and a previous row, every row between the two indexes, inclusive, takes the
					// value.
					if (javax.swing.UIManager.getInt("PRESSED_STATE_VK_SHIFT") == 1 && row >= 0) {
						Object[] objs = getFilteredDataList().toArray();
						for (int i = Math.min(row, rowIndex); i <= Math.max(row, rowIndex) && i < objs.length; i++) {
							((gts.common.zones.Zone)objs[i]).setChecked((Boolean)aValue);
						}
					}
					else {
						((gts.common.zones.Zone)obj).setChecked((Boolean)aValue);
					}
					this.owner.updateCountLabel();
				}
				break;
			}
		}
	}
	

	@Override
	public void fireTableDataChanged() {
		// Rows come from the profile selected in the profiles table; with none selected, the table
		// is reset with an empty list.
		Object obj = owner.profilesTable.getModel().getDataSelectedRow();
				
		fireTableDataChanged(obj != null && obj instanceof gts.common.zones.ZonesProfile ? ((gts.common.zones.ZonesProfile)obj).getZones() : new ArrayList());
	}
}
