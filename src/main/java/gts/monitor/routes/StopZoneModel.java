/*
 * Table model that lists the route points of the selected schedule, showing each point's own
 * number, its zone's name and its zone's number. The cell background is chosen per row from the
 * point, so points that cannot be passed and the schedule's direction-change zone each get their
 * own background type.
 */
package gts.monitor.routes;

import gts.client.swing.gtable.GTableModel;
import gts.common.routes.RoutePoint;
import gts.common.routes.RouteEventType;
import gts.common.routes.RouteZone;

import java.util.ArrayList;

/**
 * Данные таблицы остановок маршрута.
 *
 */
class StopZoneModel
        extends GTableModel {

    final RouteSchedulesPanel panel;

    public StopZoneModel(RouteSchedulesPanel panel, String[] header) {
        this.panel = panel;
        super(header);
    }

    @Override
    public Object getValue(Object object, int column) {
        Object result = null;
        if (object != null && (object instanceof RoutePoint)) {
            RoutePoint item = (RoutePoint) object;
            // The zone is found by the point's zoneId; when it is absent, columns 1 and 2 stay
            // empty.
            RouteZone zone = panel.controller.getRouteChecker().getRouteZone(item.zoneId);
            switch (column) {
                case 0:
                    // Column 0 shows the point's own number rather than a row index, unlike the
                    // other schedule models.
                    result = item.internalNumber;
                    break;
                case 1:
                    if (zone != null) {
                        result = zone.toString();
                    }
                    break;
                case 2:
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
        Object value = null;
        try {
            // Out-of-range rows are swallowed and show as empty cells.
            value = getValue(getFilteredDataList().get(filteredRowIndex), column);
        } catch (IndexOutOfBoundsException e) {
        }
        return value == null ? "" : value;
    }

    @Override
    public void fireTableDataChanged() {
        Object object = panel.schedulesTable.getModel().getDataSelectedRow();
        // The rows come from the selected schedule's points, or from an empty list when no
        // schedule is selected.
        fireTableDataChanged((object != null && (object instanceof RouteEventType)) ? ((RouteEventType) object).getPoints() : new ArrayList<Object>());
    }

    @Override
    public int getCellBackgroundType(int filteredRowIndex, int column) {
        Object selected = panel.schedulesTable.getModel().getDataSelectedRow();
        Object object = null;
        try {
            object = getFilteredDataList().get(filteredRowIndex);
        } catch (IndexOutOfBoundsException e) {
        }
        if (selected != null && (selected instanceof RouteEventType)) {
            if (object != null && (object instanceof RoutePoint)) {
                RouteEventType schedule = (RouteEventType) selected;
                RoutePoint point = (RoutePoint) object;
                // Passability is checked first, so a point that cannot be passed and is also the
                // direction-change zone gets type 3, not 5.
                if (!point.isPassable()) {
                    return 3;
                } else if (schedule.changeDirectZoneId == point.zoneId) {
                    return 5;
                }
            }
        }
        // Rows with no selected schedule, or rows that are not a RoutePoint, fall back to the
        // superclass background.
        return super.getCellBackgroundType(filteredRowIndex, column);
    }

}
