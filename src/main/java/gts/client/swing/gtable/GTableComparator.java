/*
 * Orders row objects by one column of a GTableModel. Where both values are of a kind it
 * recognizes, it maps them to numbers. Otherwise it maps them to strings compared with the default
 * locale's Collator. A single signed constructor argument encodes both the column and the
 * direction.
 */
package gts.client.swing.gtable;

import gts.client.swing.gcombo.GComboBoxItem;

import java.text.Collator;
import java.util.Comparator;
import java.util.Date;

public class GTableComparator implements Comparator {
	protected boolean desc;
	protected GTableModel tableModel;
	protected Collator collator;
	protected int sortColumn;

	public GTableComparator(GTableModel tableModel, int sortColumn) {
		// Zero means no sorting. The fields stay unset, and compare returns 0 for every pair
		// because tableModel is null.
		if(sortColumn == 0) return;
		this.tableModel = tableModel;
		this.collator = Collator.getInstance();
		// The sign gives the direction and the magnitude is the one-based column. 3 sorts column
		// index 2 ascending, and -3 sorts the same column descending.
		this.desc = sortColumn < 0;
		this.sortColumn = Math.abs(sortColumn) - 1;
	}

	public int getSortColumn() {
		return sortColumn;
	}

	public boolean isDesc() {
		return desc;
	}

	public int compare(Object o1, Object o2) {
		if(tableModel == null) return 0;
		int returnValue = 0;
		double d1 = 0, d2 = 0;
		String s1 = "", s2 = "";
		Object obj1 = tableModel.getValue(o1, sortColumn);
		Object obj2 = tableModel.getValue(o2, sortColumn);
		// A null value sorts before any non-null value, and this order is not reversed when desc
		// is set.
		if(obj1 == null && obj2 != null) {
			returnValue = -1;
		} else if(obj1 != null && obj2 == null) {
			returnValue = 1;
		} else if(obj1 != null && obj2 != null) {
			// Digit strings with at most one dot, such as "10" and "9.5", compare as numbers, so
			// "9.5" comes before "10". A leading sign or minus keeps the value as text.
			if(obj1 instanceof String && obj2 instanceof String &&
					((String)obj1).matches("^[0-9]+\\.?[0-9]*$") && ((String)obj2).matches("^[0-9]+\\.?[0-9]*$")) {
				obj1 = Double.valueOf((String)obj1);
				obj2 = Double.valueOf((String)obj2);
			}
			if(obj1 instanceof Number && obj2 instanceof Number) {
				d1 = ((Number)obj1).doubleValue();
				d2 = ((Number)obj2).doubleValue();
			} else if(obj1 instanceof Boolean && obj2 instanceof Boolean) {
				d1 = ((Boolean)obj1).booleanValue() ? 1 : 0;
				d2 = ((Boolean)obj2).booleanValue() ? 1 : 0;
			} else if(obj1 instanceof Date && obj2 instanceof Date) {
				d1 = ((Date)obj1).getTime();
				d2 = ((Date)obj2).getTime();
			} else if(obj1 instanceof GComboBoxItem && obj2 instanceof GComboBoxItem) {
				if(((GComboBoxItem)obj1).getKey() instanceof Number &&
						((GComboBoxItem)obj2).getKey() instanceof Number) {
					d1 = ((Number)((GComboBoxItem)obj1).getKey()).doubleValue();
					d2 = ((Number)((GComboBoxItem)obj2).getKey()).doubleValue();
				} else {
					s1 = ((GComboBoxItem)obj1).getKey().toString();
					s2 = ((GComboBoxItem)obj2).getKey().toString();
				}
			} else {
				s1 = obj1.toString();
				s2 = obj2.toString();
			}
			// Numbers decide only when at least one is nonzero. Two zeros, two false booleans or
			// two epoch dates leave both strings empty and return 0.
			if(d1 != 0 || d2 != 0) {
				returnValue = !desc ? Double.compare(d1, d2) : Double.compare(d2, d1);
			} else if(!s1.isEmpty() || !s2.isEmpty()) {
				returnValue = !desc ? collator.compare(s1, s2) : collator.compare(s2, s1);
			}
		}
		return returnValue;
	}

}
