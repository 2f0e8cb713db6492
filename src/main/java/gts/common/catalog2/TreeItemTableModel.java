/*
 * Table model listing the vehicles of the group selected in the owner's tree. Column 0 is an
 * editable selection checkbox, column 1 a row number and column 2 the name. fireTableDataChanged
 * reloads the rows from the current tree selection. Checkbox edits set the selection flag on the
 * vehicles themselves, with Shift marking a whole range.
 */
package gts.common.catalog2;

import gts.client.swing.gtable.GTableModel;
import gts.common.catalog.CatalogVehicle;

import java.util.ArrayList;
import java.util.List;

import javax.swing.UIManager;

class TreeItemTableModel extends GTableModel{
	final CatalogVehiclesPanel owner;
	
	public TreeItemTableModel(CatalogVehiclesPanel owner,String[] colNames, List dataList) {
		this.owner=owner;
		super(colNames, dataList);
	}

	public Object getValue(Object rowData, int columnIndex) {
		Object value = null;
		if (rowData != null && rowData instanceof CatalogVehicle) {
			CatalogVehicle vehicle = (CatalogVehicle)rowData;
			switch (columnIndex) {
				case 0 :
					value = vehicle.isSelected();
					break;
				case 1 :
					value = vehicle;
					break;
				case 2 :
					value = vehicle.name;
					break;
			}
		}
		return value;
	}
	
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object value = null;
		try {
			// A row past the end of the filtered list falls through as null and is shown as an
			// empty cell.
			value = getValue(getFilteredDataList().get(rowIndex), columnIndex);
		} catch (IndexOutOfBoundsException e) {

		}
		
		// Column 1 shows the 1-based position rather than the vehicle, e.g. row 0 shows 1, and
		// only when the row holds a vehicle.
		if((value != null) && (columnIndex==1)){
			value = (rowIndex + 1);
		}
	
	
		
		return value == null ? "" : value;
	}
	
	public boolean isCellEditable(int row, int column) {
		return column == 0;
	}
	

	public void setValueAt(Object aValue, int rowIndex, int colIndex) {

		// The single-row case changes the currently selected row's vehicle, not necessarily the
		// one at rowIndex.
		Object rowData = getDataSelectedRow();
		if (aValue == null || rowData == null || !(rowData instanceof CatalogVehicle)) {
			return;
		}

		if (colIndex==0 && aValue instanceof Boolean) {
			CatalogVehicle vehicle = (CatalogVehicle)rowData;
			
			int selectRowPrev = getIndexSelectedRowPrev();
			// This is Swing's UIManager, not the application's; a value of 1 for this key marks
			// Shift as held. With the previous selection at 2 and the edit at row 5, rows 2 to 5
			// all get the new value.
			if (UIManager.getInt("PRESSED_STATE_VK_SHIFT") == 1 && selectRowPrev >= 0) { // pressed Shift
				Object[] objects = getFilteredDataList().toArray();
				
				
				for (int i=Math.min(selectRowPrev, rowIndex); i<=Math.max(selectRowPrev, rowIndex) && i< objects.length; i++) {				
					CatalogVehicle rt = (CatalogVehicle)(objects[i]);				
					rt.setSelected((Boolean)aValue);
				}
				
				
			} else {
				vehicle.setSelected((Boolean)aValue);
			}
		}
	}
	@Override
	public void fireTableDataChanged(){
		Object treeItem=owner.groupTree.getLastSelectedPathComponent();
		// With no selection, or a selected node that is not a CategoryTreeNode, the table is
		// emptied.
		super.fireTableDataChanged(treeItem==null ||! (treeItem instanceof CategoryTreeNode)?new ArrayList():((VehicleGroupNode)((CategoryTreeNode)treeItem).data).getGroup().getVehicles());
	}

}
