package gts.monitor.reports;

import gts.broker.reports.BReport32_11;
import gts.client.swing.gtable.GTableComparator;
import gts.client.swing.gtable.GTableModel;

/**
 * Orders report 32_11 rows by day; an Integer day header sorts just before the rows of its day.
 */
class TableRowComparator extends GTableComparator
{
	final Report_32_11_TM reportModel;

	TableRowComparator(Report_32_11_TM reportModel, GTableModel tableModel, int column)
	{ super(tableModel, column); this.reportModel = reportModel; }

	@Override
	public int compare(Object o1, Object o2)
	{
		int r = 0;
		// Example: header 5 against a row with date 5 gives -1, so the header comes first. Against
		// a row with date 7, 5 is compared with 7.
		if((o1 instanceof Integer) && (o2 instanceof BReport32_11))
			r = ((Integer)o1).intValue() == ((BReport32_11)o2).date ? -1 : Integer.compare(((Integer)o1).intValue(), ((BReport32_11)o2).date);
		else if((o1 instanceof BReport32_11) && (o2 instanceof Integer))
			r = ((BReport32_11)o1).date == ((Integer)o2).intValue() ? 1 : Integer.compare(((BReport32_11)o1).date, ((Integer)o2).intValue());
		else if(o1 instanceof BReport32_11 && o2 instanceof BReport32_11)
		{
			r = Integer.compare(((BReport32_11)o1).date, ((BReport32_11)o2).date);
			// Rows of the same day keep the order of the sorted column.
			if(r == 0) r = super.compare(o1, o2);
		}
		// Any other pair, such as two Integer headers, compares as equal (0).
		return r;
	}
}
