/*
 * Supplies cell values for the company table, where each record is a company. Column 0 is a row
 * number, and column 4 is the company name. Columns 1 to 3 are found by walking up from the
 * company's owner through the panel's getUserById and each node's parent id. A record that is null
 * or not a company yields null.
 */
package gts.useraccess;

import gts.broker.catalogs.BCatalogCompany;
import gts.client.swing.gtable.GTableModel;
import gts.common.account.RoleType;
import gts.common.catalog2.UserNode;

class CompanyTableModel extends GTableModel {

	final UserAccessCatalogCompaniesPanel panel;

	public CompanyTableModel(UserAccessCatalogCompaniesPanel panel,
			String[] columnNames) {

		this.panel = panel;
		super(columnNames);
	}

	@Override
	public Object getValue(Object record, int columnIndex) {
		String result = null;

		if (record == null
				|| !(record instanceof BCatalogCompany)) {
			return result;
		}

		BCatalogCompany company = (BCatalogCompany) record;

		switch (columnIndex) {
		// Column 1 shows the parent of the owner's group, where an owner of type USER is first
		// replaced by its parent. For owner u (a USER) under M under O, columns 1 to 3 read O, M
		// and u. For an owner M that is not a USER, they read O, M and empty.
		case 1:
			UserNode from = panel.getUserById(company.userId);
			if (from != null && from.getInfo().getType() == RoleType.USER) {
				from = panel.getUserById(from.getInfo().getParentId());
			}

			UserNode distributor = from != null ? 
				panel.getUserById(from.getInfo().getParentId()) : null;
			result = distributor != null ? distributor.getName() : "";
			break;
		case 2:
			from = panel.getUserById(company.userId);
			if (from != null && from.getInfo().getType() == RoleType.USER) {
				from = panel.getUserById(from.getInfo().getParentId());
			}
			result = from != null ? from.getName() : "";
			break;
		case 3:
			from = panel.getUserById(company.userId);
			result = from != null && from.getInfo().getType() == RoleType.USER
					? from.getName() : "";
			break;
		case 4: // company
			result = company.name;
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
			// A row past the end of the filtered list is caught and left null, which becomes an
			// empty string. Column 0 overrides any value with the 1-based row number, so row 0
			// shows 1.
			result = getValue(getFilteredDataList().get(j), columnIndex);
		} catch (IndexOutOfBoundsException e) {
		}
		if (columnIndex == 0) {
			result = String.valueOf(rowIndex + 1);
		}

		return result != null ? result : "";
	}
}
