/*
 * Table model for a profile's zones: getValue maps each Zone to raw column values, getValueAt
 * turns them into display text (row numbers, blanks, scaled radius and area with unit labels), and
 * setValueAt writes back the check box and enable columns. Type and crop columns depend on
 * owner.profile.type and the host's agro catalog, and enable changes go to the broker through
 * SaveItemThread.
 */
package gts.monitor.zonelinks;

import gts.client.swing.GOptionPane;
import gts.client.swing.gtable.GTableModel;
import gts.common.UIManager;
import gts.common.agrocache.CatalogRecord;
import gts.common.zones.Zone;

import java.math.BigDecimal;
import java.util.List;

class EditableTableModel extends GTableModel {
	/**
	 * One localized string split on "::"; a zone's type is an index into this array.
	 */
	private String[] typeNames = UIManager.getStrings().get(1812).split("::");
	final ZoneMonitorPanel owner;
	
	
	public EditableTableModel(ZoneMonitorPanel owner, String[] columnNames, List data) {
		this.owner = owner;
		super(columnNames, data);
	}
	

	@Override
	public Object getValue(Object obj, int columnIndex) {
		Object res = null;
		
		if (obj != null && obj instanceof Zone) {
			Zone zone = (Zone)obj;
			switch (columnIndex) {
			case 0:
				res = zone.isChecked();
				break;
			case 1:
				// Non-null placeholder that getValueAt replaces with the row number.
				res = 0;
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
				res = zone.enable;
				break;
			case 8:
				res = zone;
				break;
			case 9:
				String[] typeNames = null;
				// Type names appear only for profiles of type 2; other profile types, or a zone
				// type past the array's end, give an empty string.
				switch (owner.profile.type) {
				case 2:
					typeNames = this.typeNames;
					break;
				}
				
				res = typeNames != null && zone.type < typeNames.length ? typeNames[zone.type] : "";
				break;
			case 10:
				CatalogRecord catalog = null;
				switch (owner.profile.type) {
				case 2:
					// Crop ids of 0 or less skip the catalog lookup and leave the cell empty.
					if (zone.agroCropId > 0) {
						catalog = owner.host.getMonitor().getAgroData().getCrop(zone.agroCropId);
					}
					break;
				}
				
				res = catalog != null ? catalog.name : "";
				break;
			case 11:
				CatalogRecord catalogPrev = null;
				switch (owner.profile.type) {
				case 2:
					if (zone.agroCropIdPrev > 0) {
						catalogPrev = owner.host.getMonitor().getAgroData().getCrop(zone.agroCropIdPrev);
					}
					break;
				}
				
				res = catalogPrev != null ? catalogPrev.name : "";
				break;
			case 12:
				res = zone.info;
				break;
			case 13:
				res = zone.syncId;
				break;
			}
		}
		
		return res;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object res = null;
		
		try {
			// A row index past the filtered list's end throws IndexOutOfBoundsException, which is
			// swallowed so the cell shows an empty string.
			Object obj = getFilteredDataList().get(rowIndex);
			res = getValue(obj, columnIndex);
		}
		catch (IndexOutOfBoundsException e) {};
		
		if (res != null) {
			String radiusUnits = null;
			String areaUnits = null;
			
			switch (columnIndex) {
				case 1:
					// Numbering follows the position in the filtered view: 0-based row 4 shows 5.
					res = rowIndex + 1;
					break;
				case 4:
					if (res instanceof Integer && ((Integer)res).intValue() == 0) {
						res = null;
					}
					break;
				case 5:
					BigDecimal radius = new BigDecimal(0.0);
					radiusUnits = UIManager.getStrings().get(169);
					radius = new BigDecimal(((Double)res).doubleValue());
					// Radius switches to the second unit label when its rounded value has more
					// than three digits: 1500.0 rounds to 1500, four digits, so it shows 1.5.
					if (String.valueOf(Math.round(radius.doubleValue())).length() > 3) {
						radius = radius.divide(new BigDecimal(1000));
						radiusUnits = UIManager.getStrings().get(158);
					}
					res = UIManager.decimalFormats[UIManager.getPropZoneAccuracyRadiusPerimeterArea()].format(radius) + radiusUnits;
					break;			
				case 6:
					BigDecimal area = new BigDecimal(0.0);
					BigDecimal areaHa = new BigDecimal(0.0);
					areaUnits = UIManager.getStrings().get(172);
					area = new BigDecimal(((Double)res).doubleValue());
					// Computed before area is rescaled, so the bracketed figure is always the
					// original value divided by 10000.
					areaHa = area.divide(new BigDecimal(10000));
					// Example: 2500000 has seven digits, so it shows 2.5 with the second label and
					// 250 in brackets; 50000 stays as is with 5 in brackets.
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
		// Column 8 is editable so its editor can open, but setValueAt has no case for it, so
		// committing there changes no data.
		return (columnIndex == 0 || columnIndex == 7 || columnIndex == 8);
	}


	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		// The zone written is the model's selected row object, while the Shift range below is
		// bounded by rowIndex and the previously selected row.
		Object obj = getDataSelectedRow();
		if (aValue != null && obj != null && obj instanceof Zone) {
			Zone zone = (Zone)obj;
			switch (columnIndex) {
			case 0:
				if (aValue instanceof Boolean) {
					// With Shift held, apply the value to the whole range from the previously selected row
					int row = getIndexSelectedRowPrev();
					if (javax.swing.UIManager.getInt("PRESSED_STATE_VK_SHIFT") == 1 && row >= 0) {
						Object[] objs = getFilteredDataList().toArray();
						// Example: previous row 2 and edited row 5 set rows 2 to 5; the
						// objs.length bound stops at the list end.
						for (int i = Math.min(row, rowIndex); i <= Math.max(row, rowIndex) && i < objs.length; i++) {
							((Zone)objs[i]).setChecked((Boolean)aValue);
						}
					}
					else {
						((Zone)obj).setChecked((Boolean)aValue);
					}						
				}
				break;
			case 7:
				if (aValue instanceof Boolean) {
					// A profile without edit rights resets the create button's state and warns; a
					// zone without edit rights only warns; both leave the flag unchanged.
					if (!owner.profile.edit) {
						owner.createButton.setState(false, false);
						GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(733));
						return;
					}
					if (!zone.edit) {
						GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(735));
						return;
					}
					// The flag is changed locally first, then SaveItemThread sends the zone to the
					// broker.
					zone.enable = (boolean)(Boolean)aValue;
					new SaveItemThread(this, zone);
				}
				break;
			}
		}
	}
	
	
	@Override
	public int getCellFontStyle(int rowIndex, int columnIndex) {
		switch (columnIndex) {
		case 13:
			return 5;
		default:
			return super.getCellFontStyle(rowIndex, columnIndex);
		}
	}
}
