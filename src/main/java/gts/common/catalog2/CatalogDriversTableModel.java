/*
 * Supplies the driver table's cells from the store's driver list. When the panel's combo box holds
 * a user with a non-zero id, filter builds the rows from that user's own drivers plus that user's
 * driver links from the store. Link rows are resolved to their drivers, so both kinds of row show
 * the same columns, and link rows get their own background type. Only the checkbox column is
 * editable, and each change refreshes the panel's count label.
 */
package gts.common.catalog2;

import gts.broker.users.BUserCatalogDriverLink;
import gts.client.swing.gtable.GTableModel;
import gts.common.catalog.CatalogDriver;

import java.util.ArrayList;
import java.util.List;

class CatalogDriversTableModel extends GTableModel {

	//************************************************ VARIABLES ************************************************************************************************************

	final CatalogDriversPanel panel;

	//************************************************ METHODS **************************************************************************************************************

	public CatalogDriversTableModel(CatalogDriversPanel panel, String[] columnNames, List tableData) {

		this.panel = panel;
		super(columnNames, tableData);
	}

	@Override
	public List filter(List list) {
		// The combo box may be absent, so a null combo box counts as no user chosen.
		Object combo = (panel.userComboBox != null?panel.userComboBox.getSelectedItem():null);
		// with a user chosen, show that user's drivers plus the drivers linked to the user
		if((combo != null) && (combo instanceof UserNode) && (((UserNode) combo).getId() != 0)) {
			List filteredList = new ArrayList();

			// With a user chosen, rows are built from the full table data rather than from the
			// incoming list.
			list = getTableDataList();
			Object listItem;
			for(int i = 0; i < list.size(); ++i) {
				listItem = list.get(i);
				if((listItem != null) && (listItem instanceof CatalogDriver)) {
					if(((CatalogDriver) listItem).userId == ((UserNode) combo).getId()) {
						filteredList.add(listItem);
					}
				}
			}

			// Links come from the store's map keyed by user id. A missing or empty entry adds
			// nothing. For user 7, the rows are drivers with userId 7 followed by the links stored
			// under 7.
			list = (List) panel.catalogDriverStore.getUserDriverLinkMap().get(((UserNode) combo).getId());
			if((list != null) && (!list.isEmpty())) {
				filteredList.addAll(list);
			}

			// The user-narrowed list still passes through the base filter.
			return super.filter(filteredList);
		}

		return super.filter(list);
	}

	@Override
	public Object getValue(Object item, int columnIndex) {
		Object value = null;

		if(item != null) {
			// A link whose driver is not in the store yields null for every column, which
			// getValueAt turns into an empty cell.
			CatalogDriver catalogDriver = null;
			if(item instanceof CatalogDriver) {
				catalogDriver = (CatalogDriver) item;
			} else if(item instanceof BUserCatalogDriverLink) {
				catalogDriver = panel.catalogDriverStore.findDriver(((BUserCatalogDriverLink) item).catalogDriverId);
			}

			if(catalogDriver != null) {
				switch(columnIndex) {
					case 0 :
						value = Boolean.valueOf(catalogDriver.isSelected());
						break;
					case 1 : //*Tab_N
						value = catalogDriver;
						break;
					case 2 : //*ФИО
						value = catalogDriver.fio;
						break;
					case 3 : //*Код ДП
						value = catalogDriver.rfid;
						break;
				}
			}
		}

		return value;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex){
		Object value = null;
		try {
			value = getValue(getFilteredDataList().get(rowIndex), columnIndex);
		} catch (IndexOutOfBoundsException ex) {
		}

		if(value != null) {
			switch(columnIndex) {
				case 1 : //*Tab_N
					// Column 1 shows a 1-based row number instead of the driver, so row 0 shows 1.
					// Rows with no resolvable driver stay blank.
					value = Integer.valueOf(rowIndex + 1);
					break;
			}
		}

		return value != null?value:"";
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Only column 0, the checkbox, can be edited.
		return (columnIndex == 0);
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		// Acts on the model's selected row item, not the item at rowIndex. Link rows and
		// non-Boolean values are ignored.
		Object item = getDataSelectedRow();
		if((aValue != null) && (item != null) && (item instanceof CatalogDriver)) {
			if((columnIndex == 0) && (aValue instanceof Boolean)) {
				((CatalogDriver) item).setSelected(((Boolean) aValue).booleanValue());
				panel.updateCountLabel();
			}
		}
	}

	@Override
	public int getCellFontStyle(int rowIndex, int columnIndex) {
		if(columnIndex == 3) {
			return 5;
		}
		return super.getCellFontStyle(rowIndex, columnIndex);
	}

	@Override
	public int getCellBackgroundType(int rowIndex, int columnIndex) {
		Object item = null;
		try {
			item = getFilteredDataList().get(rowIndex);
		} catch (IndexOutOfBoundsException ex) {
		}
		// Link rows get background type 5 when editable and 6 otherwise, and every other row keeps
		// the default.
		if((item != null) && (item instanceof BUserCatalogDriverLink)) {
			if(((BUserCatalogDriverLink) item).edit) {
				return 5;
			}
			return 6;
		}
		return super.getCellBackgroundType(rowIndex, columnIndex);
	}

}
