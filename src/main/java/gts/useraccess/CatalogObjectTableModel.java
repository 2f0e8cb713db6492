/*
 * Turns each BCatalogObject row of the clients table into display text. For columns 1 to 3 it
 * looks up the object's user in the owner panel's tree, and for columns 4 and 5 it reads the
 * object's name and info. Column 0 holds a 1-based row number, and every null value is shown as an
 * empty string.
 */
package gts.useraccess;

import gts.broker.catalogs.BCatalogObject;
import gts.client.swing.gtable.GTableModel;
import gts.common.account.RoleType;
import gts.common.catalog2.UserNode;

class CatalogObjectTableModel extends GTableModel {
	final UserCatalogObjectsPanel owner;
	
	public CatalogObjectTableModel(UserCatalogObjectsPanel owner, String[] columns) {
		this.owner = owner;
		super(columns);
	}

	@Override
	public Object getValue(Object obj, int columnIndex) {
		String value = null;
		if (obj != null && obj instanceof BCatalogObject) {
			BCatalogObject c = (BCatalogObject) obj;
			UserNode node = null;
			UserNode nodeLevel1 = null;
			switch (columnIndex) {
				case 1: //Level 0:
					node = owner.findUser(c.userId);
					// A USER owner is first replaced by its parent. Level 0 therefore ends two
					// steps above a USER owner but only one step above an owner of any other role.
					if (node != null && node.getInfo().getType()==RoleType.USER) {
						node = owner.findUser(node.getInfo().getParentId());
					}
					nodeLevel1 = node != null ? owner.findUser(node.getInfo().getParentId()) : null;
					value = nodeLevel1 != null ? nodeLevel1.getName() : "";
				break;
				case 2: //Level 1:
					node = owner.findUser(c.userId);
					if (node != null && node.getInfo().getType()==RoleType.USER) {
						node = owner.findUser(node.getInfo().getParentId());
					}
					value = node != null ? node.getName() : "";
				break;
				case 3: //Owner:
					node = owner.findUser(c.userId);
					value = node != null && node.getInfo().getType()==RoleType.USER ? node.getName() : "";
				break;
				case 4: //Type:
					value = c.name;
				break;
				case 5: //Description:
					value = c.info;
				break;
			}
		}
		return value;
	}
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object obj = null;
		try {
			// An index past the end of the filtered list is caught and leaves obj null, so that
			// row shows only its number.
			obj = getFilteredDataList().get(rowIndex);
		} catch (IndexOutOfBoundsException e) {
		}
		Object val = getValue(obj, columnIndex);
		if (columnIndex == 0) {
			val = String.valueOf((rowIndex + 1));
		}
		return val != null ? val : "";
	}
}
