/*
 * Serves as a report table model whose rows are BReport31 speed intervals, followed by a totals
 * row when there is more than one interval. order sorts through the base class and, for two or
 * more rows, appends an Object[] holding the summed timeSpeed and summed distance. getValue reads
 * that array for columns 7 and 8, initializeTableCellSpanAttribute merges columns 0–6 of the last
 * row, and getValueAt formats the last row separately. All three locate the totals row by its last
 * position in the filtered list, so it must stay at the end.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport31;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.track.TrackPoint;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Report_31_0_TM extends ReportTM {

    public Report_31_0_TM() {
        super(UIManager.getStrings().get(2111).split("::"));
    }

    @Override
    protected void initializeTableCellSpanAttribute() {
        super.initializeTableCellSpanAttribute();
        // Columns 0–6 of the last row are merged into one span, but only when the list has more
        // than one row, which mirrors the condition under which order appends the totals row.
        int[] columns = { 0, 1, 2, 3, 4, 5, 6 };
        for (int i = 0; i < getFilteredDataList().size(); i++) {
            try {
                if ((i == getFilteredDataList().size() - 1) && (getFilteredDataList().size() > 1)) {
                    getTableCellSpanAttribute().combine(new int[] { i }, columns);
                }
            } catch (IndexOutOfBoundsException e) {
                break;
            }
        }
    }

    @Override
    protected int filter(Object criteria, Object dataObject, int columnIndex) {
        int modelColumnIndex = convertColumIndexToModelIndex(columnIndex);
        Object value = getValue(dataObject, modelColumnIndex);
        // For the duration column the criterion is a two-element int array, and only its second
        // element is used as a lower bound. For example, {0, 600} keeps rows whose timeSpeed is
        // 600 or more, and this applies to the totals row too, since its column 7 is also an
        // Integer.
        if ((modelColumnIndex == 7) && (criteria instanceof int[]) && (((int[]) criteria).length == 2) && (value instanceof Integer)) {
            return (((Integer) value) >= ((int[]) criteria)[1]) ? 1 : 0;
        }
        return super.filter(criteria, value);
    }

    @Override
    public List order(List dataList) {
        List result = new ArrayList();
        // The sorted rows are copied into a new list so that appending the totals row does not
        // change the list returned by the base order.
        result.addAll(super.order(dataList));
        if (result.size() > 1) {
            int t = 0;
            double s = 0;
            Iterator iter = result.iterator();
            while (iter.hasNext()) {
                BReport31 entity = (BReport31) iter.next();
                t += entity.timeSpeed;
                // Each distance is divided by 1000 and rounded to two decimals before it is added,
                // the same way getValue shows column 8, so the total matches the sum of the
                // displayed values. Durations are summed as they are; for example, 300 and 450
                // give 750.
                s += CommonUtils.roundTo(entity.s / 1000, 2);
            }
            // Element 0 of the array is read as column 7 and element 1 as column 8 through
            // columnIndex - 7.
            result.add(new Object[] { t, CommonUtils.roundTo(s, 2) });
        }
        return result;
    }

    @Override
    public Object getValue(Object dataObject, int columnIndex) {
        if (dataObject == null) {
            return null;
        }
        if (dataObject instanceof ReportTitle) {
            return dataObject;
        }
        Object value = null;
        if (dataObject instanceof BReport31) {
            BReport31 obj = (BReport31) dataObject;
            switch (columnIndex) {
                case 0:
                    value = 0;
                    break;
                case 1:
                    value = obj.startTimeSpeed;
                    break;
                case 2:
                    value = (obj.locationStart != null) ? obj.locationStart.place : "";
                    break;
                case 3:
                    // Coordinates are stored as integer millionths of a degree, so dividing by
                    // 1,000,000 and rounding to six decimals turns 30523456 into 30.523456. The
                    // longitude is passed before the latitude.
                    value = (obj.locationStart != null)
                            ? TrackPoint.getCoordString(CommonUtils.roundTo((double) obj.locationStart.longitude / 1000000, 6), CommonUtils.roundTo((double) obj.locationStart.latitude / 1000000, 6))
                            : "";
                    break;
                case 4:
                    value = obj.endTimeSpeed;
                    break;
                case 5:
                    value = (obj.locationEnd != null) ? obj.locationEnd.place : "";
                    break;
                case 6:
                    value = (obj.locationEnd != null)
                            ? TrackPoint.getCoordString(CommonUtils.roundTo((double) obj.locationEnd.longitude / 1000000, 6), CommonUtils.roundTo((double) obj.locationEnd.latitude / 1000000, 6))
                            : "";
                    break;
                case 7:
                    value = obj.timeSpeed;
                    break;
                case 8:
                    value = CommonUtils.roundTo(obj.s / 1000, 2);
                    break;
                case 9:
                    value = obj.speedMax;
                    break;
            }
        } else if (dataObject instanceof Object[]) {
            switch (columnIndex) {
                case 7:
                case 8:
                    // The subtraction maps column 7 to index 0, the total duration, and column 8
                    // to index 1, the total distance.
                    value = ((Object[]) dataObject)[columnIndex - 7];
                    break;
            }
        }
        return value;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object value = null;
        try {
            value = getFilteredDataList().get(rowIndex);
        } catch (IndexOutOfBoundsException e) {
        }
        if ((value != null) && !(value instanceof ReportTitle)) {
            value = getValue(value, columnIndex);
            // Columns that getValue does not fill, including columns 0–6 of the totals row, come
            // back null and are shown blank.
            if (value == null) {
                return "";
            }
            // The last row of a multi-row list is treated as the totals row, and its duration and
            // distance are formatted the same way as ordinary rows.
            if ((rowIndex >= getFilteredDataList().size() - 1) && (getFilteredDataList().size() != 1)) {
                switch (columnIndex) {
                    case 0:
                        value = UIManager.getStrings().get(255);
                        break;
                    case 7:
                        value = CommonUtils.formatDuration((Integer) value, UIManager.getReportFormatTime());
                        break;
                    case 8:
                        value = (((Double) value) > 0) ? UIManager.twoDecimalFormat.format((Double) value) : "";
                        break;
                    default:
                        value = null;
                        break;
                }
            } else {
                switch (columnIndex) {
                    case 0:
                        value = rowIndex + 1;
                        break;
                    case 1:
                    case 4:
                        // Start and end times are encoded integers decoded by
                        // CommonUtils.decodeDate, and a value of 0 or less is shown blank.
                        value = ((Integer) value > 0) ? UIManager.dateTimeFormat.format(CommonUtils.decodeDate((Integer) value)) : "";
                        break;
                    case 7:
                        value = CommonUtils.formatDuration((Integer) value, UIManager.getReportFormatTime());
                        break;
                    case 8:
                        // A distance of 0 or less is shown blank; otherwise it is shown with two
                        // decimals.
                        value = (((Double) value) > 0) ? UIManager.twoDecimalFormat.format((Double) value) : "";
                        break;
                }
            }
        }
        return (value != null) ? value : "";
    }
}
