/*
 * Orders table entries by their date field and accepts both bare Integer keys and report rows. An
 * Integer equal to a row's date sorts before that row, and the other pairs compare numerically.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport07_41;
import gts.client.swing.gtable.GTableComparator;
import gts.client.swing.gtable.GTableModel;

class Report07_41Comparator extends GTableComparator
{
	final Report_07_41_TM tableModel;
	
	Report07_41Comparator(Report_07_41_TM tableModel,GTableModel model, int column)
	{
		this.tableModel = tableModel;
		super(model, column);
	}
	
	@Override
	public int compare(Object o1, Object o2)
	{
		int ret = 0;
		// Example: Integer 5 against a row dated 5 gives -1; against a row dated 7 it gives
		// Double.compare(5, 7), which is -1; the mirrored branch below returns 1 on equal values.
		if (o1 instanceof Integer && o2 instanceof BReport07_41)
			ret = ((Integer)o1).intValue() == ((BReport07_41)o2).date ? -1 : Double.compare(((Integer)o1).intValue(),((BReport07_41)o2).date);
		else if (o1 instanceof BReport07_41 && o2 instanceof Integer)
			ret = ((BReport07_41)o1).date == ((Integer)o2).intValue() ? 1 : Double.compare(((BReport07_41)o1).date,((Integer)o2).intValue());
		else if (! (o1 instanceof Integer && o2 instanceof Integer) && o1 instanceof BReport07_41 && o2 instanceof BReport07_41)
		{
			// Rows with equal dates fall back to the superclass comparison; any other pair, such
			// as two Integers, leaves ret at 0.
			ret = Double.compare(((BReport07_41)o1).date,((BReport07_41)o2).date);
			if (ret == 0)
				ret = super.compare(o1, o2);
		}
		return ret;
	}
}
