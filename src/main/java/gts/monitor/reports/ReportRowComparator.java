package gts.monitor.reports;

import gts.client.swing.gtable.GTableComparator;
import gts.client.swing.gtable.GTableModel;
import gts.common.event.EventTrackPoint;

/**
 * Breaks ties left by GTableComparator between two EventTrackPoint rows, using column 9 or 10;
 * other values and other columns keep the result of the parent comparator.
 */
class ReportRowComparator extends GTableComparator {

    final Report_05_1_TM reportTableModel;

    /**
     * Создает экземпляр класса для сортировки.
     *
     * @param model  табличная модель.
     * @param column номер столбца для сортировки.
     */
    ReportRowComparator(Report_05_1_TM model, GTableModel jModel, int column) {
        super(jModel, column);
        reportTableModel = model;
    }

    /**
     * Сравнение на равенство и больше/меньше.
     *
     * @param o  первый объект.
     * @param o1 второй объект.
     * @return <code>0</code> оба объекта одинаковы, <code>&gt;0</code> первый объект больше второго, <code>&lt;0</code> второй объект больше первого.
     */
    @Override
    public int compare(Object o, Object o1) {
        int result = super.compare(o, o1);
        // A tie-breaker runs only when the parent comparator reports the rows as equal.
        if (result == 0) {
            if (o != null && o1 != null && o instanceof EventTrackPoint && o1 instanceof EventTrackPoint) {
                int column = -1;
                EventTrackPoint l = (EventTrackPoint) o;
                EventTrackPoint r = (EventTrackPoint) o1;
                switch (sortColumn) {
                    case 9:
                        // Column 9 orders by getId(), and desc swaps the operands so ties follow
                        // the chosen direction.
                        result = !desc ? Double.compare(l.getId(), r.getId()) : Double.compare(r.getId(), l.getId());
                        break;
                    case 10:
                        // equal values: fall back to ordering by column 9
                        column = sortColumn;
                        // sortColumn is shared comparator state, so it is switched only for this
                        // one call and must be restored before returning. Otherwise every later
                        // comparison would sort by column 9.
                        sortColumn = 9;
                        result = super.compare(o, o1);
                        sortColumn = column;
                        break;
                }
            }
        }
        return result;
    }
}
