/*
 * Orders report rows for sorting, where a cell value is either a bare Integer date or a
 * BReport26_3 record carrying a date field. Mixed pairs compare by date, two Integers count as
 * equal, and two records compare by date with ties passed on to the base comparator.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport26_3;
import gts.client.swing.gtable.GTableComparator;
import gts.client.swing.gtable.GTableModel;

class Report26_3Comparator
    extends GTableComparator {

    final Report_26_3_TM model;

    Report26_3Comparator(final Report_26_3_TM model, final GTableModel dataModel, final int column) {
        this.model = model;
        super(dataModel, column);
    }

    @Override
    public int compare(final Object value1, final Object value2) {
        int res = 0;
        if (value1 instanceof Integer && value2 instanceof BReport26_3) {

            // On equal dates the Integer sorts first, so 5 against a record dated 5 gives -1;
            // otherwise 3 against a record dated 7 gives Double.compare(3.0, 7.0) = -1.
            res = ((Integer) value1).intValue() == ((BReport26_3) value2).date
                ? -1
                : Double.compare((double) ((Integer) value1).intValue(), (double) (((BReport26_3) value2).date));

        } else if (value1 instanceof BReport26_3 && value2 instanceof Integer) {

            // Mirror of the case above: a record dated 5 against the Integer 5 gives 1, keeping
            // the Integer ahead whichever side it is on.
            res = ((BReport26_3) value1).date == ((Integer) value2).intValue()
                ? 1
                : Double.compare((double) ((BReport26_3) value1).date, (double) ((Integer) value2).intValue());

        } else if (value1 instanceof Integer && value2 instanceof Integer) {

            //Данные без ID: записи считаются равными
            res = 0;

        } else if (value1 instanceof BReport26_3 && value2 instanceof BReport26_3) {

            //данные с ID
            res = Double.compare((double) ((BReport26_3) value1).date, (double) ((BReport26_3) value2).date);
            if (res == 0) {
                res = super.compare(value1, value2); //учтём уникальность
            }
        }

        // Any other pairing of value types falls through every branch and returns 0.
        return res;

    }
}
