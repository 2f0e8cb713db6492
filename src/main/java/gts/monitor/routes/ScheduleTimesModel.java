/*
 * Table model for the timing points of the schedule selected in the schedules table. getValue
 * reads departure and arrival seconds from each ScheduleStop, in a form chosen by the type of the
 * schedule that stop belongs to. getValueAt then formats those seconds by the type of the
 * currently selected schedule. fireTableDataChanged reloads the rows from that selection, so it
 * relies on panel.schedulesTable being set.
 */
package gts.monitor.routes;

import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.routes.RouteEventType;
import gts.common.routes.ScheduleStop;

import java.util.ArrayList;

/**
 * Данные таблицы временных точек маршрута.
 *
 */
class ScheduleTimesModel
        extends GTableModel {

    final RouteSchedulesPanel panel;

    public ScheduleTimesModel(RouteSchedulesPanel panel, String[] header) {
        this.panel = panel;
        super(header);
    }

    @Override
    public Object getValue(Object object, int column) {
        Object result = null;
        if (object != null && (object instanceof ScheduleStop)) {
            ScheduleStop item = (ScheduleStop) object;
            // The owning schedule is found through the route checker by the stop's
            // routeScheduleId. If it is not found, the time columns stay null and display as
            // empty.
            RouteEventType schedule = panel.controller.getRouteChecker().getRouteSchedule(item.routeScheduleId);
            switch (column) {
                case 0:
                    result = 0;
                    break;
                case 1:
                    if (schedule != null) {
                        switch (schedule.type) {
                            case 0:
                            case 5:
                                result = item.departureDayTime;
                                break;
                            case 1:
                            case 2:
                                // For types 1 and 2, the day number and the time of day are
                                // combined into seconds; for example, day 2 at 3600 gives 2 *
                                // 86400 + 3600 = 176400.
                                result = item.departureDayNumber * 86400 + item.departureDayTime;
                                break;
                            case 3:
                                // Type 3 uses the absolute time, which getValueAt decodes as a
                                // date. Any other type leaves the cell null.
                                result = item.departureTime;
                                break;
                        }
                    }
                    break;
                case 2:
                    if (schedule != null) {
                        switch (schedule.type) {
                            case 0:
                            case 5:
                                result = item.arrivalDayTime;
                                break;
                            case 1:
                            case 2:
                                result = item.arrivalDayNumber * 86400 + item.arrivalDayTime;
                                break;
                            case 3:
                                result = item.arrivalTime;
                                break;
                        }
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
                    value = filteredRowIndex + 1;
                    break;
                case 1:
                case 2:
                    // Only the arrival is blanked when it is zero or negative; a departure of 0 is
                    // still formatted.
                    if (column == 2 && ((Integer) value) <= 0) {
                        value = null;
                    } else {
                        // Formatting follows the type of the selected schedule; when nothing is
                        // selected, the raw integer is shown unchanged.
                        if (schedule != null) {
                            switch (schedule.type) {
                                case 0:
                                case 5:
                                    value = CommonUtils.formatDuration((Integer) value, "HMS", true);
                                    break;
                                case 1:
                                    // Splits the seconds back into a day index and a remainder;
                                    // for example, 176400 gives daysWeekShort[2] and 3600, which
                                    // is formatted as hours, minutes and seconds.
                                    value = panel.daysWeekShort[((Integer) value / 86400)] + " " + " " + " " + CommonUtils.formatDuration((Integer) value - ((Integer) value / 86400) * 86400, "HMS", true);
                                    break;
                                case 2:
                                    // Uses the same split as type 1, but shows the day as its
                                    // number instead of a weekday name.
                                    value = "" + ((Integer) value / 86400) + " " + " " + " " + CommonUtils.formatDuration((Integer) value - ((Integer) value / 86400) * 86400, "HMS", true);
                                    break;
                                case 3:
                                    value = CommonUtils.formatDate(CommonUtils.decodeDate(((Integer) value)), UIManager.fullDateTimeFormat);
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
        // Replaces the rows with the selected schedule's stops, or with an empty list when nothing
        // is selected or the selection is not a schedule.
        fireTableDataChanged((object != null && (object instanceof RouteEventType)) ? ((RouteEventType) object).getStops() : new ArrayList<Object>());
    }
}
