/*
 * Renders report records one per row, with no grouping rows, as counts, percentages, distances and
 * durations alongside group, route and route schedule names. getValue resolves the record's device
 * group, route and route schedule through the report adapter and derives raw numbers. getValueAt
 * then replaces column 0 with the 1-based row position and formats the rest, blanking values that
 * are not positive. Every percentage here divides by countFlightsPlan, and getCellBackgroundType
 * gives fixed codes to a few column ranges while deferring the rest to the base class.
 */
package gts.monitor.reports;

import gts.broker.devices.BDeviceGroup;
import gts.broker.reports.BReport07_40;
import gts.broker.routes.BRoute;
import gts.broker.routes.BRouteSchedule;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.routes.Route;

/**
 * Report table model
 * 
 */
public class Report_07_40_TM extends ReportTM {

    public Report_07_40_TM() {
        // Column names come from one localized string split on "::"; the column indexes below
        // follow the order of its parts.
        super(UIManager.getStrings().get(810).split("::"));
    }
    
    @Override
    public Object getValue(Object aData, int column) {
        if (aData == null) {
            // Null stays null and SummaryRow is returned whole; any other object that is not a
            // BReport07_40 yields null.
            return null;
        } else if (aData instanceof SummaryRow) {
            return aData;
        }

        Object result = null;
        if (aData instanceof BReport07_40) {
            BReport07_40 report = (BReport07_40) aData;
            BDeviceGroup group = getReportAdapter() != null ? getReportAdapter().getDeviceGroupById(report.deviceGroupId) : null;
            BRoute route = getReportAdapter() != null ? getReportAdapter().getRouteById(report.routeId) : null;
            // All three lookups need the adapter. A missing group or schedule only blanks its own
            // columns, but a missing route leaves every column null.
            BRouteSchedule routeSchedule = getReportAdapter() != null ? getReportAdapter().getRouteScheduleById(report.routeScheduleId) : null;
            if (route != null) {
                switch (column) {
                    case 0:
                        // Placeholder; getValueAt puts the row number here.
                        result = 0;
                        break;
                    case 1:
                        result = group != null ? group.name : "";
                        break;
                    case 2:
                        result = Route.getDisplayName(route);
                        break;
                    case 3:
                        result = routeSchedule != null ? routeSchedule.name : "";
                        break;
                    case 4:
                        result = report.countFlightsPlan;
                        break;
                     case 5:
                        // Schedule distance divided by 1000 and rounded to two decimals, so 12345
                        // gives 12.345 before rounding. Without a schedule the value is 0.0, which
                        // getValueAt shows empty.
                        result = routeSchedule != null ? CommonUtils.roundTo(routeSchedule.distance / 1000.0, 2) : 0.0;
                        break;
                    case 6:
                        // Fact(1) minus Done(1), Fact(2), Fact(3) and Fact(4); for example 20 - 5
                        // - 3 - 2 - 1 = 9.
                        result = report.getCountFlightsFact(1) - report.getCountFlightsDone(1) - report.getCountFlightsFact(2) - report.getCountFlightsFact(3) - report.getCountFlightsFact(4);
                        break;
                    case 7:
                        int count = report.getCountFlightsFact(1) - report.getCountFlightsDone(1) - report.getCountFlightsFact(2) - report.getCountFlightsFact(3) - report.getCountFlightsFact(4);
                        // Percent of countFlightsPlan; a non-positive count or plan gives 0 rather
                        // than a division. With count 9 and plan 30 this is 30.0.
                        result = CommonUtils.roundTo(count > 0 && report.countFlightsPlan > 0 ? (double) count / report.countFlightsPlan * 100.0 : 0);
                        break;
                    case 8:
                        // Columns 8 to 19 and 21 to 22 pair a count with its percentage of
                        // countFlightsPlan, computed the same way as column 7.
                        result = report.getCountFlightsFact(2) - report.getCountFlightsDone(2);
                        break;
                    case 9:
                        result = CommonUtils.roundTo(report.getCountFlightsFact(2) - report.getCountFlightsDone(2) > 0 && report.countFlightsPlan > 0 ? (double) (report.getCountFlightsFact(2) - report.getCountFlightsDone(2)) / report.countFlightsPlan * 100.0 : 0);
                        break;
                    case 10:
                        result = report.getCountFlightsFact(3) - report.getCountFlightsDone(3);
                        break;
                    case 11:
                        result = CommonUtils.roundTo(report.getCountFlightsFact(3) - report.getCountFlightsDone(3) > 0 && report.countFlightsPlan > 0 ? (double) (report.getCountFlightsFact(3) - report.getCountFlightsDone(3)) / report.countFlightsPlan * 100.0 : 0);
                        break;
                    case 12:
                        result = report.getCountFlightsDone(1);
                        break;
                    case 13:
                        result = CommonUtils.roundTo(report.getCountFlightsDone(1) > 0 && report.countFlightsPlan > 0 ? (double) report.getCountFlightsDone(1) / report.countFlightsPlan * 100.0 : 0);
                        break;
                    case 14:
                        result = report.getCountFlightsDone(2);
                        break;
                    case 15:
                        result = CommonUtils.roundTo(report.getCountFlightsDone(2) > 0 && report.countFlightsPlan > 0 ? (double) report.getCountFlightsDone(2) / report.countFlightsPlan * 100.0 : 0);
                        break;
                    case 16:
                        result = report.getCountFlightsDone(3);
                        break;
                    case 17:
                        result = CommonUtils.roundTo(report.getCountFlightsDone(3) > 0 && report.countFlightsPlan > 0 ? (double) report.getCountFlightsDone(3) / report.countFlightsPlan * 100.0 : 0);
                        break;
                    case 18:
                        result = report.getCountFlightsFact(4);
                        break;
                    case 19:
                        result = CommonUtils.roundTo(report.getCountFlightsFact(4) > 0 && report.countFlightsPlan > 0 ? (double) report.getCountFlightsFact(4) / report.countFlightsPlan * 100.0 : 0);
                        break;
                    case 20:
                        // The fourth element of sSum, divided by 1000 and rounded to two decimals;
                        // column 26 does the same with the first element of sSum, and column 25
                        // with the first element of sAvg.
                        result = CommonUtils.roundTo(report.sSum[3] / 1000.0, 2);
                        break;
                    case 21:
                        result = report.getCountFlightsFact(1);
                        break;
                    case 22:
                        result = CommonUtils.roundTo(report.getCountFlightsFact(1) > 0 && report.countFlightsPlan > 0 ? (double) report.getCountFlightsFact(1) / report.countFlightsPlan * 100.0 : 0);
                        break;
                    case 23:
                        result = report.timeFlightAvg;
                        break;
                    case 24:
                        // Both durations are formatted only when getValue yields a positive
                        // Integer; anything else shows empty.
                        result = report.timeFlights;
                        break;
                    case 25:
                        result = CommonUtils.roundTo(report.sAvg[0] / 1000.0, 2);
                        break;
                    case 26:
                        result = CommonUtils.roundTo(report.sSum[0] / 1000.0, 2);
                        break;
                    case 27:
                        result = report.countPassengersSum;
                        break;
                    case 28:
                        // Average load scaled by 100, so 0.45 becomes 45.0; non-positive averages
                        // give 0.
                        result = CommonUtils.roundTo(report.loadPassengersAvg > 0 ? report.loadPassengersAvg * 100 : 0);
                        break;
                }
            }
        }
        return result;
    }

    @Override
    public Object getValueAt(int row, int column) {
        Object obj = null;
        try {
            // An out-of-range row is caught and shown as an empty string.
            obj = getFilteredDataList().get(row);
        } catch (IndexOutOfBoundsException e) {
        }
        if (obj == null || obj instanceof SummaryRow) {
            return obj != null ? obj : "";
        }
        Object result;
        result = getValue(obj, column);
        switch (column) {
            case 0:
                // The row number is the 1-based position in the filtered list, so it follows the
                // current sort and filter.
                result = row + 1;
                break;
            case 4:
            case 6:
            case 8:
            case 10:
            case 12:
            case 14:
            case 16:
            case 18:
            case 21:
            case 27:
                // These casts rely on getValue returning Integer here; a null from a missing route
                // shows as empty.
                result = result instanceof Integer && (Integer) result > 0 ? (Integer) result : "";
                break;
            case 5:
            case 20:
            case 25:
            case 26:
                // Distances print with two decimals; 0.0, including the value for a missing
                // schedule, shows empty.
                result = result instanceof Double && (Double) result > 0 ? UIManager.twoDecimalFormat.format((Double) result) : "";
                break;
            case 7:
            case 9:
            case 11:
            case 13:
            case 15:
            case 17:
            case 19:
            case 22:
            case 28:
                // Percentages go through integerFormat; zero shows empty.
                result = result instanceof Double && (Double) result > 0 ? UIManager.integerFormat.format((Double) result) : "";
                break;
            case 23:
            case 24:
                // Durations use the report time format from UIManager.
                result = result instanceof Integer && (Integer) result > 0 ? CommonUtils.formatDuration((Integer) result, UIManager.getReportFormatTime()) : "";
                break;
        }
        return result != null ? result : "";
    }

    @Override
    public int getCellBackgroundType(int row, int column) {

        // The codes depend only on the column, so every row, including a SummaryRow, gets the same
        // code in these columns.
        switch (column) {
            case 8:
            case 9:
            case 14:
            case 15:
                return 4;
            case 10:
            case 11:
            case 16:
            case 17:
                return 8;
            case 18:
            case 19:
            case 20:
                return 5;
            default:
                // Other columns take the base class's code.
                return super.getCellBackgroundType(row, column);
        }
    }
}
