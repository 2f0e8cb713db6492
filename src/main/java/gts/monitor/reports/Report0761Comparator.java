/*
 * Orders rows of a report table that mixes Integer keys with BReport07_61 records. Records are
 * compared by their date field, and when two records share a date the inherited column comparison
 * breaks the tie.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport07_61;
import gts.client.swing.gtable.GTableComparator;
import gts.client.swing.gtable.GTableModel;

class Report0761Comparator extends GTableComparator {

	@SuppressWarnings("hiding")
	final Report_07_61_TM model;

	Report0761Comparator(Report_07_61_TM model, GTableModel gTableModel, int column) {
		this.model = model;
		super(gTableModel, column);
	}

	@Override
	public int compare(Object vLeft, Object vRight) {
		int result = 0;
		// ---
		if (vLeft instanceof Integer && vRight instanceof BReport07_61) {
			// An Integer equal to the record's date returns -1, so the key sorts ahead of every
			// record with that date. Otherwise numeric order decides: key 5 against date 7 gives
			// -1.
			result = ((Integer)vLeft).intValue() == ((BReport07_61)vRight).date ? -1 : Double.compare((Integer)vLeft, ((BReport07_61)vRight).date);
		} else if (vLeft instanceof BReport07_61 && vRight instanceof Integer) {
			// This mirrors the branch above: a record returns 1 against an equal Integer key,
			// which keeps the key first whichever side it is on.
			result = ((BReport07_61)vLeft).date == (Integer)vRight ? 1 : Double.compare(((BReport07_61)vLeft).date, (Integer)vRight);
		} else if ((vLeft instanceof Integer && vRight instanceof Integer)) {
			return result;
		} else if (vLeft instanceof BReport07_61 && vRight instanceof BReport07_61) {
			result = Double.compare(((BReport07_61)vLeft).date, ((BReport07_61)vRight).date);
			if (result == 0) {
				result = super.compare(vLeft, vRight);
			}
		}
		// ---
		return result;
	}
}
