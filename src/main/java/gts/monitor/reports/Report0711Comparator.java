package gts.monitor.reports;

import gts.broker.reports.BReport07_11;
import gts.client.swing.gtable.GTableComparator;
import gts.client.swing.gtable.GTableModel;

/**
 * {@link GTableComparator} for comparison of two {@link BReport07_11} objects or
 * {@link BReport07_11} and {@link Integer} objects<br>
 * {@link BReport07_11} and {@link Integer} objects are compared
 * by {@link BReport07_11#date}
 *
 */
class Report0711Comparator extends GTableComparator {

	final Report_07_11_TM owner; 
	
    Report0711Comparator(final Report_07_11_TM owner, final GTableModel model,
	    final int column) {
	this.owner = owner;
	super(model, column);
    }

    @Override
    public int compare(final Object o1, final Object o2) {
	int r = 0;
	// An Integer is a search key against a row's date: on equal dates the key sorts before the
	// row, so a lookup lands on the first matching row.
	if (o1 instanceof Integer && o2 instanceof BReport07_11) {
	    if (((Integer) o1).intValue() == ((BReport07_11) o2).date)
		r = -1;
	    else
		r = Double.compare(((Integer) o1).intValue(), ((BReport07_11) o2).date);
	} else if (o1 instanceof BReport07_11 && o2 instanceof Integer) {
	    // Mirror case: on equal dates the row sorts after the key.
	    if (((BReport07_11) o1).date == ((Integer) o2).intValue())
		r = 1;
	    else
		r = Double.compare(((BReport07_11) o1).date, ((Integer) o2).intValue());  
	} else if (o1 instanceof Integer && o2 instanceof Integer) {
	} else if (o1 instanceof BReport07_11 && o2 instanceof BReport07_11) {
	    // Rows with the same date fall back to the base comparator's column ordering.
	    r = Double.compare(((BReport07_11) o1).date, ((BReport07_11) o2).date);
	    if (r == 0)
		return super.compare(o1, o2);
	}
	return r;
    }

}
