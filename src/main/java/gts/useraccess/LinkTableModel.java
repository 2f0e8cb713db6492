/*
 * Supplies the cells of the linked fuel station table, one BUserCatalogFuelStationLink per row.
 * getValue looks up the link's station in the owner panel's usersById map and then the station's
 * owners through owner.findUser. getValueAt adds the row number and turns any missing value into
 * an empty string. Only the column 6 edit flag can change: setValueAt sends the new flag for that
 * one link to the session, and afterRun then has the owner refresh.
 */
package gts.useraccess;

import gts.broker.catalogs.BCatalogFuelStation;
import gts.broker.users.BUserCatalogFuelStationLink;
import gts.broker.users.BUserCatalogFuelStationLinks1;
import gts.client.swing.gtable.GTableModel;
import gts.common.account.RoleType;
import gts.common.catalog2.UserNode;

/**
 * Модель данных таблицы привязанных АЗС
 */
class LinkTableModel extends GTableModel {

	private final UserAccessCatalogFuelStationsPanel owner;

	LinkTableModel(UserAccessCatalogFuelStationsPanel owner, String[] columnNames) {
		this.owner = owner;
		super(columnNames);
	}

	public Object getValue(Object object, int column) {
		if (!(object instanceof BUserCatalogFuelStationLink)) {
			return null;
		}
		BUserCatalogFuelStationLink link = (BUserCatalogFuelStationLink) object;
		// The station comes from the map filled by RefreshLinksTask; if it is missing, its columns stay empty.
		BCatalogFuelStation station = (BCatalogFuelStation) owner.usersById.get(link.catalogFuelStationId);
		Object value = null;
		switch (column) {
			case 1: {
				// Columns 1 and 2 walk up the user tree. When the station belongs to a USER, that
				// user's parent counts as the company, and column 1 shows the company's parent.
				UserNode company = (station != null) ? owner.findUser(station.userId) : null;
				if (company != null && company.getInfo().getType() == RoleType.USER) {
					company = owner.findUser(company.getInfo().getParentId());
				}
				UserNode main = (company != null) ? owner.findUser(company.getInfo().getParentId()) : null;
				value = (main != null) ? main.getName() : "";
				break;
			}
			case 2: {
				UserNode company = (station != null) ? owner.findUser(station.userId) : null;
				if (company != null && company.getInfo().getType() == RoleType.USER) {
					company = owner.findUser(company.getInfo().getParentId());
				}
				value = (company != null) ? company.getName() : "";
				break;
			}
			case 3: {
				UserNode user = (station != null) ? owner.findUser(station.userId) : null;
				// Column 3 shows the station's user only when that user has type USER, so a
				// station owned directly by a company leaves it empty.
				value = (user != null && user.getInfo().getType() == RoleType.USER) ? user.getName() : "";
				break;
			}
			case 4:
				value = (station != null) ? station.azsId : "";
				break;
			case 5:
				value = (station != null) ? station.name : "";
				break;
			// доступ к редактированию
			case 6:
				value = link.edit;
				break;
		}
		return value;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		Object value = null;
		try {
			// rowIndex indexes the filtered list, and an index past its end leaves value null.
			value = getValue(getFilteredDataList().get(rowIndex), columnIndex);
		}
		catch (IndexOutOfBoundsException e) {}
		// Column 0 is the row number counted from 1, so row 0 shows "1", even when the row lookup
		// failed.
		if (columnIndex == 0) {
			value = String.valueOf(rowIndex + 1);
		}
		return (value != null) ? value : "";
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Same permission as the link buttons.
		return owner.addLinkButton.isEnabled() && columnIndex == 6;
	}

	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		BUserCatalogFuelStationLink link = null;
		try {
			link = (BUserCatalogFuelStationLink) getFilteredDataList().get(rowIndex);
		}
		catch (IndexOutOfBoundsException e) {}
		// Nothing happens unless the row exists, the column is the edit flag and the value is a
		// Boolean. The link object itself is never changed here.
		if (link == null || columnIndex != 6 || !(value instanceof Boolean)) {
			return;
		}
		final int id = link.id;
		final boolean edit = ((Boolean) value).booleanValue();
		// Saved in the background; the table shows the stored value after the refresh.
		new GLoaderTask(owner) {
			public void run() {
				super.run();
				// Sends only this link's id, paired with the new flag.
				owner.session.updateUserCatalogFuelStationLinks(new BUserCatalogFuelStationLinks1(new int[] {id}, edit));
			}

			public void afterRun() {
				super.afterRun();
				owner.refresh();
			}
		};
	}
}
