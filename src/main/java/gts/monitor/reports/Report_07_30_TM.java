/*
 * Turns BReport07_30 records into table cells. getValue resolves the group and route through the
 * report adapter and computes raw counts, percentages and averages. getValueAt numbers the rows
 * and formats those values for display, and getCellBackgroundType colors the flight category
 * columns. Percentage columns divide by the planned or the fixed planned flight count, as
 * calcPercentFact chooses. A record whose route the adapter cannot find yields null in every
 * column and shows as empty cells.
 */
package gts.monitor.reports;

import gts.broker.devices.BDeviceGroup;
import gts.broker.reports.BReport07_30;
import gts.broker.routes.BRoute;
import gts.broker.routes.BRouteInfo;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.routes.Route;

/**
 * Table model for report 07_30: one row per device group and route (BReport07_30), 29 columns.
 * The columns are those of report 07_32 with the device counts of report 07_00 (planned and fact
 * days and the route's planned devices) added after the group's own device counts.
 */
public class Report_07_30_TM extends ReportTM {

    /**
     * 0 divides percentages by the planned flight count, any other value divides them by the fixed
     * planned count.
     */
    private int calcPercentFact;

    /**
     * Column headers come from UI string 288's sibling string 1597, one per part split on "::";
     * getValue and getValueAt handle columns 0 to 28.
     */
    public Report_07_30_TM() {
        super(UIManager.getStrings().get(1597).split("::"));
    }

    /**
     * getValue reads this flag on every call, so a change applies to cells computed afterwards.
     */
    public void setCalcPercentFact(int calcPercentFact) {
        this.calcPercentFact = calcPercentFact;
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
        if (aData instanceof BReport07_30) {
            BReport07_30 report = (BReport07_30) aData;
            // Both lookups need the report adapter; without one, group and route are null and
            // every column yields null.
            BDeviceGroup group = getReportAdapter() != null ? getReportAdapter().getDeviceGroupById(report.deviceGroupId) : null;
            BRoute route = getReportAdapter() != null ? getReportAdapter().getRouteById(report.routeId) : null;
            // With no route every column stays null, the group name included.
            if (route != null) {
                switch (column) {
                    case 0:
                        // Placeholder; getValueAt replaces it with the 1-based table row.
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
                        // Planned devices of the route as of the report start (date 0).
                        BRouteInfo routeInfo = getReportAdapter().getRouteInfo(route.id, 0);
                        // A missing route info counts as zero planned devices.
                        result = routeInfo != null ? routeInfo.countDevicesPlan : 0;
                        break;
                    case 5:
                        result = report.countDevicesOnRouteFact;
                        break;
                    case 6:
                        result = report.countDevicesOnRoutePlanDays;
                        break;
                    case 7:
                        result = report.countDevicesPlan;
                        break;
                    case 8:
                        result = report.countDevicesOnRouteFactDays;
                        break;
                    case 9:
                        result = report.countFlightsPlan;
                        break;
                    case 10:
                        result = report.countFlightsPlanFix;
                        break;
                    case 11:
                        // Category 1 fact flights that are neither done nor counted under
                        // categories 2 to 4: fact 20, done 12, category 2 fact 3, category 3 fact
                        // 2 and category 4 fact 1 give 20 - 12 - 3 - 2 - 1 = 2. The result can be
                        // negative.
                        result = report.getCountFlightsFact(1) - report.getCountFlightsDone(1) - report.getCountFlightsFact(2) - report.getCountFlightsFact(3) - report.getCountFlightsFact(4);
                        break;
                    case 12:
                        int count = (report.getCountFlightsFact(1) - report.getCountFlightsDone(1) - report.getCountFlightsFact(2) - report.getCountFlightsFact(3) - report.getCountFlightsFact(4));
                        // With the count of 2 and 8 planned flights this is 2 / 8 * 100 = 25.0
                        // before rounding; a count of zero or less, or a divisor of zero or less,
                        // gives 0 and avoids dividing by zero.
                        if (calcPercentFact == 0) {
                            result = CommonUtils.roundTo(count > 0 && report.countFlightsPlan > 0 ? (double) count / report.countFlightsPlan * 100.0 : 0);
                        } else {
                            result = CommonUtils.roundTo(count > 0 && report.countFlightsPlanFix > 0 ? (double) count / report.countFlightsPlanFix * 100.0 : 0);
                        }
                        break;
                    case 13:
                        // Category 2 fact flights minus those done; column 15 does the same for
                        // category 3.
                        result = report.getCountFlightsFact(2) - report.getCountFlightsDone(2);
                        break;
                    case 14:
                        if (calcPercentFact == 0) {
                            result = CommonUtils.roundTo(report.getCountFlightsFact(2) - report.getCountFlightsDone(2) > 0 && report.countFlightsPlan > 0 ? (double) (report.getCountFlightsFact(2) - report.getCountFlightsDone(2)) / report.countFlightsPlan * 100.0 : 0);
                        } else {
                            result = CommonUtils.roundTo(report.getCountFlightsFact(2) - report.getCountFlightsDone(2) > 0 && report.countFlightsPlanFix > 0 ? (double) (report.getCountFlightsFact(2) - report.getCountFlightsDone(2)) / report.countFlightsPlanFix * 100.0 : 0);
                        }
                        break;
                    case 15:
                        result = report.getCountFlightsFact(3) - report.getCountFlightsDone(3);
                        break;
                    case 16:
                        if (calcPercentFact == 0) {
                            result = CommonUtils.roundTo(report.getCountFlightsFact(3) - report.getCountFlightsDone(3) > 0 && report.countFlightsPlan > 0 ? (double) (report.getCountFlightsFact(3) - report.getCountFlightsDone(3)) / report.countFlightsPlan * 100.0 : 0);
                        } else {
                            result = CommonUtils.roundTo(report.getCountFlightsFact(3) - report.getCountFlightsDone(3) > 0 && report.countFlightsPlanFix > 0 ? (double) (report.getCountFlightsFact(3) - report.getCountFlightsDone(3)) / report.countFlightsPlanFix * 100.0 : 0);
                        }
                        break;
                    case 17:
                        // Done flights of categories 1 to 3 and then fact flights of category 1,
                        // each followed by its percentage under the same divisor rule.
                        result = report.getCountFlightsDone(1);
                        break;
                    case 18:
                        if (calcPercentFact == 0) {
                            result = CommonUtils.roundTo(report.getCountFlightsDone(1) > 0 && report.countFlightsPlan > 0 ? (double) report.getCountFlightsDone(1) / report.countFlightsPlan * 100.0 : 0);
                        } else {
                            result = CommonUtils.roundTo(report.getCountFlightsDone(1) > 0 && report.countFlightsPlanFix > 0 ? (double) report.getCountFlightsDone(1) / report.countFlightsPlanFix * 100.0 : 0);
                        }
                        break;
                    case 19:
                        result = report.getCountFlightsDone(2);
                        break;
                    case 20:
                        if (calcPercentFact == 0) {
                            result = CommonUtils.roundTo(report.getCountFlightsDone(2) > 0 && report.countFlightsPlan > 0 ? (double) report.getCountFlightsDone(2) / report.countFlightsPlan * 100.0 : 0);
                        } else {
                            result = CommonUtils.roundTo(report.getCountFlightsDone(2) > 0 && report.countFlightsPlanFix > 0 ? (double) report.getCountFlightsDone(2) / report.countFlightsPlanFix * 100.0 : 0);
                        }
                        break;
                    case 21:
                        result = report.getCountFlightsDone(3);
                        break;
                    case 22:
                        if (calcPercentFact == 0) {
                            result = CommonUtils.roundTo(report.getCountFlightsDone(3) > 0 && report.countFlightsPlan > 0 ? (double) report.getCountFlightsDone(3) / report.countFlightsPlan * 100.0 : 0);
                        } else {
                            result = CommonUtils.roundTo(report.getCountFlightsDone(3) > 0 && report.countFlightsPlanFix > 0 ? (double) report.getCountFlightsDone(3) / report.countFlightsPlanFix * 100.0 : 0);
                        }
                        break;
                    case 23:
                        result = report.getCountFlightsFact(1);
                        break;
                    case 24:
                        if (calcPercentFact == 0) {
                            result = CommonUtils.roundTo(report.getCountFlightsFact(1) > 0 && report.countFlightsPlan > 0 ? (double) report.getCountFlightsFact(1) / report.countFlightsPlan * 100.0 : 0);
                        } else {
                            result = CommonUtils.roundTo(report.getCountFlightsFact(1) > 0 && report.countFlightsPlanFix > 0 ? (double) report.getCountFlightsFact(1) / report.countFlightsPlanFix * 100.0 : 0);
                        }
                        break;
                    case 25:
                        // Boxed as an Integer, which getValueAt formats as a duration.
                        result = report.timeFlightAvg;
                        break;
                    case 26:
                        // First element of sAvg divided by 1000 and rounded to two decimals, so
                        // 12340 becomes 12.34.
                        result = CommonUtils.roundTo(report.sAvg[0] / 1000.0, 2);
                        break;
                    case 27:
                        result = report.countPassengersSum;
                        break;
                    case 28:
                        // Average load as a ratio scaled to a percentage: 0.5 becomes 50, and zero
                        // or negative load gives 0.
                        result = CommonUtils.roundTo(report.loadPassengersAvg > 0 ? report.loadPassengersAvg * 100 : 0);
                        break;
                }
            }
        }
        return result;
    }

    /**
     * Formats cells for display: zero and negative numbers become empty and percentages show
     * without decimals.
     */
    @Override
    public Object getValueAt(int row, int column) {
        Object obj = null;
        // Rows outside the list read as null instead of throwing, which happens while the data is
        // being replaced.
        try {
            obj = getFilteredDataList().get(row);
        } catch (IndexOutOfBoundsException e) {
        }
        // Summary rows are returned unchanged and a missing row shows as an empty cell.
        if (obj == null || obj instanceof SummaryRow) {
            return obj != null ? obj : "";
        }
        Object result = getValue(obj, column);
        // result is null when the route is unknown, so none of the casts below run on it.
        if (result != null && obj instanceof BReport07_30) {
            switch (column) {
                case 0:
                    // Numbering follows the position in the filtered list, so it changes with
                    // sorting and filtering.
                    result = row + 1;
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 13:
                case 15:
                case 17:
                case 19:
                case 21:
                case 23:
                case 27:
                    // Counts of zero or less, including a negative column 11, show as empty.
                    result = (Integer) result > 0 ? (Integer) result : "";
                    break;
                case 12:
                case 14:
                case 16:
                case 18:
                case 20:
                case 22:
                case 24:
                case 28:
                    // Percentages go through integerFormat, so 25.0 shows as 25.
                    result = (Double) result > 0 ? UIManager.integerFormat.format((Double) result) : "";
                    break;
                case 25:
                    // Average flight time shown as a duration in the report time format.
                    result = (Integer) result > 0 ? CommonUtils.formatDuration((Integer) result, UIManager.getReportFormatTime()) : "";
                    break;
                case 26:
                    // Column 26 keeps two decimals, such as 12.34.
                    result = (Double) result > 0 ? UIManager.twoDecimalFormat.format((Double) result) : "";
                    break;
            }
        }
        // Null cells become empty strings.
        return result != null ? result : "";
    }

    /**
     * The two pairs of columns for category 2 return 4 and those for category 3 return 8, as in
     * report 07_32.
     */
    @Override
    public int getCellBackgroundType(int row, int column) {
        if (column == 13 || column == 14 || column == 19 || column == 20) {
            return 4;
        } else if (column == 15 || column == 16 || column == 21 || column == 22) {
            return 8;
        }
        // Other columns use the type of the base model.
        return super.getCellBackgroundType(row, column);
    }
}
