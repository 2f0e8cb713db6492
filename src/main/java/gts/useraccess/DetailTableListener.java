package gts.useraccess;

import gts.client.swing.gtable.GTableComparator;
import gts.common.routes.Route;
import gts.common.routes.RouteEventType;

/**
 * Порядок строк таблицы расписаний: строки держатся группами по маршруту (маршрут первым, за ним
 * его расписания), группы и расписания внутри группы сортируются по выбранной колонке.
 */
class DetailTableListener extends GTableComparator {
    private final UserAccessRoutesPanel screen;

    DetailTableListener(UserAccessRoutesPanel screen, RouteLinkTableModel model, int sortingColumn) {
        this.screen = screen;
        super(model, sortingColumn);
    }

    @Override
    public int compare(Object o1, Object o2) {
        Route route1 = routeOf(o1);
        Route route2 = routeOf(o2);
        // Groups are told apart by identity, so a schedule joins its route row only when the
        // loader returns that same Route object.
        if (route1 != route2) {
            // Different groups: ordered by their route rows.
            if (route1 == null || route2 == null) {
                // Rows without a route, such as schedules whose route is not loaded, sort before
                // every group.
                return route1 == null ? -1 : 1;
            }
            int result = super.compare(route1, route2);
            // Ties fall back to the route id, so two groups with equal sort values never
            // interleave.
            return result != 0 ? result : Integer.compare(route1.id, route2.id);
        }
        // Same group: the route row leads.
        if (o1 instanceof Route || o2 instanceof Route) {
            return o1 instanceof Route ? (o2 instanceof Route ? 0 : -1) : 1;
        }
        return super.compare(o1, o2);
    }

    private Route routeOf(Object row) {
        if (row instanceof Route) {
            return (Route) row;
        }
        if (row instanceof RouteEventType) {
            return screen.routeLoader.getRoute(((RouteEventType) row).routeId);
        }
        return null;
    }
}
