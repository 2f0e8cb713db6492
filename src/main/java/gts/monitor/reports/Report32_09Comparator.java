/*
 * Orders report table entries: two records go by date, with ties passed to the base comparator; an
 * Integer and a record also go by date, but the Integer comes first when the dates are equal.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport32_09;
import gts.client.swing.gtable.GTableComparator;
import gts.client.swing.gtable.GTableModel;

class Report32_09Comparator extends GTableComparator
{
	
	
	final Report_32_09_TM reportModel;
	
	
	Report32_09Comparator(Report_32_09_TM reportModel, GTableModel tableModel, int type)
	{ super(tableModel, type); this.reportModel = reportModel; }
	
	
	@Override
	public int compare(Object o1, Object o2)
	{
		int r = 0;
		
		// Example: Integer 5 against a record dated 5 gives -1, and the reversed pair gives 1, so
		// the Integer sorts ahead of same-date records whichever side it is on. Two Integers, or
		// any other pair of types, leave r at 0.
		if((o1 instanceof Integer) && (o2 instanceof BReport32_09))
			r = ((Integer)o1).intValue() == ((BReport32_09)o2).date ? -1 : Double.compare(((Integer)o1).intValue(), ((BReport32_09)o2).date);
		else if((o1 instanceof BReport32_09) && (o2 instanceof Integer))
			r = ((BReport32_09)o1).date == ((Integer)o2).intValue() ? 1 : Double.compare(((BReport32_09)o1).date, ((Integer)o2).intValue());
		else if(!((o1 instanceof Integer) && (o2 instanceof Integer)))
		{
			if(o1 instanceof BReport32_09 && o2 instanceof BReport32_09)
			{
				r = Double.compare(((BReport32_09)o1).date, ((BReport32_09)o2).date);
				if(r == 0) r = super.compare(o1, o2);
			}
		}
		
		return r;
	}
	
	
}
