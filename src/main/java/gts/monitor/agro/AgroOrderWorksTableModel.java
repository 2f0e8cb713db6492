/*
 * Maps OrderWorkTransNode rows to seven display columns: getValue yields raw field values and
 * getValueAt turns them into table text. Subclasses supply the crop catalogue through
 * getCropDictionary, which only column 5 uses. Rows that are not nodes, missing rows and columns
 * beyond 6 all come out as an empty string from getValueAt.
 */
package gts.monitor.agro;

import gts.client.swing.gtable.GTableModel;
import gts.common.UIManager;
import gts.common.agrocache.AgroDataCache;
import gts.common.agrocache.CatalogRecord;
import gts.common.agrocache.OrderWorkTransNode;

import java.util.List;

/**
 * Абстрактная модель для таблиц заданий
 */
public abstract class AgroOrderWorksTableModel extends GTableModel{

    protected abstract AgroDataCache getCropDictionary();

    public AgroOrderWorksTableModel(String[] headerNames, List dataList) {
	super(headerNames, dataList);	
    }

    @Override
    public Object getValue(Object dataRow, int columnIndex) {
	Object value = null;

	// Non-node rows and column indexes outside 0 to 6 fall through and return null.
	if(dataRow != null && dataRow instanceof OrderWorkTransNode){    
	    OrderWorkTransNode transNode = (OrderWorkTransNode) dataRow;

	    switch (columnIndex) {
		case 0:
		    value = transNode;
		    break;
		case 1:
		    value = (transNode.downloadPlace!=null)?transNode.downloadPlace: "";
		    break;
		case 2:
		    value = transNode.downloadTime;
		    break;
		case 3:
		    value = (transNode.uploadPlace!=null)?transNode.uploadPlace: "";
		    break;
		case 4:
		    value = transNode.uploadTime;
		    break;		    
		case 5:
		    CatalogRecord catalogRecord = getCropDictionary().getCrop(transNode.agroCropId);
		    // A found crop record is shown as-is; an unknown positive id shows string 1855, and an
		    // id of 0 or below shows an empty cell.
		    value = (catalogRecord!=null)?catalogRecord: (transNode.agroCropId>0)? UIManager.getStrings().get(1855): "";
		    break;		    
		case 6:
		    value = transNode.valueWeight;
		    break;
	    }
	}
	return value;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
	// значение поля    
	Object value = null;
	OrderWorkTransNode node = null;

	// A row index past the end of the filtered list is caught below, leaving value null so the
	// cell shows "".
	try {
	    value = getFilteredDataList().get(rowIndex);
	    if(value != null && value instanceof OrderWorkTransNode)
		node = (OrderWorkTransNode) value;
	    value = getValue(node, columnIndex);

	} catch (IndexOutOfBoundsException ex) {}

	// Column 0's raw value is the node itself and is replaced by the 1-based row number, e.g. row
	// index 4 shows 5.
	if(node != null && value != null)    	    	    
	    switch (columnIndex) {
		case 0: // порядковый номер
		    value = rowIndex + 1;
		    break;	   		    
		case 2:
		case 4:
		    // Times are stored as encoded Integer values; 0 or below means unset and becomes null,
		    // then "".
		    value = (value instanceof Integer && (Integer)value>0)? UIManager.dateTimeFormat.format(gts.common.CommonUtils.decodeDate((Integer)value)): null;
		    break;		    
		case 6:
		    // A zero weight shows as a blank cell; any other value is formatted with two decimals,
		    // e.g. 12.5 becomes 12.50 under that format.
		    value = ((Double)value!=0)? UIManager.twoDecimalFormat.format((Double)value): null;
		    break;		    
	    }

	return (value == null)?"":value;
    }
}
