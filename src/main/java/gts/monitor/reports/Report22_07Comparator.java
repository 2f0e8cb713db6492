/*
 * Orders report 22_07 table rows by vizitDate when plain Integer entries and BReport22_07 rows are
 * mixed.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport22_07;
import gts.client.swing.gtable.GTableComparator;
import gts.client.swing.gtable.GTableModel;

class Report22_07Comparator
extends GTableComparator
{
    final Report_22_07_TM owner;

    Report22_07Comparator(Report_22_07_TM owner, GTableModel model, int sortingColumn)
    {
        this.owner = owner;
        super(model, sortingColumn);
    }

    @Override
    public int compare(Object obj1, Object obj2)
    {
        int ret = 0;
        // An Integer sorts before a row with the same vizitDate: Integer 5 against vizitDate 5
        // gives -1, and Integer 3 against vizitDate 5 also gives -1 through the numeric
        // comparison.
        if (obj1 instanceof Integer && obj2 instanceof BReport22_07)
        {
            ret = ((Integer)obj1).intValue() == ((BReport22_07)obj2).vizitDate
                ? -1 : Double.compare(((Integer)obj1).intValue(), ((BReport22_07)obj2).vizitDate);
        }
        else if (obj1 instanceof BReport22_07 && obj2 instanceof Integer)
        {
            // The mirrored case gives 1 on a tie, which keeps the Integer ahead whichever argument
            // it is.
            ret = ((BReport22_07)obj1).vizitDate == ((Integer)obj2).intValue()
                ? 1 : Double.compare(((BReport22_07)obj1).vizitDate, ((Integer)obj2).intValue());
        }
        else if (obj1 instanceof Integer && obj2 instanceof Integer)
        {
            // two plain integers are treated as equal
        }
        else if (obj1 instanceof BReport22_07 && obj2 instanceof BReport22_07)
        {
            ret = Double.compare(((BReport22_07)obj1).vizitDate, ((BReport22_07)obj2).vizitDate);
            // Rows with the same vizitDate fall back to the superclass ordering on the sorting
            // column.
            if (ret == 0)
                ret = super.compare(obj1, obj2);
        }
        // Any other pair of types returns 0.
        return ret;
    }
}
