/*
 * Table model for the stops of the schedule selected in the schedules table. Each
 * RouteScheduleEntry is resolved to its schedule and its zone through the controller's route
 * checker. getValue produces the zone name, raw arrival and departure seconds, the stop time and
 * the zone number, and getValueAt formats the times by the type of the selected schedule.
 * fireTableDataChanged replaces the rows with the entries of the selected schedule.
 */
package gts.monitor.routes;

import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.routes.RouteEventType;
import gts.common.routes.RouteScheduleEntry;
import gts.common.routes.RouteZone;

import java.util.ArrayList;

/**
 * Данные таблицы остановок маршрута.
 *
 */
class StopTimesModel
        extends GTableModel {

    final RouteSchedulesPanel panel;

    public StopTimesModel(RouteSchedulesPanel panel, String[] header) {
        this.panel = panel;
        super(header);
    }

    @Override
    public Object getValue(Object object, int column) {
        Object result = null;
        if (object != null && (object instanceof RouteScheduleEntry)) {
            RouteScheduleEntry item = (RouteScheduleEntry) object;
            // A missing zone leaves the name and number columns null, and a missing schedule
            // leaves the arrival and departure columns null.
            RouteEventType schedule = panel.controller.getRouteChecker().getRouteSchedule(item.routeScheduleId);
            RouteZone zone = panel.controller.getRouteChecker().getRouteZone(item.zoneId);
            switch (column) {
                case 0:
                    result = 0;
                    break;
                case 1:
                    if (zone != null) {
                        result = zone.toString();
                    }
                    break;
                case 2:
                    if (schedule != null) {
                        switch (schedule.type) {
                            case 0:
                            // Type 4 reads the time of day in the same way as types 0 and 5,
                            // unlike ScheduleTimesModel, which has no type 4 branch.
                            case 4:
                            case 5:
                                result = item.arrivalDayTime;
                                break;
                            case 1:
                            case 2:
                                // Types 1 and 2 combine the day number and the time of day into
                                // seconds; for example, day 1 at 7200 gives 86400 + 7200 = 93600.
                                result = item.arrivalDayNumber * 86400 + item.arrivalDayTime;
                                break;
                            case 3:
                                result = item.arrivalTime;
                                break;
                        }
                    }
                    break;
                case 3:
                    if (schedule != null) {
                        switch (schedule.type) {
                            case 0:
                            case 4:
                            case 5:
                                result = item.departureDayTime;
                                break;
                            case 1:
                            case 2:
                                result = item.departureDayNumber * 86400 + item.departureDayTime;
                                break;
                            case 3:
                                result = item.departureTime;
                                break;
                        }
                    }
                    break;
                case 4:
                    // The stop time is taken as it is, whatever the schedule type; only its
                    // formatting in getValueAt depends on the type.
                    result = item.stopTime;
                    break;
                case 5:
                    if (zone != null) {
                        result = zone.internalNumber;
                    }
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    @Override
    public Object getValueAt(int filteredRowIndex, int column) {
        RouteEventType schedule = null;
        // Formatting uses the schedule selected in the schedules table, which may differ from the
        // entry's own schedule found in getValue.
        Object selectedObject = panel.schedulesTable.getModel().getDataSelectedRow();
        if (selectedObject != null && selectedObject instanceof RouteEventType) {
            schedule = (RouteEventType) selectedObject;
        }
        Object value = null;
        try {
            value = getValue(getFilteredDataList().get(filteredRowIndex), column);
        } catch (IndexOutOfBoundsException e) {
        }
        if (value != null) {
            switch (column) {
                case 0:
                    // The row number replaces the placeholder 0 set in getValue, so the first
                    // visible row shows 1.
                    value = filteredRowIndex + 1;
                    break;
                case 2:
                case 3:
                    // Both arrival and departure are blanked when they are zero or negative.
                    if (((Integer) value) <= 0) {
                        value = null;
                    } else {
                        if (schedule != null) {
                            switch (schedule.type) {
                                case 0:
                                case 5:
                                    value = CommonUtils.formatDuration((Integer) value, "HMS", true);
                                    break;
                                case 1:
                                    // For example, 93600 splits into daysWeekShort[1] and 7200
                                    // seconds into that day.
                                    value = panel.daysWeekShort[((Integer) value / 86400)] + " " + " " + " " + CommonUtils.formatDuration((Integer) value - ((Integer) value / 86400) * 86400, "HMS", true);
                                    break;
                                case 2:
                                    // Uses the same day and remainder split, but shows the day as
                                    // a plain number.
                                    value = "" + ((Integer) value / 86400) + " " + " " + " " + CommonUtils.formatDuration((Integer) value - ((Integer) value / 86400) * 86400, "HMS", true);
                                    break;
                                case 3:
                                    // Type 3 holds an encoded date and time, which is decoded
                                    // before it is formatted.
                                    value = UIManager.fullDateTimeFormat.format(CommonUtils.decodeDate(((Integer) value)));
                                    break;
                                case 4:
                                    // Type 4 holds a time of day in getValue, but here it is
                                    // formatted with a day part.
                                    value = CommonUtils.formatDuration((Integer) value, "DHMS", true);
                                    break;
                            }
                        }
                    }
                    break;
                case 4:
                    // A stop time of zero or less shows as empty.
                    if (((Integer) value) <= 0) {
                        value = null;
                    } else {
                        // Types 0 and 5 show the stop time without days, and every other type,
                        // including 3 and 4, includes a day part. When nothing is selected, the
                        // raw number is shown.
                        if (schedule != null) {
                            switch (schedule.type) {
                                case 0:
                                case 5:
                                    value = CommonUtils.formatDuration((Integer) value, "HMS", true);
                                    break;
                                default:
                                    value = CommonUtils.formatDuration((Integer) value, "DHMS", true);
                                    break;
                            }
                        }
                    }
                    break;
            }
        }
        return value == null ? "" : value;
    }

    @Override
    public void fireTableDataChanged() {
        Object object = panel.schedulesTable.getModel().getDataSelectedRow();
        // Falls back to an empty list, which clears the table, when nothing is selected or the
        // selection is not a schedule.
        fireTableDataChanged((object != null && (object instanceof RouteEventType)) ? ((RouteEventType) object).getEntries() : new ArrayList<Object>());
    }
}
