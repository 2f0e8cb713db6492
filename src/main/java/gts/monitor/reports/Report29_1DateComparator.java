/*
 * Sorts report table rows by date, where a row is either an Integer or a BReport29_1 record. An
 * Integer facing a record with the same date sorts first. Two records with equal dates fall back
 * to the base comparator's order.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport29_1;
import gts.client.swing.gtable.GTableComparator;
import gts.client.swing.gtable.GTableModel;

class Report29_1DateComparator extends GTableComparator {

	final Report_29_1_TM tableModel;

	Report29_1DateComparator(Report_29_1_TM tableModel, GTableModel gtm, int column){

		this.tableModel = tableModel;
		super(gtm, column);
	}

	@Override
	public int compare(Object oc1, Object oc2) {
		int res = 0;
		// Example: Integer 5 against a record dated 5 gives -1. Against a record dated 7,
		// Double.compare gives -1, and against one dated 3 it gives 1.
		if(oc1 instanceof Integer && oc2 instanceof BReport29_1){
			res = ((Integer)oc1 == ((BReport29_1)oc2).date)
					? -1 : Double.compare(((Integer)oc1), ((BReport29_1)oc2).date);
		}else if(oc1 instanceof BReport29_1 && oc2 instanceof Integer){
			res = ((BReport29_1)oc1).date == ((Integer)oc2)
					? 1 : Double.compare(((BReport29_1)oc1).date, ((Integer)oc2));
		}else if(oc1 instanceof Integer && oc2 instanceof Integer){
			//nothing;
		}else if(oc1 instanceof BReport29_1 && oc2 instanceof BReport29_1){
			res = Double.compare(((BReport29_1)oc1).date, ((BReport29_1)oc2).date);
			if(res == 0)res = super.compare(oc1,oc2);
		}
		// Two Integers, or any other pair of types, leave res at 0, so they count as equal.
		return res;
		}
}
