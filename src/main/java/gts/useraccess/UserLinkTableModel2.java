/*
 * Table model that mixes two kinds of rows: user links and role snapshots. Link rows show the
 * linked manager's parent, the manager and the edit flag. Only their column 3 can be edited, and
 * editing it builds a SettingUpdateTask that saves the flag. Role rows show their parent and name
 * and get background type 5.
 */
package gts.useraccess;

import gts.broker.users.BUserLink;
import gts.client.swing.gtable.GTableModel;
import gts.common.account.RoleSnapshot;
import gts.common.catalog2.UserNode;

import java.util.ArrayList;

class UserLinkTableModel2 extends GTableModel {

	final RootManagersPanel owner;

	public UserLinkTableModel2(RootManagersPanel owner, String[] columns) {
		
		this.owner = owner;
		super(columns, new ArrayList<Object>());
	}

	@Override
	public int getHashCodeForRow(int row) {

		// Gives each row an identity: a link with id 5 yields -5, a role with id 5 yields 5, and a
		// null row yields 0.
		int code = 0;
		Object object = getFilteredDataList().get(row);
		if (object == null) {
			return code;
		} else if (object instanceof BUserLink) {
			// negated so link ids do not collide with role ids
			code = ((BUserLink) object).id * -1;
		} else if (object instanceof RoleSnapshot) {
			code = ((RoleSnapshot) object).getId();
		}
		return code;
	}

	@Override
	public Object getValue(Object object, int column) {

		Object result = null;
		if (object != null) {
			if (object instanceof BUserLink) {
				BUserLink userLink = (BUserLink) object;
				switch (column) {
				case 1:
					// Looks up the manager's node first and then the node of that manager's parent
					// id. The empty string stays if either lookup fails.
					result = "";
					UserNode parent = owner.findItem(
							userLink.managerId);
					if (parent != null) {
						parent = owner.findItem(
								parent.getInfo().getParentId());
						result = parent != null ? parent.toString() : "";
					}
					break;
				case 2:
					UserNode child = owner.findItem(
							userLink.managerId);
					result = child != null ? child.toString() : "";
					break;
				case 3:
					result = userLink.isSetting("adm_managers_edit");
					break;
				}
			} else if (object instanceof RoleSnapshot) {
				RoleSnapshot role = (RoleSnapshot) object;
				switch (column) {
				case 1:
					UserNode parent = owner.findItem(role.getParentId());
					result = parent != null ? parent.toString() : "";
					break;
				case 2:
					result = role.getName();
					break;
				}
			}
		}
		return result;
	}

	@Override
	public Object getValueAt(int row, int column) {

		Object value = null;
		try {
			value = getValue(getFilteredDataList().get(row), column);
		} catch (IndexOutOfBoundsException e) {}
		// Column 0 always shows the 1-based row number, replacing any value from getValue.
		if (column == 0) {
			value = String.valueOf(row + 1);
		}
		return value != null ? value : "";
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		
		Object object = getFilteredDataList().get(row);
		if (object == null) {
			return false;
		}
		if (object instanceof BUserLink) {
			return column == 3;
		}
		return false;
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		
		BUserLink userLink = null;
		try {
			userLink = (BUserLink) getFilteredDataList().get(row);
		} catch (IndexOutOfBoundsException e) {}
		// An out-of-range row leaves userLink null, and the edit is dropped.
		if (userLink == null) {
			return;
		}
		BUserLink fixedUserLink = userLink;
		
		// Only Boolean values in column 3 build a task.
		if (column == 3 && value instanceof Boolean) {
			new SettingUpdateTask(this, fixedUserLink, value);
		}
	}

	@Override
	public int getCellBackgroundType(int row, int column) {

		Object obj = null;
		try {
			obj = getFilteredDataList().get(row);
		} catch (IndexOutOfBoundsException e) {}
		// Null rows, out-of-range rows and rows that are not roles keep the inherited background.
		if (obj == null || !(obj instanceof RoleSnapshot)) {
			return super.getCellBackgroundType(row, column);
		}
		return 5;
	}
}
