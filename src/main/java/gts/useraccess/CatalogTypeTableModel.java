package gts.useraccess;

import gts.broker.catalogs.BCatalogFuelType;
import gts.client.swing.gtable.GTableModel;
import gts.common.account.RoleType;
import gts.common.catalog2.UserNode;

/**
 * Модель данных таблицы видов топлива каталога
 */
class CatalogTypeTableModel
	extends GTableModel {

	private UserCatalogPanel panel;

	//~ Constructors ///////////////////////////////////////////////////////////

	public CatalogTypeTableModel(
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
		// A row that is not a fuel type shows as an empty cell.
		if (object == null || !(object instanceof BCatalogFuelType)) {
			return null;
		}
		BCatalogFuelType          link = (BCatalogFuelType) object;
		Object                value = null;
		switch (column) {
			// Владелец
			case 1:{
					UserNode owner = (link != null) ? 
						(panel.getUser(link.userId)) : 
						null;
					// A USER node is raised to its parent company first, so the owner is always
					// two levels above the company.
					if (owner != null && owner.getInfo().getType() == RoleType.USER) {
						owner = panel.getUser(owner.getInfo().getParentId());
					}
					owner = (owner != null) ? (panel.getUser(owner.getInfo().getParentId())) :
						null;
					value = (owner != null) ? owner.getName() : "";
					break;
				}
			// Компания
			case 2:{
					UserNode company = (link != null) ? 
						(panel.getUser(link.userId)) : 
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
					UserNode user = (link != null) ? 
						(panel.getUser(link.userId)) : 
						null;
					// Only USER nodes fill the user column; for other roles it stays empty.
					value = (user != null) ? 
						(user.getInfo().getType() == RoleType.USER ? user.getName(): "") : "";
					break;
				}
			case 4:{
					value = (link != null) ? link.number : "";
					break;
				}
			case 5:{
					value = (link != null) ? link.name : "";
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
			// Column 0 always shows the 1-based row number.
			value = String.valueOf(rowIndex + 1);
		}
		return (value != null) ? value : "";
	}

}
