/*
 * Table model listing fuel stations for the catalog panel, mixing FuelStation items with
 * BUserCatalogFuelStationLink items. Each link is resolved to a station by id through the owner's
 * refresher. When the host selector holds a UserNode with a non-zero id, filter keeps only that
 * user's own stations and appends the user's links; otherwise the whole data list is shown. Column
 * 0 is an editable check box backed by FuelStation.setSelected, and link rows get their own
 * background types.
 */
package gts.common.catalog2;

import gts.broker.users.BUserCatalogFuelStationLink;
import gts.client.swing.gtable.GTableModel;
import gts.common.UIManager;
import gts.common.catalog.FuelStation;
import gts.common.device.Device2;

import java.util.ArrayList;
import java.util.List;

class FuelStationLinkTableModel extends GTableModel {
	
	final CatalogPanel owner;
	
	public FuelStationLinkTableModel(CatalogPanel owner, String[] columnsName, List items) {
		this.owner = owner;
		super(columnsName, items);
	}
	
	//---------------------------------------------------------------------------------
	@Override
	public List filter(List items) {
		Object selected = (owner.host.getSelector() != null) ? owner.host.getSelector().getSelectedItem() : null;
		// The user's own stations come first, in data-list order, followed by the links found in
		// the refresher's map under the user id. A missing or empty link list adds nothing.
		if (selected != null && selected instanceof UserNode && ((UserNode) selected).getId() != 0) {
			List filtered = new ArrayList();
			for (Object item : getTableDataList()) {
				if (item != null && item instanceof FuelStation) {
					FuelStation fuelStation = (FuelStation) item;
					if (fuelStation.userId == ((UserNode) selected).getId()) {
						filtered.add(fuelStation);
					}
					
				}
				
			}
			List<BUserCatalogFuelStationLink> links = (List<BUserCatalogFuelStationLink>) owner.refresher.getUserFuelStationLinkMap().get(((UserNode) selected).getId());
			if (links != null && !links.isEmpty()) {
				filtered.addAll(links);
			}
			return filtered;
		}
		return getTableDataList();
	}

	//---------------------------------------------------------------------------------
	@Override
	public Object getValue(Object item, int column) {
		Object value = null;
		// The columns are 0 for the checked state, 1 for the station itself (replaced by a row
		// number in getValueAt), 2 for one of two strings depending on whether the owner finds the
		// station's device, 3 for that device's text, and 4 for the station name. A link whose
		// station can't be found yields null in every column.
		if (item != null) {
			FuelStation fuelStation = null;
			if (item instanceof FuelStation) {
				fuelStation = (FuelStation) item;
			} else if (item instanceof BUserCatalogFuelStationLink) {
				BUserCatalogFuelStationLink catalogFuelStationLink = (BUserCatalogFuelStationLink) item;
				fuelStation = owner.refresher.findFuelStation(catalogFuelStationLink.catalogFuelStationId);
			}
			if (fuelStation != null) {
				switch (column) {
					case 0: value = fuelStation.isSelected(); break;
					case 1: value = fuelStation; break;
					case 2: value = (owner.findDevice(fuelStation.deviceId) != null) ? UIManager.getStrings().get(1378) : UIManager.getStrings().get(1624); break;
					case 3:
						Device2 device = owner.findDevice(fuelStation.deviceId);
						value = ((device != null) ? device.toString() : null);
						break;
					case 4: value = fuelStation.name; break;
				}
				
			}
		}
		return value;
	}
	
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object value = null;
		try {
			Object item = getFilteredDataList().get(rowIndex);
			value = getValue(item, columnIndex);
		} catch (IndexOutOfBoundsException e) {}

		// Column 1 shows a 1-based row number, but only when the row resolves to a station; for
		// example, row index 4 shows 5. Any null becomes an empty string.
		if (value != null) {
			switch (columnIndex) {
				case 1:
					value = rowIndex + 1;
					break;
			}			
		}
		
		return (value != null) ? value : "";
	}
	
	//---------------------------------------------------------------------------------
	
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return columnIndex == 0;
	}
	
	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		// The single-row case acts on the model's selected row rather than on rowIndex, and only
		// when that row is a FuelStation, so link rows can't be checked this way.
		Object selected = getDataSelectedRow();
		if (aValue != null && selected != null && selected instanceof FuelStation) {
			switch (columnIndex) {
			case 0:
				if (aValue instanceof Boolean) {
					int selectedIndexPrev = getIndexSelectedRowPrev();
					// With Shift held, every row between the previous and current selection takes
					// the new state, bounded by the list size; only FuelStation rows are changed.
					if (javax.swing.UIManager.getInt("PRESSED_STATE_VK_SHIFT") == 1 && selectedIndexPrev >= 0) {
						Object[] items = getFilteredDataList().toArray();
						// For example, a previous index of 7 and a current row of 3 set rows 3
						// through 7 inclusive.
						for (int i = Math.min(selectedIndexPrev, rowIndex); i <= Math.max(selectedIndexPrev, rowIndex) && i < items.length; i++) {
							if (items[i] instanceof FuelStation) {
								((FuelStation) items[i]).setSelected((boolean) aValue);
							}
						}
					} else {
						((FuelStation) selected).setSelected((boolean) aValue);
					}
				}
				break;
			}
		}
	}
	
	//---------------------------------------------------------------------------------

	@Override
	public int getCellBackgroundType(int rowIndex, int columnIndex) {
		Object item = null;
		try {
			item = getFilteredDataList().get(rowIndex);
		} catch (IndexOutOfBoundsException e) {
		}
		
		if (item != null && item instanceof BUserCatalogFuelStationLink) {
			// Link rows get background type 5 when their edit flag is set and 6 otherwise; all
			// other rows use the default.
			return ((BUserCatalogFuelStationLink) item).edit ? 5 : 6;
		} else {
			return super.getCellBackgroundType(rowIndex, columnIndex);
		}
	}

}
