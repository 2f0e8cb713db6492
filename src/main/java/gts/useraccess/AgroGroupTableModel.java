/*
 * Table model for equipment groups that resolves each group's owner through the panel's findUser.
 * Column 0 numbers the rows, columns 1 to 3 show the root, manager and user above the owner, and
 * column 4 shows the group name.
 */
package gts.useraccess;

import gts.broker.agro.BAgroEquipmentGroup;
import gts.client.swing.gtable.GTableModel;
import gts.common.account.RoleType;
import gts.common.catalog2.UserNode;

class AgroGroupTableModel extends GTableModel {
	final UserAgroEquipmentGroupsPanel owner;

	public AgroGroupTableModel(UserAgroEquipmentGroupsPanel owner, String[] headerNames) {
		this.owner = owner;
		super(headerNames);
	}

	@Override
	public Object getValue(Object item, int columnIndex) {
		String value = null;

		if (item != null && item instanceof BAgroEquipmentGroup) {
			BAgroEquipmentGroup row = (BAgroEquipmentGroup) item;
			switch (columnIndex) {
			case 1:

				// A USER owner is first raised to its parent manager, and one more step up gives
				// the root. Example: an owner that is user 30, with manager 20 under root 10,
				// shows 10's name here, 20's in column 2 and 30's in column 3. An owner that is
				// manager 20 itself shows 10, 20 and an empty user column.
				UserNode ut = owner.findUser(row.userId);
				if (ut != null && ut.getInfo().getType() == RoleType.USER) {
					ut = owner.findUser(ut.getInfo().getParentId());
				}
				ut = ut != null ? owner.findUser(ut.getInfo().getParentId()) : null;
				value = ut != null ? ut.getName() : "";

				break;
			case 2:

				UserNode u = owner.findUser(row.userId);
				if (u != null && u.getInfo().getType() == RoleType.USER) {
					u = owner.findUser(u.getInfo().getParentId());
				}
				value = u != null ? u.getName() : "";

				break;
			case 3:

				UserNode user = owner.findUser(row.userId);
				value = user != null && user.getInfo().getType() == RoleType.USER ? user.getName() : "";

				break;
			case 4:

				value = row.name;

				break;
			}
		}

		return value;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object value = null;

		try {
			// A row index past the filtered list leaves value null, which is returned as an empty
			// string.
			value = getValue(getFilteredDataList().get(rowIndex), columnIndex);
		} catch (IndexOutOfBoundsException e) {
		}

		// the first column shows the row number
		if (columnIndex == 0) {
			value = String.valueOf(rowIndex + 1);
		}

		return value != null ? value : "";
	}
}
