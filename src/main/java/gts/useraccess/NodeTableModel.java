/*
 * Read-only table model that renders UserNode rows. Column 0 is the row number, column 3 is the
 * user's name, and columns 2 and 1 are the parent's and grandparent's names, looked up by parent
 * id through the owning panel.
 */
package gts.useraccess;

import gts.client.swing.gtable.GTableModel;
import gts.common.catalog2.UserNode;

class NodeTableModel extends GTableModel {

	final DeviceAccessUsersPanel owner;

	public NodeTableModel(DeviceAccessUsersPanel owner, String[] columnNames) {
		this.owner = owner;
		super(columnNames);
	}

	@Override
	public Object getValue(Object value, int col) {
		String result = null;

		if (value != null && value instanceof UserNode) {
			UserNode item = (UserNode) value;
			switch (col) {
			// The grandparent takes two lookups, and either one missing gives an empty name.
			case 1: {
				UserNode parent0 = owner.getUserById(item.getInfo().getParentId());
				UserNode parent1 = parent0 != null ? owner.getUserById(parent0.getInfo().getParentId()) : null;

				result = parent1 != null ? parent1.getName() : "";
			}
				break;
			// A missing parent gives null here, which getValueAt turns into an empty string.
			case 2: {
				UserNode parent0 = owner.getUserById(item.getInfo().getParentId());
				
				result = parent0 != null ? parent0.getName() : null;
			}
				break;
			case 3:
				result = item.getName();
				break;
			}
		}
		return result;
	}

	@Override
	public boolean isCellEditable(int row, int col) {
		return false;
	}

	@Override
	public Object getValueAt(int row, int col) {
		Object val = null;
		try {
			val = getValue(getFilteredDataList().get(row), col);
		} catch (IndexOutOfBoundsException e) {
			;
		}
		// Column 0 always shows the 1-based position, so row 0 displays "1" whatever the data
		// holds.
		if (col == 0)
			val = String.valueOf(row + 1);
		return val != null ? val : "";
	}
}
