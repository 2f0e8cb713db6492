/*
 * Read-only table model for role rows. Column 0 shows a 1-based row number, column 1 shows the
 * name of the role's parent node as looked up through the panel, and column 2 shows the role's own
 * name.
 */
package gts.useraccess;

import gts.client.swing.gtable.GTableModel;
import gts.common.account.RoleSnapshot;
import gts.common.catalog2.UserNode;

import java.util.ArrayList;

class ManagerListModel extends GTableModel {

	final RootManagersPanel owner;

	public ManagerListModel(RootManagersPanel owner, String[] columns) {
		
		this.owner = owner;
		super(columns, new ArrayList<Object>());
	}
	
	@Override
	public Object getValue(Object object, int column) {

		Object result = null;
		if (object != null && object instanceof RoleSnapshot) {
			RoleSnapshot role = (RoleSnapshot) object;
			switch (column) {
			case 1:
				UserNode parent = owner.findItem(role.getParentId());
				result = parent != null ? parent.getName() : "";
				break;
			case 2:
				result = role.getName();
				break;
			}
		}
		return result;
	}

	@Override
	public boolean isCellEditable(int row, int column) {

		return false;
	}

	@Override
	public Object getValueAt(int row, int column) {

		Object value = null;
		try {
			value = getValue(getFilteredDataList().get(row), column);
		} catch (IndexOutOfBoundsException e) {}
		// Column 0 replaces any looked-up value, so row 0 shows "1" even when the row index is
		// past the end of the list.
		if (column == 0) {
			value = String.valueOf(row + 1);
		}
		return value != null ? value : "";
	}

	@Override
	public int getCellBackgroundType(int row, int column) {

		Object obj = null;
		try {
			obj = getFilteredDataList().get(row);
		} catch (IndexOutOfBoundsException e) {}
		// Roles whose parent id is anything other than 1 get background type 6, and all other rows
		// keep the inherited type.
		if (obj != null && obj instanceof RoleSnapshot
				&& ((RoleSnapshot) obj).getParentId() != 1) {
			return 6;
		}
		return super.getCellBackgroundType(row, column);
	}
}
