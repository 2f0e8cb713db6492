/*
 * Sorts report rows for LoaderReport_24, where each row is an Object array with an AgroOrderItem
 * first and an optional BReport04 second. The order is by device id, then agro equipment id, then
 * start time. compare casts its arguments, so any other shape raises ClassCastException.
 */
package gts.common.report;

import gts.broker.reports.BReport04;
import gts.common.agrocache.AgroOrderItem;

import java.util.Comparator;

/**
 * Компаратор сортировки строк отчета по устройству, агрооборудованию и времени начала
 */
class ReportRowComparator implements Comparator {

    final LoaderReport_24 owner;

    ReportRowComparator(LoaderReport_24 owner) {
        this.owner = owner;
    }

    public int compareRows(Object[] row1, Object[] row2) {
        // If either row is null the pair counts as equal.
        if(row1 != null && row2 != null) {
            int out = Double.compare(((AgroOrderItem) row1[0]).getAgroOrder().deviceId, ((AgroOrderItem) row2[0]).getAgroOrder().deviceId);
            if (out == 0) out = Double.compare(((AgroOrderItem) row1[0]).getAgroOrder().agroEquipmentId, ((AgroOrderItem) row2[0]).getAgroOrder().agroEquipmentId);
            // The start time comes from the BReport04 when one is present and from the order
            // item's work start otherwise, so a row that has a report is placed by its zone start.
            if (out == 0) out = Double.compare(
                    row1[1] != null? ((BReport04) row1[1]).startTimeZone : ((AgroOrderItem) row1[0]).getWorkStartTime(),
                    row2[1] != null? ((BReport04) row2[1]).startTimeZone : ((AgroOrderItem) row2[0]).getWorkStartTime());
            return out;
        } else
            return 0;
    }

    public int compare(Object o1, Object o2) {
        return compareRows((Object[]) o1, (Object[]) o2);
    }
}
