/*
 * Table model that lists the route's zones by number and by name, with its rows taken from
 * panel.route.getZones() when the model is built.
 */
package gts.monitor.routes;

import gts.client.swing.gtable.GTableModel;
import gts.common.routes.RouteZone;

/**
 * Данные таблицы списка зон маршрутов.
 *
 */
class ZoneListModel
        extends GTableModel {

    final RouteSchedulesPanel panel;

    public ZoneListModel(RouteSchedulesPanel panel, String[] header) {
        this.panel = panel;
        // The rows are the route's zone list, read once at construction, so panel.route must
        // already be set.
        super(header, panel.route.getZones());
    }

    @Override
    public Object getValue(Object object, int column) {
        Object result = null;
        if (object != null && (object instanceof RouteZone)) {
            RouteZone zone = (RouteZone) object;
            switch (column) {
                case 0:
                    result = zone.internalNumber;
                    break;
                case 1:
                    result = zone.toString();
                    break;
            }
        }
        return result;
    }

    @Override
    public Object getValueAt(int filteredRowIndex, int column) {
        Object value = null;
        try {
            value = getValue(getFilteredDataList().get(filteredRowIndex), column);
        } catch (IndexOutOfBoundsException e) {
        }
        return value == null ? "" : value;
    }

}
