/*
 * Lists the fuel log of the station selected in the owner's stations table, filtered by the
 * owner's from/to date combos. When more than one row remains, a trailing total row follows.
 * fireTableDataChanged pulls the selected station's logs, filter drops entries outside the dates,
 * and order appends the sum of type 1 values. The cell span, value and colour methods then treat
 * that last row specially.
 */
package gts.common.catalog2;

import gts.broker.users.BUserCatalogFuelStationLink;
import gts.client.swing.gcombo.GDateTimeComboBoxItem;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.catalog.FuelEntry;
import gts.common.catalog.FuelStation;
import gts.common.catalog.FuelType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class FuelEntryTableModel extends GTableModel {
	final CatalogPanel owner;
	
	public FuelEntryTableModel(CatalogPanel owner, String[] columnNames, List tableDataList) {
		this.owner = owner;
		super(columnNames, tableDataList);
	}
	
	protected void initializeTableCellSpanAttribute() {
		super.initializeTableCellSpanAttribute();

		// Columns 0–3 of the last row are merged, so on a list of two or more rows the total row
		// shows as one wide cell beside the value column.
		int[] columns = {0, 1, 2, 3};
		for (int i = 0; i < getFilteredDataList().size(); i++) {
			try {
				if (i == getFilteredDataList().size() - 1 && getFilteredDataList().size() > 1)
					getTableCellSpanAttribute().combine(new int[] {i}, columns);	
			} catch (IndexOutOfBoundsException ibe) {
				return;
			}
		}
	}
	
	protected List filter(List tableDataList) {
		Date dateStart = null, dateEnd = null;
		
		if (owner.logDateFrom != null && owner.logDateFrom.getSelectedItem() != null) 
			dateStart = ((GDateTimeComboBoxItem)owner.logDateFrom.getSelectedItem()).getDate();
		
		if (owner.logDateTo != null && owner.logDateTo.getSelectedItem() != null) 
			dateEnd = ((GDateTimeComboBoxItem)owner.logDateTo.getSelectedItem()).getDate();
		
		if (dateStart == null && dateEnd == null)
			return super.filter(tableDataList);
		
		List coll = new ArrayList();
		// The model's full data list is scanned here, not the argument, and only FuelEntry items
		// survive.
		for (Object object : getTableDataList())
			if (object != null && object instanceof FuelEntry) {
				FuelEntry entry = (FuelEntry)object;
				
				// Bounds are inclusive: valueTime is compared with each date after
				// CommonUtils.encodeDate.
				if (dateStart != null && entry.valueTime < CommonUtils.encodeDate(dateStart))
					continue;
				
				if (dateEnd != null && entry.valueTime > CommonUtils.encodeDate(dateEnd))
					continue;
				
				coll.add(entry);
			}
		
		return super.filter(coll);
	}	
	
	
	public List order(List tableDataList) {
		List coll = new ArrayList();
		coll.addAll(super.order(tableDataList));
		
		// a trailing row holds the sum of type 1 entries
		if (coll.size() > 1) {
			double totalValue = 0d;
			
			for (Object object : coll)
				if (object != null && object instanceof FuelEntry) {
					FuelEntry entry = (FuelEntry)object;
					if (entry.type == 1)
						totalValue += entry.value;
				}
			
			coll.add(totalValue);
		}
		return coll;
	}
	
	public Object getValue(Object object, int columnIndex) {
		if (object == null) 
			return null;
		
		Object value = null;
		// A non-FuelEntry row, such as the Double total, yields a value only in column 4.
		if (object instanceof FuelEntry) {
			FuelEntry entry = (FuelEntry)object;
			
			switch (columnIndex) {
				case 0:
					value = entry;
					break;
				case 1:
					value = entry.valueTime;
					break;
				case 2:
					// Type codes outside entryTypeNames show as empty text.
					value = entry.type >= 0 && entry.type < owner.entryTypeNames.length ? 
							owner.entryTypeNames[entry.type] : "";
					break;
				case 3:
					FuelType fuelType = owner.refresher.findFuelTypeByNumber(entry.numberFuelType);
					value = fuelType != null ? fuelType.name : String.valueOf(entry.numberFuelType);
					break;
				case 4:
					value = entry.value;
					break;
			}
		} else if (columnIndex == 4)
			value = object;
		
		return value;	
	}
	
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object value = null;
		try {
			value = getValue(getFilteredDataList().get(rowIndex), columnIndex);
		} catch (IndexOutOfBoundsException ibe) {
		}
		
		if (value != null) {
			// The last row of a multi-row list is the total. A non-null column 0 becomes string
			// 255, column 4 is formatted, and every other column is blanked.
			if (rowIndex >= getFilteredDataList().size() - 1 && getFilteredDataList().size() != 1)
				switch (columnIndex) {
					case 0: 
						value = UIManager.getStrings().get(255);
						break;
					case 4: 
						value = (Double)value > 0 ? UIManager.twoDecimalFormat.format((Double)value) : "";
						break;
					default: value = null;
				}
			else switch (columnIndex) {
				case 0: 
					// Ordinary rows are numbered from 1, replacing the entry in column 0.
					value = (rowIndex + 1);
					break;
				case 1: 
					// Column 1 shows only a positive Integer time, decoded and formatted; zero or
					// another type shows blank.
					value = value instanceof Integer && (Integer)value > 0 ? UIManager.dateTimeFormat.format(CommonUtils.decodeDate((Integer)value)) : null;
					
					break;
				case 4: 
					value = (Double)value > 0 ? UIManager.twoDecimalFormat.format((Double)value) : "";
					break;
			}
		}
		return value != null ? value : "";
	}
	
	public int getCellBackgroundType(int r, int c) {
		// Rows are read from the owner's logsTable model, not from this instance.
		Object object = owner.logsTable.getModel().getFilteredDataList().get(r);
		
		FuelEntry entry = null;
		if (object != null && object instanceof FuelEntry) 
			entry = (FuelEntry)object;
		
		// An unknown fuel type in column 3 gives 6; otherwise a type 0 entry gives 5. All other
		// cells, the total row included, use the default.
		return entry != null ? 
			   c == 3 && owner.refresher.findFuelTypeByNumber(entry.numberFuelType) == null ? 6 : 
			   entry.type == 0 ? 5 : 
			   super.getCellBackgroundType(r, c) : 
			   super.getCellBackgroundType(r, c);
	}
	
	public void fireTableDataChanged() {
		Object object = owner.stationsTable.getModel().getDataSelectedRow();
		FuelStation station = null;
		
		if (object != null) {
			if (object instanceof FuelStation) 
				station = (FuelStation)object;
			else if (object instanceof BUserCatalogFuelStationLink) 
				station = owner.refresher.findFuelStation(((BUserCatalogFuelStationLink)object).catalogFuelStationId);
		}
   	 	
		// With no selection, or a link whose station is not found, the table is emptied.
		fireTableDataChanged(station != null ?
				station.getFuelLogs() : 
				new ArrayList());
	}
}
