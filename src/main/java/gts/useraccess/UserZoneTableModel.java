/*
 * Table model of zones for the root user. Rows come from the profiles selected in the link table,
 * and each row shows the zone's name and info, whether the user has a direct link to it, and that
 * link's edit flag, read from the owner's linksById. Ticking column 3 or 4 starts a background
 * task that saves or removes the link and then refreshes the panel.
 */
package gts.useraccess;

import gts.broker.users.BUserZoneLink;
import gts.broker.users.BUserZoneProfileLink;
import gts.client.swing.gtable.GTableModel;
import gts.common.zones.Zone;
import gts.common.zones.ZonesProfile;

import java.util.ArrayList;
import java.util.List;

class UserZoneTableModel extends GTableModel {
	final UserAccessZonesPanel owner;

	public UserZoneTableModel(UserAccessZonesPanel owner, String[] columnNames) {
		this.owner = owner;
		super(columnNames);
	}

	@Override
	public Object getValue(Object o, int columnIndex) {
		Object value = null;
		if (o != null && o instanceof Zone) {
			Zone zone = (Zone) o;
			BUserZoneLink link = owner.linksById.get(zone.id);
			switch (columnIndex) {
			case 1:
				value = zone.name;
				break;
			case 2:
				value = zone.info;
				break;
			case 3:
				// A zone counts as linked when linksById has an entry for its id. The edit column
				// is false whenever no link exists.
				value = (link != null);
				break;
			case 4:
				value = (link != null && link.edit);
				break;
			default:
				break;
			}
		}
		return value;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object value = null;
		try {
			value = getValue(getFilteredDataList().get(rowIndex), columnIndex);
		} catch (IndexOutOfBoundsException e) {
		}
		if (columnIndex == 0) {
			value = String.valueOf(rowIndex + 1);
		}
		// Null values, including those from a row past the filtered list, render as empty strings.
		// Column 0 always shows the 1-based row number.
		return (value != null) ? value : "";
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Only the linked and edit checkboxes are editable, and only while the owner's first arrow
		// button is enabled.
		return owner.firstArrowButton.isEnabled() && (columnIndex == 3 || columnIndex == 4);
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		Zone zone = null;
		try {
			zone = (Zone) getFilteredDataList().get(rowIndex);
		} catch (IndexOutOfBoundsException e) {
		}

		if (zone == null) {
			return;
		}

		final Zone object = zone;
		// Column 3 adds or removes the direct zone link, and column 4 changes the edit flag of an
		// existing link. Values that are not Boolean are ignored.
		if (columnIndex == 3 && (aValue instanceof Boolean)) {
			new ZoneLinkToggleTask(this, aValue, object);
		} else if (columnIndex == 4 && (aValue instanceof Boolean)) {
			new ZoneLinkEditToggleTask(this, object, aValue);
		}
	}

	@Override
	public void fireTableDataChanged() {
		// Rebuilds the rows from the current link-table selection instead of taking a list. With
		// no selection or an empty link table the zone table becomes empty.
		List<Zone> filteredZones = new ArrayList<Zone>();
		int[] rows = owner.usersZonesLinkTable.getSelectedRows();
		if (!owner.usersZonesLinkTable.getModel().getFilteredDataList().isEmpty() && rows != null && rows.length > 0) {
			for (int row : rows) {
				try {
					BUserZoneProfileLink link = (BUserZoneProfileLink) owner.usersZonesLinkTable.getModel()
							.getFilteredDataList().get(row);
					ZonesProfile profile = owner.zoneCache.getProfile(link.zoneProfileId);
					// Profiles whose link has the zones flag set contribute nothing. Zones are
					// appended in selection order without removing duplicates, so a zone in two
					// selected profiles appears twice.
					if (!link.zones && profile != null && profile.getZones() != null && !profile.getZones().isEmpty()) {
						filteredZones.addAll(profile.getZones());
					}
				} catch (IndexOutOfBoundsException e) {
				}
			}
		}
		fireTableDataChanged(filteredZones);
	}
}
