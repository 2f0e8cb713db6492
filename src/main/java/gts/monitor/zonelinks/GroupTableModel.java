/*
 * Table model listing zone profiles: getValue gives each ZonesProfile's name, type title from
 * owner.titles, zone count and info, and getValueAt swaps column 0's placeholder for the row
 * number and turns missing values into empty strings.
 */
package gts.monitor.zonelinks;

import gts.client.swing.gtable.GTableModel;
import gts.common.zones.ZonesProfile;

import java.util.List;

class GroupTableModel extends GTableModel {
	final MonitorForm owner;

	public GroupTableModel(MonitorForm owner, String[] columnNames, List data) {
		this.owner = owner;
		super(columnNames, data);
	}
	

	@Override
	public Object getValue(Object obj, int columnIndex) {
		Object res = null;
		
		if (obj != null && obj instanceof ZonesProfile) {
			ZonesProfile profile = (ZonesProfile)obj;
			switch (columnIndex) {
			case 0:
				res = 0;
				break;
			case 1:
				res = profile.name;
				break;
			case 2:
				// A profile type at or past the end of owner.titles shows an empty string instead
				// of throwing.
				res = profile.type < owner.titles.length ? owner.titles[profile.type] : "";
				break;
			case 3:
				res = profile.getZones().size();
				break;
			case 4:
				res = profile.info;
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
				case 0:
					res = rowIndex + 1;
					break;
			}
		}
		
		return res == null ? "" : res;
	}
}
