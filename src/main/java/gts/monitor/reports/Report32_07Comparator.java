/*
 * Orders the values in a 32_07 table column by their date field. A column can hold both plain
 * Integer values and BReport32_07 rows.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport32_07;
import gts.client.swing.gtable.GTableComparator;
import gts.client.swing.gtable.GTableModel;

 class Report32_07Comparator extends GTableComparator {
 	
 	final Report_32_07_TM model;
 	
 	Report32_07Comparator(Report_32_07_TM model, GTableModel tableModel, int columnIndex) {
 		
 		super(tableModel, columnIndex);
 		this.model = model;
 	}
 	
 	@Override
 	public int compare(Object val1, Object val2) {
 		
 		int result = 0;
 		
 		if(val1 instanceof Integer && val2 instanceof BReport32_07) {
 			
 			// An Integer sorts just before a row with the same date: Integer 5 against a row dated
 			// 5 gives -1. Other dates compare numerically.
 			result = ((Integer)val1).intValue() == ((BReport32_07)val2).date ? -1 : Double.compare(((Integer)val1).intValue(), ((BReport32_07)val2).date);
 		}
 		else if(val1 instanceof BReport32_07 && val2 instanceof Integer) {
 			
 			// This is the mirror case, so a row dated 5 against Integer 5 gives 1 and the Integer
 			// still comes first.
 			result = ((BReport32_07)val1).date == ((Integer)val2).intValue() ? 1 : Double.compare(((BReport32_07)val1).date, ((Integer)val2).intValue());
 		}
 		else if(val1 instanceof Integer && val2 instanceof Integer) {
 			// two Integer values are left as equal
 		}
 		else if(val1 instanceof BReport32_07 && val2 instanceof BReport32_07) {
 			
 			result = Double.compare(((BReport32_07)val1).date, ((BReport32_07)val2).date);
 			// Rows with equal dates fall back to the base comparator. Any pairing not matched
 			// above keeps result 0.
 			if(result == 0) result = super.compare(val1, val2);
 		}
 		
 		return result;
 	}
}
