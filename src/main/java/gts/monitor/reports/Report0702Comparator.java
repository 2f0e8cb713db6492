package gts.monitor.reports;

import gts.broker.reports.BReport07_02;
import gts.client.swing.gtable.GTableComparator;
import gts.client.swing.gtable.GTableModel;

/**
 * {@link GTableComparator} for comparison of two {@link BReport07_02} objects or
 * {@link BReport07_02} and {@link Integer} objects<br>
 * {@link BReport07_02} and {@link Integer} objects are compared
 * by {@link BReport07_02#hour}
 * 
 * 
 */
class Report0702Comparator extends GTableComparator {

    final Report_07_02_TM owner;
    
    Report0702Comparator(Report_07_02_TM owner, final GTableModel model,
	    final int column) {
	this.owner = owner;
	super(model, column);
    }

    @Override
    public int compare(final Object o1, final Object o2) {
	int r = 0;
	// An Integer is a search key against a row's hour: on equal hours the key sorts before the
	// row, so a lookup lands on the first matching row.
	if (o1 instanceof Integer && o2 instanceof BReport07_02) {
	    if (((Integer) o1).intValue() == ((BReport07_02) o2).hour)
		r = -1;
	    else
		r = Double.compare(((Integer) o1).intValue(), ((BReport07_02) o2).hour);
	} else if (o1 instanceof BReport07_02 && o2 instanceof Integer) {
	    // Mirror case: on equal hours the row sorts after the key.
	    if (((BReport07_02) o1).hour == ((Integer) o2).intValue())
		r = 1;
	    else
		r = Double.compare(((BReport07_02) o1).hour, ((Integer) o2).intValue());  
	} else if (o1 instanceof Integer && o2 instanceof Integer) {
	} else if (o1 instanceof BReport07_02 && o2 instanceof BReport07_02) {
	    // Rows with the same hour fall back to the base comparator's column ordering.
	    r = Double.compare(((BReport07_02) o1).hour, ((BReport07_02) o2).hour);
	    if (r == 0)
		return super.compare(o1, o2);
	}
	return r;
    }

}
