/*
 * Orders table rows by date; an Integer and a BReport07_21 with the same date sort the Integer
 * first, and two reports with equal dates fall back to the base comparison.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport07_21;
import gts.client.swing.gtable.GTableComparator;
import gts.client.swing.gtable.GTableModel;

class Report07Comparator extends GTableComparator {

	final Report_07_21_TM model;

	Report07Comparator(final Report_07_21_TM tableModel, final GTableModel gtModel, final int n) {
		this.model = tableModel;
		super(gtModel, n);
	}

	public int compare(final Object o, final Object o2) {
		int n = 0;
		if (o instanceof Integer && o2 instanceof BReport07_21) {
			// Example: Integer 5 against a report dated 5 gives -1, and the reverse order gives 1;
			// two Integers, or other types, compare as 0.
			n = (((int) o == ((BReport07_21) o2).date) ? -1
					: Double.compare((int) o, ((BReport07_21) o2).date));
		} else if (o instanceof BReport07_21 && o2 instanceof Integer) {
			n = ((((BReport07_21) o).date == (int) o2) ? 1
					: Double.compare(((BReport07_21) o).date, (int) o2));
		} else if (!(o instanceof Integer) || !(o2 instanceof Integer)) {
			if (o instanceof BReport07_21 && o2 instanceof BReport07_21) {
				n = Double.compare(((BReport07_21) o).date, ((BReport07_21) o2).date);
				if (n == 0) {
					n = super.compare(o, o2);
				}
			}
		}
		return n;
	}

}
