/*
 * Orders rows of the 07_22 table by hour, where a row is either a BReport07_22 or an Integer hour
 * key. Two reports with the same hour fall back to the base comparator's sort-column order. Any
 * other pair of types compares as 0, and so does a pair of Integer keys.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport07_22;
import gts.client.swing.gtable.GTableComparator;
import gts.client.swing.gtable.GTableModel;

class Report07_22Comparator extends GTableComparator {
	final Report_07_22_TM model;

	Report07_22Comparator(Report_07_22_TM model, GTableModel tableModel, int sortColumn) {

		this.model = model;
		super(tableModel, sortColumn);
	}

	@Override
	public int compare(Object obj1, Object obj2) {

		int result = 0;

		// an Integer key of the same hour sorts before the report rows
		if (obj1 instanceof Integer && obj2 instanceof BReport07_22) {
			// Example: key 5 against a row of hour 3 gives 1 from Double.compare, so the key sorts
			// after that row.
			result = (((Integer) obj1).intValue() == ((BReport07_22) obj2).hour) ? -1 : (Double.compare(
					((Integer) obj1).intValue(), ((BReport07_22) obj2).hour));
		} else if (obj1 instanceof BReport07_22 && obj2 instanceof Integer) {
			result = (((BReport07_22) obj1).hour == ((Integer) obj2).intValue()) ? 1 : (Double.compare(
					((BReport07_22) obj1).hour, ((Integer) obj2).intValue()));
		} else if (obj1 instanceof Integer && obj2 instanceof Integer) {
		} else if (obj1 instanceof BReport07_22 && obj2 instanceof BReport07_22) {
			result = Double.compare(((BReport07_22) obj1).hour, ((BReport07_22) obj2).hour);

			if (result == 0) {
				result = super.compare(obj1, obj2);
			}
		}

		return result;
	}
}
