/*
 * Table model whose rows are BUserCatalogObjectLink, showing the linked object's group, admin and
 * user owner names, the object's name and the link's edit flag. The object is looked up in
 * owner.editorValues, which LoadLinksTask2 fills. Edits of the flag go through SetLinkEditTask5
 * rather than into the model directly.
 */
package gts.useraccess;

import gts.broker.catalogs.BCatalogObject;
import gts.broker.users.BUserCatalogObjectLink;
import gts.client.swing.gtable.GTableModel;
import gts.common.account.RoleType;
import gts.common.catalog2.UserNode;

class UserLinkTableModel3 extends GTableModel {

	final UserAccessPanel2 owner;

	public UserLinkTableModel3(UserAccessPanel2 owner, String[] headerCaptions) {
		this.owner = owner;
		super(headerCaptions);
	}
	
	public Object getValue(Object obj, int col) {
		Object value = null;
		if (obj != null && obj instanceof BUserCatalogObjectLink) {
			BUserCatalogObjectLink user = (BUserCatalogObjectLink)obj;
			// If the object is not in editorValues, columns 1 to 4 show empty strings and column 5
			// still shows the flag.
			BCatalogObject co = (BCatalogObject)owner.editorValues.get(
				new Integer(user.catalogObjecttId));
			UserNode adminNode;
			UserNode groupNode;
			switch (col) {
			case 1:
				// Same walk as CatalogObjectTableModel2: a USER owner is replaced by its parent
				// before the group is taken one level higher.
				adminNode = (co != null) ? owner.findEntity(co.userId) : null;
				if (adminNode != null &&
					adminNode.getInfo().getType() == RoleType.USER)
					adminNode = owner.findEntity(
						adminNode.getInfo().getParentId());
				groupNode = (adminNode != null) ?
					owner.findEntity(
						adminNode.getInfo().getParentId()) : null;
				value = (groupNode != null) ? groupNode.getName() :
					"";
				break;
				
			case 2:
				adminNode = (co != null) ? owner.findEntity(co.userId) : null;
				if (adminNode != null &&
					adminNode.getInfo().getType() == RoleType.USER)
					adminNode = owner.findEntity(
						adminNode.getInfo().getParentId());
				value = adminNode != null ? adminNode.getName() :
					"";
				break;
				
			case 3:
				adminNode = (co != null) ? owner.findEntity(co.userId) : null;
				value = adminNode != null &&
					adminNode.getInfo().getType() == RoleType.USER ?
					adminNode.getName() : "";
				break;
				
			case 4:
				value = co != null ? co.name : "";
				break;
				
			case 5:
				value = Boolean.valueOf(user.edit);
				break;
			}
		}
		return value;
	}
	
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
	
	/**
	 * Only column 5 is editable, and only while the panel's add button is enabled.
	 */
	public boolean isCellEditable(int row, int col) {
		if (owner.addButton.isEnabled() && col == 5) {
			return true;
		}
		return false;
	}
	
	public void setValueAt(Object value, int row, int col) {
		BUserCatalogObjectLink user = null;
		try {
			user = (BUserCatalogObjectLink)getFilteredDataList().get(row);
		} catch (IndexOutOfBoundsException e) {
		}
		
		if (user == null)
			return;
		final BUserCatalogObjectLink selectedLink = user;
		// Other columns and non-Boolean values are ignored. The task saves the link and then calls
		// refreshLinks.
		if (col == 5 && value instanceof Boolean) {
			new SetLinkEditTask5(this, selectedLink, value);
		}
	}
}
