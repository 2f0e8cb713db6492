/*
 * Table model whose rows are BCatalogObject, showing the owner's group, admin and user names plus
 * the object's name in columns 1 to 4, with a 1-based row number in column 0. Owner names are
 * found through UserAccessPanel2.findEntity by walking parent ids up from the object's userId.
 */
package gts.useraccess;

import gts.broker.catalogs.BCatalogObject;
import gts.client.swing.gtable.GTableModel;
import gts.common.account.RoleType;
import gts.common.catalog2.UserNode;

class CatalogObjectTableModel2 extends GTableModel {

	final UserAccessPanel2 owner;

	public CatalogObjectTableModel2(UserAccessPanel2 owner, String[] headerCaptions) {
		this.owner = owner;
		super(headerCaptions);
	}
	
	/**
	 * Column 1 climbs two levels: a USER owner is replaced by its parent, then that node's parent
	 * is the group. Example: an object owned by USER U under A under G gives G, A, U and the name.
	 * An object owned directly by a non-USER A gives G, A, an empty string and the name.
	 */
	public Object getValue(Object obj, int col) {
		String value = null;
		if (obj != null && obj instanceof BCatalogObject) {
			BCatalogObject object = (BCatalogObject)obj;
			switch (col) {
			case 1:
				UserNode adminNode = owner.findEntity(object.userId);
				if (adminNode != null &&
					adminNode.getInfo().getType() == RoleType.USER)
					adminNode = owner.findEntity(
						adminNode.getInfo().getParentId());
				UserNode groupNode = (adminNode != null) ?
					owner.findEntity(
					adminNode.getInfo().getParentId()) : null;
				value = (groupNode != null) ? groupNode.getName() :
					"";
				break;
				
			case 2:
				adminNode = owner.findEntity(object.userId);
				if (adminNode != null &&
					adminNode.getInfo().getType() == RoleType.USER)
					adminNode = owner.findEntity(
						adminNode.getInfo().getParentId());
				value = (adminNode != null) ?
					adminNode.getName() : "";
				break;
				
			case 3:
				adminNode = owner.findEntity(object.userId);
				value = adminNode != null &&
					adminNode.getInfo().getType() == RoleType.USER ?
					adminNode.getName() : "";
				break;
				
			case 4:
				value = object.name;
				break;
			}
		}
		return value;
	}
	
	/**
	 * A row outside the filtered list is swallowed and gives an empty string, except column 0,
	 * which still shows row + 1.
	 */
	public Object getValueAt(int row, int col) {
		Object value = null;
		try {
			value = getValue(getFilteredDataList().get(row), col);
		} catch (IndexOutOfBoundsException e) {
		}
		if (col == 0)
			value = String.valueOf(row + 1);
		return value != null ? value : "";
	}
}
