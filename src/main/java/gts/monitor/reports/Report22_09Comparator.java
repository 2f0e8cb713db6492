/*
 * Sorts 22_09 report rows by vizitDate and also lets a bare Integer be placed among rows by that
 * date.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport22_09;
import gts.client.swing.gtable.GTableComparator;
import gts.client.swing.gtable.GTableModel;

class Report22_09Comparator extends GTableComparator {
    final Report_22_09_TM tableModel;

    Report22_09Comparator(final Report_22_09_TM tableModel, final GTableModel model, final int column) {
        this.tableModel = tableModel;
        super(model, column);
    }

    @Override
    public int compare(final Object o, final Object o2) {
        int compare = 0;
        if (o instanceof Integer && o2 instanceof BReport22_09) {
            // An Integer equal to the row's vizitDate sorts first: 500 against a row dated 500
            // gives -1, against 600 gives -1 and against 400 gives 1 via Double.compare.
            compare = ((((Integer) o).intValue() == ((BReport22_09) o2).vizitDate) ? -1 : Double.compare(((Integer) o).intValue(), ((BReport22_09) o2).vizitDate));
        } else if (o instanceof BReport22_09 && o2 instanceof Integer) {
            // Mirror case: a row against an equal Integer gives 1, which keeps the Integer ahead.
            compare = ((((BReport22_09) o).vizitDate == ((Integer) o2).intValue()) ? 1 : Double.compare(((BReport22_09) o).vizitDate, ((Integer) o2).intValue()));
        } else if (!(o instanceof Integer) || !(o2 instanceof Integer)) {
            if (o instanceof BReport22_09 && o2 instanceof BReport22_09) {
                compare = Double.compare(((BReport22_09) o).vizitDate, ((BReport22_09) o2).vizitDate);
                if (compare == 0) {
                    // Rows with the same vizitDate fall back to the inherited column comparison.
                    compare = super.compare(o, o2);
                }
            }
        }
        return compare;
    }
}
