/*
 * Supplies cell values and edits for the links table, where each record is a user-to-company link.
 * Each link is resolved to its company through the panel's cropOwners map, and from there to names
 * up the user tree as in the company table. Only the edit-flag column can be edited, and a change
 * is handed to a SetEditFlagTask rather than stored here.
 */
package gts.useraccess;

import gts.broker.catalogs.BCatalogCompany;
import gts.broker.users.BUserCatalogCompanyLink;
import gts.client.swing.gtable.GTableModel;
import gts.common.account.RoleType;
import gts.common.catalog2.UserNode;

class LinkTableModel3 extends GTableModel {

	final UserAccessCatalogCompaniesPanel panel;

	public LinkTableModel3(UserAccessCatalogCompaniesPanel panel,
			String[] columnNames) {

		this.panel = panel;
		super(columnNames);
	}

	@Override
	public Object getValue(Object record, int columnIndex) {
		Object result = null;

		if (record == null
				|| !(record instanceof BUserCatalogCompanyLink)) {
			return result;
		}

		BUserCatalogCompanyLink link = (BUserCatalogCompanyLink) record;
		// cropOwners is keyed by company id. A link whose company is not in the map gives null
		// here, and columns 1 to 4 then show an empty string.
		BCatalogCompany crop = (BCatalogCompany) panel.cropOwners
				.get(link.catalogCompanyId);

		switch (columnIndex) {
		case 1:
			UserNode child = crop != null ? panel.getUserById(crop.userId)
					: null;
			if (child != null && child.getInfo().getType() == RoleType.USER) {
				child = panel.getUserById(child.getInfo().getParentId());
			}

			UserNode distributor = child != null ? 
				panel.getUserById(child.getInfo().getParentId()) : null;
			result = distributor != null ? distributor.getName() : "";
			break;
		case 2:
			child = crop != null ? panel.getUserById(crop.userId) : null;
			if (child != null && child.getInfo().getType() == RoleType.USER) {
				child = panel.getUserById(child.getInfo().getParentId());
			}
			result = child != null ? child.getName() : "";
			break;
		case 3:
			child = crop != null ? panel.getUserById(crop.userId) : null;
			result = child != null && child.getInfo().getType() == RoleType.USER
					? child.getName() : "";
			break;
		case 4: // company
			result = crop != null ? crop.name : "";
			break;
		case 5: // edit flag
			// The edit flag is returned as a boolean, which the check-box editor set on column 5
			// in EditableLinkTable works with.
			result = link.edit;
			break;
		default:
			break;
		}

		return result;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object result = null;
		int j;
		try {
			j = rowIndex;
			result = getValue(getFilteredDataList().get(j), columnIndex);
		} catch (IndexOutOfBoundsException e) {
		}
		if (columnIndex == 0) {
			result = String.valueOf(rowIndex + 1);
		}

		return result != null ? result : "";
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Cells can be edited only in column 5, and only while the panel's add button is enabled.
		return panel.addButton.isEnabled() && columnIndex == 5;
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		BUserCatalogCompanyLink link = null;
		int i;
		try {
			i = rowIndex;
			link = (BUserCatalogCompanyLink) getFilteredDataList().get(i);
		} catch (IndexOutOfBoundsException e) {
		}
		if (link == null) {
			return;
		}
		final BUserCatalogCompanyLink link3 = link;
		// Values that are not Boolean, and all other columns, are ignored. A row past the end of
		// the list leaves link null, and the method returns early above.
		if (columnIndex == 5 && value instanceof Boolean) {
			new SetEditFlagTask(this, link3, value);
		}
	}
}
