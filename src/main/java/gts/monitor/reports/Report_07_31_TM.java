/*
 * Builds the table of report 07_31 from BReport07_31 records grouped under date header rows, with
 * values for columns 0 to 25. order inserts an Integer date header before each new date and fills
 * rowNumbers in step. initializeTableCellSpanAttribute then stretches those header rows across all
 * columns. getValue computes raw numbers and getValueAt formats them, showing per-date row numbers
 * and header dates. getCellBackgroundType marks header rows and the flight category columns.
 */
package gts.monitor.reports;

import gts.broker.devices.BDeviceGroup;
import gts.broker.reports.BReport07_31;
import gts.broker.routes.BRoute;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.routes.Route;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Report 07_31 table model: the columns of report 07_32, with date header rows spanning all
 * columns instead of hour rows
 * 
 */
public class Report_07_31_TM extends ReportTM {

    /**
     * Parallel to the list returned by order(): null for each date header row, otherwise the
     * 1-based position of the record within its date. getValueAt reads it by the same row index,
     * so it is only valid while the filtered list matches the last ordered list.
     */
    protected List rowNumbers = new ArrayList();
    /**
     * 0 divides percentages by countFlightsPlan, and any other value divides them by
     * countFlightsPlanFix.
     */
    private int calcPercentFact; //флаг расчета процентов от общего числа рейсов или только на основании фактических выходов (в смену)

    public Report_07_31_TM() {
        // Column headers come from UI string 288, split on "::".
        super(UIManager.getStrings().get(288).split("::"));
    }

    public void setCalcPercentFact(int calcPercentFact) {
        this.calcPercentFact = calcPercentFact;
    }

    /**
     * Makes every date header row span all columns, so the date label fills the whole row instead
     * of sitting in the first cell.
     */
    @Override
    protected void initializeTableCellSpanAttribute() {
        super.initializeTableCellSpanAttribute();
        if (getTableCellSpanAttribute() != null) {
            // span lists every column index from 0 to getColumnCount() - 1, so combining a row
            // with it merges the whole row.
            int[] span = new int[getColumnCount()];
            for (int i = 0; i < getColumnCount(); i++) {
                span[i] = i;
            }

            // Header rows are recognized purely by being Integer entries in the filtered list;
            // records are BReport07_31 objects.
            for (int i = 0; i < getFilteredDataList().size(); i++) {
                try {
                    if (getFilteredDataList().get(i) instanceof Integer) {
                        getTableCellSpanAttribute().combine(new int[]{i}, span);
                    }
                } catch (IndexOutOfBoundsException e) {
                    // The list can shrink while it is walked, so the loop stops at the first
                    // missing row.
                    break;
                }
            }
        }
    }

    @Override
    public Comparator instanceTableComparator(int iColumnIndex) {
        // Sorting uses Report07_31Comparator, which is given this model in both model arguments
        // and the chosen column.
        return new Report07_31Comparator(this, this, iColumnIndex);
    }

    /**
     * Groups the sorted records by date, inserting an Integer header row whenever the date
     * changes, and rebuilds rowNumbers to match. Records must arrive sorted by date, or a date
     * can appear under several headers.
     */
    @Override
    public List order(List aData) {
        // The base ordering runs first, and the date grouping below depends on the order it
        // returns.
        List list = super.order(aData);
        // Cleared up front so that an early return leaves no stale numbers; column 0 then shows
        // empty cells.
        rowNumbers.clear();
        // Empty input, or data that holds a loading record, skips grouping and returns the base
        // list unchanged.
        if (list == null || list.isEmpty() || containsLoadingRecord(aData)) {
            return list;
        }

        List result = new ArrayList();
        // Counts records within the current date and restarts at each header row.
        int currentDeviceGroupId;
        // 0 means no date group is open yet, so the first record always starts a group.
        int currentDate = 0;
        int currentIndex;
        for (currentIndex = 0; currentIndex < list.size(); currentIndex++) {
            Object obj = list.get(currentIndex);
            // Entries that are not BReport07_31, such as nulls, are dropped from the grouped list.
            if (obj == null || !(obj instanceof BReport07_31)) {
                continue;
            }
            // a date header row precedes the records of each new date
            if (currentDate != ((BReport07_31) obj).date) {
                currentDate = ((BReport07_31) obj).date;
                result.add(currentDate);
            }
            // For records dated A, A, B the result is [A, r1, r2, B, r3].
            result.add((BReport07_31) obj);
        }

        list = result; //сохраняю сформированный список записей
        currentDeviceGroupId = 0;
        // A second pass fills one rowNumbers entry per row; the example above gives [null, 1, 2,
        // null, 1].
        for (currentIndex = 0; currentIndex < list.size(); currentIndex++) {
            try {
                Object object = list.get(currentIndex);
                if (object instanceof Integer) {
                    currentDeviceGroupId = 0;
                    rowNumbers.add(null);
                } else if (object instanceof BReport07_31) {
                    rowNumbers.add(++currentDeviceGroupId);
                }
            } catch (IndexOutOfBoundsException e) {
                // Stops on a missing index, which leaves rowNumbers shorter than the list, and the
                // rows past its end then read a null number.
                break;
            }
        }
        return list;
    }

    @Override
    public Object getValue(Object aData, int column) {
        // A null record gives null, and a SummaryRow is returned as it is for every column.
        if (aData == null) {
            return null;
        } else if (aData instanceof SummaryRow) {
            return aData;
        }

        Object result = null;
        if (aData instanceof BReport07_31) {
            BReport07_31 report = (BReport07_31) aData;
            BDeviceGroup group = getReportAdapter() != null ? getReportAdapter().getDeviceGroupById(report.deviceGroupId) : null;
            BRoute route = getReportAdapter() != null ? getReportAdapter().getRouteById(report.routeId) : null;
            // Without a route every record column is null, the group name included.
            if (route != null) {
                switch (column) {
                    case 0:
                        // Placeholder; getValueAt shows the per-date number from rowNumbers.
                        result = 0;
                        break;
                    case 1:
                        result = group != null ? group.name : "";
                        break;
                    case 2:
                        result = Route.getDisplayName(route);
                        break;
                    case 3:
                        result = report.countDevicesInGroup;
                        break;
                    case 4:
                        result = report.countDevicesPlan;
                        break;
                    case 5:
                        result = report.countDevicesOnRouteFact;
                        break;
                    case 6:
                        result = report.countFlightsPlan;
                        break;
                    case 7:
                        result = report.countFlightsPlanFix;
                        break;
                    case 8:
                        // Category 1 fact flights that are neither done nor counted under
                        // categories 2 to 4: fact 15, done 9, category 2 fact 2, category 3 fact 1
                        // and category 4 fact 0 give 15 - 9 - 2 - 1 - 0 = 3. The result can be
                        // negative.
                        result = report.getCountFlightsFact(1) - report.getCountFlightsDone(1) - report.getCountFlightsFact(2) - report.getCountFlightsFact(3) - report.getCountFlightsFact(4);
                        break;
                    case 9:
                        int count = (report.getCountFlightsFact(1) - report.getCountFlightsDone(1) - report.getCountFlightsFact(2) - report.getCountFlightsFact(3) - report.getCountFlightsFact(4));
                        // With a count of 3 and 12 planned flights this is 3 / 12 * 100 = 25.0
                        // before rounding; a count or divisor of zero or less gives 0 and avoids
                        // dividing by zero.
                        if (calcPercentFact == 0) {
                            result = CommonUtils.roundTo(count > 0 && report.countFlightsPlan > 0 ? (double) count / report.countFlightsPlan * 100.0 : 0);
                        } else {
                            result = CommonUtils.roundTo(count > 0 && report.countFlightsPlanFix > 0 ? (double) count / report.countFlightsPlanFix * 100.0 : 0);
                        }
                        break;
                    case 10:
                        // Category 2 fact flights minus those done; column 12 does the same for
                        // category 3.
                        result = report.getCountFlightsFact(2) - report.getCountFlightsDone(2);
                        break;
                    case 11:
                        if (calcPercentFact == 0) {
                            result = CommonUtils.roundTo(report.getCountFlightsFact(2) - report.getCountFlightsDone(2) > 0 && report.countFlightsPlan > 0 ? (double) (report.getCountFlightsFact(2) - report.getCountFlightsDone(2)) / report.countFlightsPlan * 100.0 : 0);
                        } else {
                            result = CommonUtils.roundTo(report.getCountFlightsFact(2) - report.getCountFlightsDone(2) > 0 && report.countFlightsPlanFix > 0 ? (double) (report.getCountFlightsFact(2) - report.getCountFlightsDone(2)) / report.countFlightsPlanFix * 100.0 : 0);
                        }
                        break;
                    case 12:
                        result = report.getCountFlightsFact(3) - report.getCountFlightsDone(3);
                        break;
                    case 13:
                        if (calcPercentFact == 0) {
                            result = CommonUtils.roundTo(report.getCountFlightsFact(3) - report.getCountFlightsDone(3) > 0 && report.countFlightsPlan > 0 ? (double) (report.getCountFlightsFact(3) - report.getCountFlightsDone(3)) / report.countFlightsPlan * 100.0 : 0);
                        } else {
                            result = CommonUtils.roundTo(report.getCountFlightsFact(3) - report.getCountFlightsDone(3) > 0 && report.countFlightsPlanFix > 0 ? (double) (report.getCountFlightsFact(3) - report.getCountFlightsDone(3)) / report.countFlightsPlanFix * 100.0 : 0);
                        }
                        break;
                    case 14:
                        // Done flights of categories 1 to 3 and then fact flights of category 1,
                        // each followed by its percentage under the same divisor rule.
                        result = report.getCountFlightsDone(1);
                        break;
                    case 15:
                        if (calcPercentFact == 0) {
                            result = CommonUtils.roundTo(report.getCountFlightsDone(1) > 0 && report.countFlightsPlan > 0 ? (double) report.getCountFlightsDone(1) / report.countFlightsPlan * 100.0 : 0);
                        } else {
                            result = CommonUtils.roundTo(report.getCountFlightsDone(1) > 0 && report.countFlightsPlanFix > 0 ? (double) report.getCountFlightsDone(1) / report.countFlightsPlanFix * 100.0 : 0);
                        }
                        break;
                    case 16:
                        result = report.getCountFlightsDone(2);
                        break;
                    case 17:
                        if (calcPercentFact == 0) {
                            result = CommonUtils.roundTo(report.getCountFlightsDone(2) > 0 && report.countFlightsPlan > 0 ? (double) report.getCountFlightsDone(2) / report.countFlightsPlan * 100.0 : 0);
                        } else {
                            result = CommonUtils.roundTo(report.getCountFlightsDone(2) > 0 && report.countFlightsPlanFix > 0 ? (double) report.getCountFlightsDone(2) / report.countFlightsPlanFix * 100.0 : 0);
                        }
                        break;
                    case 18:
                        result = report.getCountFlightsDone(3);
                        break;
                    case 19:
                        if (calcPercentFact == 0) {
                            result = CommonUtils.roundTo(report.getCountFlightsDone(3) > 0 && report.countFlightsPlan > 0 ? (double) report.getCountFlightsDone(3) / report.countFlightsPlan * 100.0 : 0);
                        } else {
                            result = CommonUtils.roundTo(report.getCountFlightsDone(3) > 0 && report.countFlightsPlanFix > 0 ? (double) report.getCountFlightsDone(3) / report.countFlightsPlanFix * 100.0 : 0);
                        }
                        break;
                    case 20:
                        result = report.getCountFlightsFact(1);
                        break;
                    case 21:
                        if (calcPercentFact == 0) {
                            result = CommonUtils.roundTo(report.getCountFlightsFact(1) > 0 && report.countFlightsPlan > 0 ? (double) report.getCountFlightsFact(1) / report.countFlightsPlan * 100.0 : 0);
                        } else {
                            result = CommonUtils.roundTo(report.getCountFlightsFact(1) > 0 && report.countFlightsPlanFix > 0 ? (double) report.getCountFlightsFact(1) / report.countFlightsPlanFix * 100.0 : 0);
                        }
                        break;
                    case 22:
                        // Boxed as an Integer, which getValueAt formats as a duration.
                        result = report.timeFlightAvg;
                        break;
                    case 23:
                        // First element of sAvg divided by 1000 and rounded to two decimals, so
                        // 12340 becomes 12.34.
                        result = CommonUtils.roundTo(report.sAvg[0] / 1000.0, 2);
                        break;
                    case 24:
                        result = report.countPassengersSum;
                        break;
                    case 25:
                        // Average load as a ratio scaled to a percentage: 0.5 becomes 50, and zero
                        // or negative load gives 0.
                        result = CommonUtils.roundTo(report.loadPassengersAvg > 0 ? report.loadPassengersAvg * 100 : 0);
                        break;
                }
            }
        } else if (aData instanceof Integer) {
            // A date header row returns its encoded date for every column.
            result = aData;
        }
        return result;
    }

    /**
     * Formats cells for display: zero and negative numbers become empty, percentages show without
     * decimals, and date headers show the formatted date.
     */
    @Override
    public Object getValueAt(int row, int column) {
        Object obj = null;
        Object rowNumber = null;
        try {
            // Rows past the end of rowNumbers read as null and show as an empty number cell.
            rowNumber = rowNumbers.get(row);
        } catch (IndexOutOfBoundsException e) {
        }
        try {
            // Rows outside the filtered list read as null, as happens while the data is being
            // replaced.
            obj = getFilteredDataList().get(row);
        } catch (IndexOutOfBoundsException e) {
        }
        if (obj == null || obj instanceof SummaryRow) {
            return obj != null ? obj : "";
        }
        Object result;
        if (obj instanceof BReport07_31) {
            // Records are computed first and then formatted by column.
            result = getValue(obj, column);
            switch (column) {
                case 0:
                    // The row number comes from rowNumbers and restarts in each date, so it is not
                    // the table row index.
                    result = rowNumber;
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 10:
                case 12:
                case 14:
                case 16:
                case 18:
                case 20:
                case 24:
                    // These casts require getValue to return an Integer for these columns; a null
                    // from a missing route renders as an empty cell.
                    result = result != null && (Integer) result > 0 ? (Integer) result : "";
                    break;
                case 9:
                case 11:
                case 13:
                case 15:
                case 17:
                case 19:
                case 21:
                case 25:
                    // Percentages go through integerFormat, so 25.0 shows as 25.
                    result = result != null && (Double) result > 0 ? UIManager.integerFormat.format((Double) result) : "";
                    break;
                case 22:
                    // Average flight time shown as a duration in the report time format.
                    result = result != null && (Integer) result > 0 ? CommonUtils.formatDuration((Integer) result, UIManager.getReportFormatTime()) : "";
                    break;
                case 23:
                    // Column 23 keeps two decimals, such as 12.34.
                    result = result != null && (Double) result > 0 ? UIManager.twoDecimalFormat.format((Double) result) : "";
                    break;
            }
        } else if (obj instanceof Integer) {
            // Header rows hold the encoded date.
            result = UIManager.dateFormat.format(CommonUtils.decodeDate((Integer) obj));
        } else {
            // Any other entry is shown as it is.
            result = obj;
        }        
        return result != null ? result : "";
    }

    @Override
    public int getCellBackgroundType(int row, int column) {
        // The row can be outside the filtered list while the data is replaced, which falls through
        // to type 0.
        try {
            Object object = getFilteredDataList().get(row);
            if (object != null && object instanceof Integer) {
                // Date header rows get type 1 in every column, so the merged header cell has a
                // single color.
                return 1;
            }

            // The category 2 column pairs get 4 and the category 3 pairs get 8, at the positions
            // of this model's columns.
            if (column == 10 || column == 11 || column == 16 || column == 17) {
                return 4;
            } else if (column == 12 || column == 13 || column == 18 || column == 19) {
                return 8;
            }
        } catch (IndexOutOfBoundsException e) {
        }

        // All other cells use type 0, and unlike report 07_30 the base model's type is never
        // consulted.
        return 0;
    }
}
