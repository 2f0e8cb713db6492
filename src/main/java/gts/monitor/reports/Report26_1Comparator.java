/*
 * Sort comparator for this fuel report that orders BReport26_1 rows by their date field. It can
 * also place plain Integer values among those rows.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport26_1;
import gts.client.swing.gtable.GTableComparator;
import gts.client.swing.gtable.GTableModel;

class Report26_1Comparator extends GTableComparator {

	private final Report_26_1_TM owner;
	
	Report26_1Comparator(Report_26_1_TM owner, GTableModel tableModel, int columnIndex) { 
		this.owner = owner;
		super(tableModel, columnIndex);
	}

	@Override
	public int compare(Object o1, Object o2) {
		int result = 0;				
		if (o1 instanceof Integer && o2 instanceof BReport26_1) {
			// An Integer equal to a row's date sorts before that row, and the mirrored branch
			// gives 1, so the two orders agree. For a row dated 5, key 5 gives -1 and key 3 gives
			// -1 from Double.compare(3, 5).
			result = ((Integer) o1).intValue() == ((BReport26_1) o2).date ? -1 : Double.compare(((Integer) o1).intValue(), ((BReport26_1) o2).date);
		} else if (o1 instanceof BReport26_1 && o2 instanceof Integer) {
			result = ((BReport26_1) o1).date == ((Integer) o2).intValue() ? 1 : Double.compare(((BReport26_1) o1).date, ((Integer) o2).intValue());
		} else if (o1 instanceof Integer && o2 instanceof Integer) {
			// two integer keys are treated as equal
		} else if (o1 instanceof BReport26_1 && o2 instanceof BReport26_1) {
			// Rows with the same date fall back to the superclass comparison; any other pairing of
			// types compares as 0.
			result = Double.compare(((BReport26_1) o1).date, ((BReport26_1) o2).date);
			if (result == 0) {
				result = super.compare(o1, o2);
			}
		}			
		return result;
	}

}
