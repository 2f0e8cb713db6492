/*
 * Sort comparator that orders plain Integer dates against BReport07_01 rows by their date field.
 * On an equal date, the Integer is put before the row.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport07_01;
import gts.client.swing.gtable.GTableComparator;
import gts.client.swing.gtable.GTableModel;

class Report07_01Comparator extends GTableComparator{
	final Report_07_01_TM owner;
	
	Report07_01Comparator(Report_07_01_TM owner, GTableModel tableModel, int sortColumn){
		this.owner=owner;
		super(tableModel, sortColumn);
	}
	
	@Override
	public int compare(Object o1, Object o2) {
		int result = 0;

		// Integer first: an equal date gives -1, so the Integer precedes the row. Otherwise the
		// numeric order decides; for example, 3 against a row dated 7 gives -1, and 9 against it
		// gives 1.
		if (o1 instanceof Integer && o2 instanceof BReport07_01) {
			result = ((Integer) o1).intValue() == ((BReport07_01) o2).date ? -1 : Double.compare(
					((Integer) o1).intValue(), ((BReport07_01) o2).date);
		} else if (o1 instanceof BReport07_01 && o2 instanceof Integer) {
			// Mirror case: a row against an equal Integer gives 1, keeping the Integer first.
			result = ((BReport07_01) o1).date == ((Integer) o2).intValue() ? 1 : Double.compare(
					((BReport07_01) o1).date, ((Integer) o2).intValue());
		} else if (
				(o1 instanceof Integer && o2 instanceof Integer 
				)) {

		} else if (o1 instanceof BReport07_01  && o2 instanceof BReport07_01 ) {
			// Two rows are ordered by date; only rows with the same date fall through to the
			// column comparison in GTableComparator.
			result = Double.compare(((BReport07_01) o1).date, ((BReport07_01) o2).date);

			if (result == 0)
				result = super.compare(o1, o2);
		}

		// Two Integers, or any other pair of types, leave result at 0.
		return result;

	}
	
}
