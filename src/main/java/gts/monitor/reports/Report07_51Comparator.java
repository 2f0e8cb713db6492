/*
 * Orders Report07_51 table entries by date, where an entry may be a BReport07_51 row or an Integer
 * compared against a row's date. An Integer equal to a row's date always compares as less than
 * that row. Rows with equal dates fall back to the GTableComparator order, and two Integers
 * compare as equal.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport07_51;
import gts.client.swing.gtable.GTableComparator;
import gts.client.swing.gtable.GTableModel;

class Report07_51Comparator extends GTableComparator
{

	// TABLE_MODEL
	final Report_07_51_TM tableModel;

// ///////////////////////////////////////////////////////////////////////////
// CONSTRUCTORS
// ///////////////////////////////////////////////////////////////////////////
	Report07_51Comparator(Report_07_51_TM tableModel, GTableModel model, int index)
	{
		this.tableModel = tableModel;
		super(model, index);
	}

// ///////////////////////////////////////////////////////////////////////////
// COMPARE
// ///////////////////////////////////////////////////////////////////////////
	@Override
	public int compare(Object o1, Object o2)
	{
		int compare = 0;
		if (o1 instanceof Integer && o2 instanceof BReport07_51)
		{
			// Example: 5 against a row dated 5 gives -1. Against a row dated 7, Double.compare(5,
			// 7) also gives -1.
			compare = ((Integer) o1).intValue() == ((BReport07_51) o2).date ? -1
					: Double.compare(((Integer) o1).intValue(), ((BReport07_51) o2).date);
		}
		else if (o1 instanceof BReport07_51 && o2 instanceof Integer)
		{
			// Mirror of the case above: a row whose date equals the Integer gives 1, so the
			// Integer still ends up first.
			compare = ((BReport07_51) o1).date == ((Integer) o2).intValue() ? 1 : Double.compare(((BReport07_51) o1).date,
					((Integer) o2).intValue());
		}
		else if (o1 instanceof Integer && o2 instanceof Integer)
		{
		}
		else if (o1 instanceof BReport07_51 && o2 instanceof BReport07_51)
		{
			compare = Double.compare(((BReport07_51) o1).date, ((BReport07_51) o2).date);
			if (compare == 0)
			{
				compare = super.compare(o1, o2);
			}
		}
		return compare;
	}

}
