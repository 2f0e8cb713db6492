/*
 * Orders rows of a report table that mixes Integer keys with BReport07_62 records. Records are
 * compared by their hour field, and when two records share an hour the inherited column comparison
 * breaks the tie.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport07_62;
import gts.client.swing.gtable.GTableComparator;
import gts.client.swing.gtable.GTableModel;

class Report0762Comparator extends GTableComparator {

	@SuppressWarnings("hiding")
	final Report_07_62_TM model;

	Report0762Comparator(Report_07_62_TM model, GTableModel gTableModel, int column) {
		this.model = model;
		super(gTableModel, column);
	}

	@Override
	public int compare(Object vLeft, Object vRight) {
		int result = 0;
		// ---
		if (vLeft instanceof Integer && vRight instanceof BReport07_62) {
			// An Integer equal to the record's hour returns -1, so the key sorts ahead of every
			// record for that hour. Otherwise numeric order decides: key 3 against hour 9 gives
			// -1.
			result = ((Integer)vLeft).intValue() == ((BReport07_62)vRight).hour ? -1 : Double.compare((Integer)vLeft, ((BReport07_62)vRight).hour);
		} else if (vLeft instanceof BReport07_62 && vRight instanceof Integer) {
			// This mirrors the branch above: a record returns 1 against an equal Integer key,
			// which keeps the key first whichever side it is on.
			result = ((BReport07_62)vLeft).hour == (Integer)vRight ? 1 : Double.compare(((BReport07_62)vLeft).hour, (Integer)vRight);
		} else if ((vLeft instanceof Integer && vRight instanceof Integer)) {
			return result;
		} else if (vLeft instanceof BReport07_62 && vRight instanceof BReport07_62) {
			result = Double.compare(((BReport07_62)vLeft).hour, ((BReport07_62)vRight).hour);
			if (result == 0) {
				result = super.compare(vLeft, vRight);
			}
		}
		// ---
		return result;
	}
}
