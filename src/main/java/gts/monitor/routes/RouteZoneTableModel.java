/*
 * Table model for a list of ComboItem entries that are either zones (type 0) or routes (type 1).
 * getValue picks columns per item type. getValueAt replaces column 0 with the 1-based row position
 * and turns nulls into empty strings.
 */
package gts.monitor.routes;

import gts.client.swing.gtable.GTableModel;
import gts.common.UIManager;
import gts.common.catalog.ComboItem;

import java.util.List;

public class RouteZoneTableModel extends GTableModel {
	
	/**
	 * The split happens once, when the model is built; a zone's post property indexes this array.
	 */
	private String[] typeNames = UIManager.getStrings().get(1847).split("::");
	
    public RouteZoneTableModel(String[] config, List objects) {
    	super(config, objects);
    }
    
	public Object getValue(Object dataObject, int colNumber) {
		
		Object o = null;
		
		if (dataObject != null && dataObject instanceof ComboItem) {
	    		
			ComboItem zone = (ComboItem)dataObject;
			
			switch (zone.type) {
			
				// зона
				case 0: 
					switch (colNumber) {
						case 0: 
							o = 0; 
							break;
						case 1: 
							o = zone.name; 
							break;
						case 2:
							Object b = zone.getProperty("post", 0);
							// A post value inside the array picks that name, for example 1 picks
							// the second; a negative, too large or non-numeric value gives a blank
							// cell.
							o = b instanceof Number ? ((Number)b).intValue() < 0 || ((Number)b).intValue() >= typeNames.length ? "" : typeNames[((Number)b).intValue()] : "";
							break;	
						case 3:
							Object b2 = zone.getProperty("class", 0);
							// Only a positive class value is shown; 0, a negative value or a
							// non-number gives a blank cell.
							o = b2 instanceof Number ? ((Number)b2).intValue() > 0 ? ((Number)b2).intValue() : "" : "";
							break;	
						case 4:
							Object b3 = zone.getProperty("person_numb", "");
							o = b3 instanceof String ? ((String)b3) : "";
							break;	
						case 5: 
							o = zone.info; 
							break;
						default: break;
					}
					break;
					
				// маршрут	
				case 1:
					switch (colNumber) {
						case 0: 
							o = 0; 
							break;
						case 1: 
							o = zone.name; 
							break;
						case 2: 
							o = zone.info; 
							break;
						default: break;
					}
					break;
				
			}
			
		}
		
		return o;
	}
	
	public Object getValueAt(int rowIndex, int columnIndex) {

		Object o = null;
		
		try {
			o = getValue(getFilteredDataList().get(rowIndex), columnIndex);
		} catch(IndexOutOfBoundsException e){
		}
		
		if (o != null) {
			switch (columnIndex) {
				case 0:
					// getValue returns 0 here for both item types, so this fires for them and
					// shows the position: row index 0 shows 1.
					o = rowIndex + 1;
					break;
			}
		}
	
	return o == null ? "" : o;
}

}
