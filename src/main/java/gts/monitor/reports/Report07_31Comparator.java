/*
 * Orders rows of the 07_31 table by date, where a row is either a BReport07_31 or an Integer date
 * key. Two reports with the same date fall back to the base comparator's sort-column order. Any
 * other pair of types compares as 0, and so does a pair of Integer keys.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport07_31;
import gts.client.swing.gtable.GTableComparator;
import gts.client.swing.gtable.GTableModel;

class Report07_31Comparator extends GTableComparator {
	final Report_07_31_TM model;

	Report07_31Comparator(Report_07_31_TM model, GTableModel tableModel, int sortColumn) {

		this.model = model;
		super(tableModel, sortColumn);
	}

	@Override
	public int compare(Object obj1, Object obj2) {

		int result = 0;

		// an Integer key of the same date sorts before the report rows
		if (obj1 instanceof Integer && obj2 instanceof BReport07_31) {
			// Example: a key equal to a row's date gives -1; a key smaller than the row's date
			// also gives -1 through Double.compare.
			result = (((Integer) obj1).intValue() == ((BReport07_31) obj2).date) ? -1 : (Double.compare(
					((Integer) obj1).intValue(), ((BReport07_31) obj2).date));
		} else if (obj1 instanceof BReport07_31 && obj2 instanceof Integer) {
			result = (((BReport07_31) obj1).date == ((Integer) obj2).intValue()) ? 1 : (Double.compare(
					((BReport07_31) obj1).date, ((Integer) obj2).intValue()));
		} else if (obj1 instanceof Integer && obj2 instanceof Integer) {
		} else if (obj1 instanceof BReport07_31 && obj2 instanceof BReport07_31) {
			result = Double.compare(((BReport07_31) obj1).date, ((BReport07_31) obj2).date);

			if (result == 0) {
				result = super.compare(obj1, obj2);
			}
		}

		return result;
	}
}
