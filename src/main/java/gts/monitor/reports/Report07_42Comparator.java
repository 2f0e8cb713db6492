/*
 * Orders table entries by their hour field and accepts both bare Integer keys and report rows. An
 * Integer equal to a row's hour sorts before that row, and the other pairs compare numerically.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport07_42;
import gts.client.swing.gtable.GTableComparator;
import gts.client.swing.gtable.GTableModel;

class Report07_42Comparator extends GTableComparator
{
	final Report_07_42_TM tableModel;

	Report07_42Comparator(Report_07_42_TM tableModel,GTableModel model, int column)
	{
		this.tableModel = tableModel;
		super(model, column);
	}

	@Override
	public int compare(Object o1, Object o2)
	{
		int ret = 0;
		// Example: Integer 14 against a row with hour 14 gives -1; against hour 9 it gives
		// Double.compare(14, 9), which is 1; the mirrored branch below returns 1 on equal values.
		if (o1 instanceof Integer && o2 instanceof BReport07_42)
			ret = ((Integer)o1).intValue() == ((BReport07_42)o2).hour ? -1 : Double.compare(((Integer)o1).intValue(),((BReport07_42)o2).hour);
		else if (o1 instanceof BReport07_42 && o2 instanceof Integer)
			ret = ((BReport07_42)o1).hour == ((Integer)o2).intValue() ? 1 : Double.compare(((BReport07_42)o1).hour, ((Integer)o2).intValue());
		else if (! (o1 instanceof Integer && o2 instanceof Integer) && o1 instanceof BReport07_42 && o2 instanceof BReport07_42)
		{
			// Rows with the same hour fall back to the superclass comparison; any other pair, such
			// as two Integers, leaves ret at 0.
			ret = Double.compare(((BReport07_42)o1).hour,((BReport07_42)o2).hour);
			if (ret == 0)
				ret = super.compare(o1, o2);
		}
		return ret;
	}
}
