/*
 * Model for the links table, where each row is a BUserCatalogObjectLink. Its catalog object is
 * resolved through the owner panel's typesById map and shown like a clients-table row:
 * grandparent, parent and owner names, then name and info. Column 6 shows the link's edit flag and
 * is its only editable cell. Setting that cell starts a SetLinkEditThread, which saves the link
 * and reloads the panel.
 */
package gts.useraccess;

import gts.broker.catalogs.BCatalogObject;
import gts.broker.users.BUserCatalogObjectLink;
import gts.client.swing.gtable.GTableModel;
import gts.common.account.RoleType;
import gts.common.catalog2.UserNode;

class LinkTableModel5 extends GTableModel {
	final UserCatalogObjectsPanel owner;
	
	public LinkTableModel5(UserCatalogObjectsPanel owner, String[] columns) {
		this.owner = owner;
		super(columns);
	}

	@Override
	public Object getValue(Object obj, int columnIndex) {
		Object value = null;
		if (obj != null && obj instanceof BUserCatalogObjectLink) {
			BUserCatalogObjectLink l = (BUserCatalogObjectLink) obj;
			// c is null when the link's object is missing from typesById, which RefreshLinksTask2
			// fills; every column except 0 and 6 then shows an empty string.
			BCatalogObject c = owner.typesById.get(l.catalogObjecttId);
			UserNode node = null;
			UserNode nodeLevel1 = null;
			switch (columnIndex) {
				case 1: //Level 0:
					node = c != null ? owner.findUser(c.userId) : null;
					if (node != null && node.getInfo().getType()==RoleType.USER) {
						node = owner.findUser(node.getInfo().getParentId());
					}
					nodeLevel1 = node != null ? owner.findUser(node.getInfo().getParentId()) : null;
					value = nodeLevel1 != null ? nodeLevel1.getName() : "";
				break;
				case 2: //Level 1:
					node = c != null ? owner.findUser(c.userId) : null;
					if (node != null && node.getInfo().getType()==RoleType.USER) {
						node = owner.findUser(node.getInfo().getParentId());
					}
					value = node != null ? node.getName() : "";
				break;
				case 3: //Owner:
					node = c != null ? owner.findUser(c.userId) : null;
					value = node != null && node.getInfo().getType()==RoleType.USER ? node.getName() : "";
				break;
				case 4: //Type:
					value = c != null ? c.name : "";
				break;
				case 5: //Description:
					value = c != null ? c.info : "";
				break;
				case 6: //Edit:
					value = Boolean.valueOf(l.edit);
				break;
			}
		}
		return value;
	}
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object obj = null;
		try {
			obj = getFilteredDataList().get(rowIndex);
		} catch (IndexOutOfBoundsException e) {
		}
		Object val = getValue(obj, columnIndex);
		if (columnIndex == 0) {
			val = String.valueOf((rowIndex + 1));
		}
		return val != null ? val : "";
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// No cell is editable while the add-selected button is disabled, so editing follows the
		// same enabled state as adding links.
		if (!owner.addSelectedButton.isEnabled()) {
			return false;
		}
		return columnIndex == 6;
	}	

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		BUserCatalogObjectLink obj = null;
		try {
			obj = ((BUserCatalogObjectLink)getFilteredDataList().get(rowIndex));
		} catch (IndexOutOfBoundsException e) {
		}
		if (obj == null) {
			return;
		}
		BUserCatalogObjectLink l = obj;
		// Other columns and non-Boolean values are ignored. The row object is not changed here;
		// SetLinkEditThread writes link.edit on its worker before saving.
		if (columnIndex == 6 && aValue instanceof Boolean) {
			new SetLinkEditThread(this, l, aValue);
		}
	}
}
