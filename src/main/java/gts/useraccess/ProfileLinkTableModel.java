/*
 * Table model for the root user's zone profile links. Column 0 is a 1-based row number, columns 1
 * to 6 describe the linked profile through the owner's zone cache and user lookup, and columns 7
 * to 9 are the link's edit, events and zones flags. Those three are the only editable columns, and
 * only while the owner's first arrow button is enabled. An edit hands the new value to a
 * background task that saves the link and refreshes the panel.
 */
package gts.useraccess;

import gts.broker.users.BUserZoneProfileLink;
import gts.client.swing.gtable.GTableModel;
import gts.common.account.RoleType;
import gts.common.catalog2.UserNode;
import gts.common.zones.ZonesProfile;

class ProfileLinkTableModel extends GTableModel {
	final UserAccessZonesPanel owner;

	public ProfileLinkTableModel(UserAccessZonesPanel useraccesszonespanel, String[] as) {
		super(as);
		owner = useraccesszonespanel;
	}

	@Override
	public Object getValue(Object object, int j) {
		Object obj = null;
		if(object != null && (object instanceof BUserZoneProfileLink)) {
			BUserZoneProfileLink link = (BUserZoneProfileLink)object;
			ZonesProfile profile = owner.zoneCache.getProfile(link.zoneProfileId);
			UserNode user = null;
			UserNode parent = null;
			switch(j) {
			case 1:
				// Column 1 is the manager's parent. When the profile owner has type USER, the code
				// first steps up to that user's parent, which it treats as the manager. Example: a
				// profile owned by a USER under manager M whose parent is P shows P, while a
				// profile owned directly by M also shows P.
				user = profile != null ? owner.findUserById(profile.userId) : null;
				if(user != null && user.getInfo().getType() == RoleType.USER) {
					user = owner.findUserById(user.getInfo().getParentId());
				}
				parent = user != null ? owner.findUserById(user.getInfo().getParentId()) : null;
				obj = parent != null ? parent.getName() : "";
				break;
			case 2:
				// Column 2 takes the same step up as column 1 but stops there, so it shows the
				// manager's own name.
				user = profile != null ? owner.findUserById(profile.userId) : null;
				if(user != null && user.getInfo().getType() == RoleType.USER) {
					user = owner.findUserById(user.getInfo().getParentId());
				}
				obj = user != null ? user.getName() : "";
				break;
			case 3:
				user = profile != null ? owner.findUserById(profile.userId) : null;
				// Column 3 shows the owner only when that owner has type USER; profiles owned at
				// manager level leave the cell empty.
				obj = user != null && user.getInfo().getType() == RoleType.USER ? user.getName() : "";
				break;
			case 4:
				obj = profile != null ? profile.name : "";
				break;
			case 5:
				// A null zone list gives null, so the cell renders as an empty string rather than
				// 0.
				obj = profile != null && profile.getZones() != null ? Integer.valueOf(profile.getZones().size()) : null;
				break;
			case 6:
				obj = profile != null ? profile.info : "";
				break;
			case 7:
				obj = Boolean.valueOf(link.edit);
				break;
			case 8:
				obj = Boolean.valueOf(link.events);
				break;
			case 9:
				obj = Boolean.valueOf(link.zones);
				break;
			}
		}
		return obj;
	}

	@Override
	public Object getValueAt(int i, int j) {
		Object obj = null;
		try {
			obj = getValue(getFilteredDataList().get(i), j);
		} catch(IndexOutOfBoundsException indexoutofboundsexception) {}
		// Column 0 is set after the lookup so that a row index past the filtered list still shows
		// its number. Example: row index 4 shows "5".
		if(j == 0) {
			obj = String.valueOf(i + 1);
		}
		return obj == null ? "" : obj;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// The arrow button's enabled state is used as the switch for editing the checkbox columns.
		return owner.firstArrowButton.isEnabled() && (columnIndex == 7 || columnIndex == 8 || columnIndex == 9);
	}

	@Override
	public void setValueAt(Object obj, int i, int j) {
		BUserZoneProfileLink object = null;
		try {
			object = (BUserZoneProfileLink)getFilteredDataList().get(i);
		} catch(IndexOutOfBoundsException indexoutofboundsexception) {}
		// A row outside the filtered list leaves object null and the edit is ignored.
		if(object == null) {
			return;
		}
		final BUserZoneProfileLink object2 = object;
		// Only Boolean values start a task. The task is constructed and then dropped, and no
		// further call on it is made here.
		if(j == 7 && (obj instanceof Boolean)) {
			new ProfileEditTask(this, object2, obj);
		} else {
			if(j == 8 && (obj instanceof Boolean)) {
				new ProfileEventsTask(this, object2, obj);
			} else {
				if(j == 9 && (obj instanceof Boolean)) {
					new ProfileZonesTask(this, object2, obj);
				}
			}
		}
	}
}
