package gts.monitor.reports;

import gts.broker.reports.BReport07_12;
import gts.client.swing.gtable.GTableComparator;
import gts.client.swing.gtable.GTableModel;

/**
 * Orders report 07_12 rows by hour; an Integer hour header sorts just before the rows of its hour.
 */
class ReportHourComparator extends GTableComparator {
	final Report_07_12_TM model;

	ReportHourComparator(Report_07_12_TM model, GTableModel tableModel, int sortColumn) {
		this.model = model;
		super(tableModel, sortColumn);
	}

	@Override
	public int compare(Object obj1, Object obj2) {
		int result = 0;
		if (obj1 instanceof Integer && obj2 instanceof BReport07_12) {
			// A header and a row of the same hour give -1, so the header sorts first; e.g. header
			// 8 comes before a row at hour 8.
			result = (((Integer) obj1).intValue() == ((BReport07_12) obj2).hour) ? -1 : Integer.compare(((Integer) obj1).intValue(), ((BReport07_12) obj2).hour);
		} else if (obj1 instanceof BReport07_12 && obj2 instanceof Integer) {
			// Mirror of the case above: a row after the header of its own hour gives 1.
			result = (((BReport07_12) obj1).hour == ((Integer) obj2).intValue()) ? 1 : Integer.compare(((BReport07_12) obj1).hour, ((Integer) obj2).intValue());
		} else if (obj1 instanceof BReport07_12 && obj2 instanceof BReport07_12) {
			result = Integer.compare(((BReport07_12) obj1).hour, ((BReport07_12) obj2).hour);
			// Rows of the same hour keep the order of the sorted column.
			if (result == 0) {
				result = super.compare(obj1, obj2);
			}
		}
		// Two Integer headers, or any other pair of types, compare as equal (0).
		return result;
	}
}
