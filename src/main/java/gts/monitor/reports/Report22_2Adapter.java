/*
 * Turns route ids and route-schedule ids into broker objects. Both lookups go from the table model
 * to its panel, then to the monitor's routes manager. A missing entry gives null in each case.
 */
package gts.monitor.reports;

import gts.broker.routes.BRoute;
import gts.broker.routes.BRouteSchedule;
import gts.common.report.ReportAdapterDefault;
import gts.common.routes.Route;
import gts.common.routes.RouteEventType;

class Report22_2Adapter extends ReportAdapterDefault {

    final Report22_2TableModel owner;

    Report22_2Adapter(Report22_2TableModel owner) {
        super();
        this.owner = owner;
    }

    @Override
    public BRoute getRouteById(int routeId) {
        // owner.owner is the panel that owns the table model.
        Route route = owner.owner.getMonitor().getRoutesManager().getRoute(routeId);
        return route == null ? null : route.getBRoute();
    }

    @Override
    public BRouteSchedule getRouteScheduleById(int routeId) {
        // The routes manager returns a RouteEventType here, and getBRouteSchedule converts it to
        // the broker schedule type that the report needs.
        RouteEventType rst = owner.owner.getMonitor().getRoutesManager().getRouteSchedule(routeId);
        return rst == null ? null : rst.getBRouteSchedule();
    }

}
