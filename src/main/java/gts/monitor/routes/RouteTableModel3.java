/*
 * Table model for a route's zones. getValue maps each column to a zone field, while getValueAt
 * reformats the point count and radius and turns null into an empty string. Only the check column
 * is editable. Its setter checks the selected row, or with shift held the whole range from the
 * previous selected row.
 */
package gts.monitor.routes;

import gts.client.swing.gtable.GTableModel;
import gts.common.UIManager;
import gts.common.routes.RouteZone;

import java.math.BigDecimal;
import java.util.List;

/**
 * Модель для таблицы зон сценария мониторинга.
 */
class RouteTableModel3 extends GTableModel {

	public RouteTableModel3(RouteMonitorPanel panel, String[] config, List objects) {
		this.panel = panel;
		super(config, objects);
	}
	
	final RouteMonitorPanel panel;
	
	/**
	 * Columns: 0 check state, 1 internal number, 2 name, 3 type label, 4 point count, 5 radius, 6
	 * short name, 7 info, 8 the route's stop time for this zone, 9 syncId. Other objects or
	 * columns yield null.
	 */
	public Object getValue(Object dataObject, int colNumber) {
		
		Object o = null;
		
		if (dataObject != null && dataObject instanceof RouteZone) {
	    		
			RouteZone obj = (RouteZone)dataObject;

			switch (colNumber) {
				case 0:
					o = obj.isChecked();
					break;
				case 1:
					o = obj.internalNumber;
					break;
				case 2:
					o = obj.toString();
					break;
				
				// тип зоны	
				case 3:
					// Only types 1 and 2 have a label; any other type leaves the cell blank.
					switch (obj.type) {
						case 1:
							o = UIManager.getStrings().get(342);
							break;
						case 2:
							o = UIManager.getStrings().get(339);
							break;
						default:
					}
					break;
					
				// кол-во контрольных точек в зоне
				case 4:
					o = obj.getPoints().size();
					break;
					
				case 5:
					o = obj.radius;
					break;
				
				// короткое наименование
				case 6:
					o = obj.shortName;
					break;

				case 7:
					o = obj.info;
					break;
				
				// время активности зоны	
				case 8:
					o = panel.getRoute().getZoneStopTime(obj.id);
					break;
				case 9:
					o = obj.syncId;
					break;
					
			}

		}
		
		return o;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {

		Object o = null;
		
		try{
			o = getValue(getFilteredDataList().get(rowIndex), columnIndex);
		} catch(IndexOutOfBoundsException e){
		}
		
		if (o != null) {
		
			switch (columnIndex) {
				
				// A zone with no points shows a blank cell instead of 0.
				case 4:
					if (o instanceof Integer && (Integer)o == 0)
						o = null;
					break;
					
				case 5:
					BigDecimal d = new BigDecimal(0);
					String suffix = UIManager.getStrings().get(169);
					// The radius must be a Double here. If its rounded value has more than three
					// digits it is divided by 1000 and takes the other suffix: 1500.0 becomes 1.5,
					// and 999.6 rounds to 1000, so it becomes 0.9996 and is formatted to two
					// decimals.
					d = new BigDecimal((Double)o);
					if (String.valueOf(Math.round(d.doubleValue())).length() > 3) {
						d = d.divide(new BigDecimal(1000));
						suffix = UIManager.getStrings().get(158);
					}
					o = UIManager.twoDecimalFormat.format(d) + suffix;
					break;

			}
		
		}

		return o == null ? "" : o;
	}
	
    /**
     * Only column 0, the check box, can be edited.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
    	return columnIndex == 0;
	}        

    public void setValueAt(Object value, int row, int col) {

    	// Edits apply to the selected row's zone, not to the row argument, except in the shift
    	// range below.
    	Object obj = getDataSelectedRow();
    	
    	if (value != null && obj != null && obj instanceof RouteZone) {

    		switch (col) {
	    		
    			case 0:
    				
    				if (value instanceof Boolean) {
	    				
    					int row0 = getIndexSelectedRowPrev();
    					
        				// With shift held and a previous selection, every row between the two is
        				// set inclusively: rows 2 and 5 set rows 2 to 5, capped at the list
        				// length.
        				if (javax.swing.UIManager.getInt("PRESSED_STATE_VK_SHIFT") == 1 && row0 >= 0) {

            				Object[] objs = getFilteredDataList().toArray();
            				
							for (int i = Math.min(row0, row); i <= Math.max(row0, row) && i < objs.length; i++) {
								RouteZone zone = (RouteZone)objs[i];
								zone.setChecked((Boolean)value);
							}
        					
    					} else {
    						
    						((RouteZone) obj).setChecked((Boolean)value);

    					}
    					
    				}
    				
    				break;
    			
    		}
    		
    	}
    }

    public int getCellFontStyle(int row, int col) {
        	
    	// Column 9 uses style 5; all other columns use the base style.
    	if (col == 9) return 5;
    	
    	return super.getCellFontStyle(row, col);
    }

}
