/*
 * Supplies cell values for a table of linkable catalog fuel stations: getValueAt takes a row from
 * the filtered list, and getValue resolves the station's user through the owning panel's findUser
 * and walks up parent ids to fill the owner, company and user columns.
 */
package gts.useraccess;

import gts.broker.catalogs.BCatalogFuelStation;
import gts.client.swing.gtable.GTableModel;
import gts.common.account.RoleType;
import gts.common.catalog2.UserNode;

/**
 * Модель данных таблицы АЗС каталога, которые можно привязать
 */
class StationTableModel extends GTableModel {

	private final UserAccessCatalogFuelStationsPanel owner;

	StationTableModel(UserAccessCatalogFuelStationsPanel owner, String[] columnNames) {
		this.owner = owner;
		super(columnNames);
	}

	/**
	 * Gives null for rows that are not BCatalogFuelStation and for columns outside 1 to 5;
	 * getValueAt shows such values as empty text.
	 */
	public Object getValue(Object object, int column) {
		if (!(object instanceof BCatalogFuelStation)) {
			return null;
		}
		BCatalogFuelStation station = (BCatalogFuelStation) object;
		Object value = null;
		switch (column) {
			// Владелец: a USER owner is raised to its company first, the owner is the company's parent
			case 1: {
				UserNode company = owner.findUser(station.userId);
				// A USER id is raised one level, e.g. station user 7 of type USER with parent 3
				// makes 3 the company, and column 1 then shows the name of 3's parent.
				if (company != null && company.getInfo().getType() == RoleType.USER) {
					company = owner.findUser(company.getInfo().getParentId());
				}
				UserNode main = (company != null) ? owner.findUser(company.getInfo().getParentId()) : null;
				value = (main != null) ? main.getName() : "";
				break;
			}
			// Компания
			case 2: {
				UserNode company = owner.findUser(station.userId);
				if (company != null && company.getInfo().getType() == RoleType.USER) {
					company = owner.findUser(company.getInfo().getParentId());
				}
				value = (company != null) ? company.getName() : "";
				break;
			}
			// Пользователь
			case 3: {
				UserNode user = owner.findUser(station.userId);
				value = (user != null && user.getInfo().getType() == RoleType.USER) ? user.getName() : "";
				break;
			}
			case 4:
				value = station.azsId;
				break;
			case 5:
				value = station.name;
				break;
		}
		return value;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		Object value = null;
		// A row index beyond the filtered list leaves the value null rather than throwing.
		try {
			value = getValue(getFilteredDataList().get(rowIndex), columnIndex);
		}
		catch (IndexOutOfBoundsException e) {}
		// Column 0 always shows the 1-based row number, e.g. row 0 shows "1", whatever getValue
		// returned.
		if (columnIndex == 0) {
			value = String.valueOf(rowIndex + 1);
		}
		return (value != null) ? value : "";
	}
}
