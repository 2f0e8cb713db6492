/*
 * Sorts report 22.13 table values by vizitDate, accepting Integer values and BReport22_13 rows on
 * either side. Two rows with equal dates fall back to the base GTableComparator order.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport22_13;
import gts.client.swing.gtable.GTableComparator;
import gts.client.swing.gtable.GTableModel;

class Report_22_13Comparator extends GTableComparator {

     final Report_22_13_TM owner;

    Report_22_13Comparator(Report_22_13_TM owner, GTableModel ai_tablemodel, int ai_columnindex) {
        this.owner = owner;
        super(ai_tablemodel, ai_columnindex);
    }

    @Override
    public int compare(Object aobj_obj1, Object aobj_obj2) {
        int tmp = 0;
        if ((aobj_obj1 instanceof Integer) && (aobj_obj2 instanceof BReport22_13)) {
            // An Integer equal to a row's vizitDate gives -1, so it sorts before that row;
            // otherwise the two ints are compared, e.g. 4 against a row dated 7 gives -1.
            tmp = (((Integer) aobj_obj1).intValue() == ((BReport22_13) aobj_obj2).vizitDate) ? -1 : Double.compare(((Integer) aobj_obj1).intValue(), ((BReport22_13) aobj_obj2).vizitDate);
        } else if ((aobj_obj1 instanceof BReport22_13) && (aobj_obj2 instanceof Integer)) {
            // Mirror case: a row against an equal Integer gives 1, keeping the Integer ahead of
            // the row.
            tmp = (((BReport22_13) aobj_obj1).vizitDate == ((Integer) aobj_obj2).intValue()) ? 1 : Double.compare(((BReport22_13) aobj_obj1).vizitDate, ((Integer) aobj_obj2).intValue());
        } else if ((aobj_obj1 instanceof Integer) && (aobj_obj2 instanceof Integer)) {
            // Two Integers compare as equal (0).
        } else {
            // Two report rows compare by date; any other mix compares as equal (0).
            if (aobj_obj1 instanceof BReport22_13 && aobj_obj2 instanceof BReport22_13) {
                tmp = Double.compare(((BReport22_13) aobj_obj1).vizitDate, ((BReport22_13) aobj_obj2).vizitDate);
                if (tmp == 0) {
                    tmp = super.compare(aobj_obj1, aobj_obj2);
                }
            }
        }
        return tmp;
    }

}
