/*
 * Orders BReport22_03 rows by vizitDate and lets a bare Integer date be compared against a row in
 * either argument order. Two rows with equal dates fall back to the GTableComparator comparison.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport22_03;
import gts.client.swing.gtable.GTableComparator;
import gts.client.swing.gtable.GTableModel;

class Report2203Comparator extends GTableComparator
{
    final Report_22_03_TM owner;

    Report2203Comparator(Report_22_03_TM report_22_03_tm, GTableModel gtablemodel, int i)
    {
        super(gtablemodel, i);
        owner = report_22_03_tm;
    }

    @Override
    public int compare(Object obj, Object obj1)
    {
        int i = 0;
        // an Integer key sorts before a report with the same visit date
        if((obj instanceof Integer) && (obj1 instanceof BReport22_03))
        {
            // Equality never yields 0 here. Key 5 against date 5 gives -1, and key 6 against date
            // 5 gives 1 through Double.compare.
            i = ((Integer)obj).intValue() == ((BReport22_03) (obj1 = (BReport22_03)obj1)).vizitDate ? -1 : Double.compare(((Integer)obj).intValue(), ((BReport22_03) (obj1)).vizitDate);
        } else
        if((obj instanceof BReport22_03) && (obj1 instanceof Integer))
        {
            // Mirror of the case above with the sign reversed, so date 5 against key 5 gives 1.
            i = ((BReport22_03) (obj = (BReport22_03)obj)).vizitDate == ((Integer)obj1).intValue() ? 1 : Double.compare(((BReport22_03) (obj)).vizitDate, ((Integer)obj1).intValue());
        } else
        if(!(obj instanceof Integer) || !(obj1 instanceof Integer))
        {
            if((obj instanceof BReport22_03) && (obj1 instanceof BReport22_03))
            {
                i = Double.compare(((BReport22_03) (obj = (BReport22_03)obj)).vizitDate, ((BReport22_03) (obj1 = (BReport22_03)obj1)).vizitDate);
                // Rows on the same date are ordered by the superclass comparison instead of being
                // reported equal.
                if(i == 0)
                    i = super.compare(obj, obj1);
            }
        }
        return i;
    }
}
