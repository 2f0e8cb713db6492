package gts.useraccess;

import gts.broker.catalogs.BCatalogFuelType;
import gts.broker.users.BUserCatalogFuelTypeLink;
import gts.client.swing.gtable.GTableModel;
import gts.common.account.RoleType;
import gts.common.catalog2.UserNode;

/**
 * Модель данных таблицы привязанных видов топлива
 */
class LinkTableModel2
	extends GTableModel {

	UserCatalogPanel panel;

	//~ Constructors ///////////////////////////////////////////////////////////

	public LinkTableModel2(
		UserCatalogPanel panel,
		String[]         columnNames) {
		this.panel = panel;
		super(columnNames);

	}

	//~ Methods ////////////////////////////////////////////////////////////////

	/**
	 * Получение значения из указанной ячейки таблицы<br>
	 * <li>{@link Object} - объект для таблицы
	 * @param object
	 * @param column
	 * @see GTableModel#getValue(Object, int)
	 * @return {@link Object}
	 */
	public Object getValue(Object object, int column) {
		// Anything that is not a link shows as an empty cell, because getValueAt turns null into
		// "".
		if (object == null || !(object instanceof BUserCatalogFuelTypeLink)) {
			return null;
		}
		BUserCatalogFuelTypeLink link = (BUserCatalogFuelTypeLink) object;
		BCatalogFuelType          catalogItem = panel.stationMap.get(link.catalogFuelTypeId);
		
		Object                value = null;
		switch (column) {
			// Владелец
			case 1:{
					UserNode owner = (catalogItem != null) ? 
						(panel.getUser(catalogItem.userId)) : 
						null;
					// A USER node is first raised to its parent, so both roles end up at the same
					// level before the next step up.
					if (owner != null && owner.getInfo().getType() == RoleType.USER) {
						owner = panel.getUser(owner.getInfo().getParentId());
					}
					// The owner column is one level above the company column.
					owner = (owner != null) ? (panel.getUser(owner.getInfo().getParentId())) :
						null;
					value = (owner != null) ? owner.getName() : "";
					break;
				}
			// Компания
			case 2:{
					UserNode company = (catalogItem != null) ? 
						(panel.getUser(catalogItem.userId)) : 
						null;
					if ( (company != null) &&
						(company.getInfo().getType() == RoleType.USER)) {
						company = panel.getUser(company.getInfo().getParentId());
					}
					value = (company != null) ? company.getName() : "";
					break;
				}
			// Пользователь
			case 3:{
					UserNode user = (catalogItem != null) ? 
						(panel.getUser(catalogItem.userId)) : 
						null;
					value = (user != null) ? 
						(user.getInfo().getType() == RoleType.USER ? user.getName(): "") : "";
					break;
				}
			case 4:{
					value = (catalogItem != null) ? catalogItem.number : "";
					break;
				}
			case 5:{
					value = (catalogItem != null) ? catalogItem.name : "";
					break;
				}
				// The edit flag is passed through as a Boolean for the checkbox column.
				case 6:{
					value = link.edit;
					break;
				}
		}
		return value;
	}

	/**
	 * Получение значения из указанной ячейки таблицы<br>
	 * <li>{@link Object} - объект для таблицы
	 * @param rowIndex
	 * @param columnIndex
	 * @see GTableModel#getValueAt(int, int)
	 * @return Object
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object value = null;
		try {
			Object object = getFilteredDataList().get(rowIndex);
			value = getValue(object, columnIndex);
		}
		catch (IndexOutOfBoundsException e) {}
		if ( (columnIndex == 0)) {
			// Column 0 always shows the 1-based row number, whatever the data holds.
			value = String.valueOf(rowIndex + 1);
		}
		return (value != null) ? value : "";
	}

	/**
	 * Редактирование ячейки
	 * @param rowIndex
	 * @param columnIndex
	 * @see GTableModel#isCellEditable(int, int)
	 * @return boolean
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Only the edit column is editable, and only while the panel's add button is enabled.
		return ( (panel.addButton.isEnabled()) && 
			(columnIndex == 6));
	}

	/**
	 * Установка значения <i>{@link Object}</i> в указанную ячейку таблицы<br>
	 * @param item
	 * @param rowIndex
	 * @param columnIndex
	 * @see GTableModel#setValueAt(Object, int, int)
	 */
	public void setValueAt(Object item, int rowIndex, int columnIndex) {
		BUserCatalogFuelTypeLink link = null;

		try {
			link = (BUserCatalogFuelTypeLink) getFilteredDataList().get(rowIndex);
		}
		catch (IndexOutOfBoundsException e) {}
		if (link == null) {
			return;
		}
		
		BUserCatalogFuelTypeLink linkTmp=link;
		
		switch (columnIndex) {
			case 6:{
					if (item instanceof Boolean) {
						// The save runs in a background task; the table shows the new value after
						// that task reloads the tables.
						new SetLinkEditTask3(this, linkTmp, item);
					}
					else {
						return;
					}
				}
				break;
		}
	}
}
