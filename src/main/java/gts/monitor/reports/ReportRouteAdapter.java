/*
 * Resolves the route and schedule ids of a transport report through the routes manager of the
 * monitor, which it reaches through the owning table model, and hands back the broker objects that
 * the report uses.
 */
package gts.monitor.reports;

import gts.broker.routes.BRoute;
import gts.broker.routes.BRouteSchedule;
import gts.common.report.ReportAdapterDefault;
import gts.common.routes.Route;
import gts.common.routes.RouteEventType;

/**
 * Transport report (07-12) data adapter: routes and schedules from the monitor's routes manager.
 */
class ReportRouteAdapter extends ReportAdapterDefault {

    final Report0712TableModel owner;

    ReportRouteAdapter(Report0712TableModel owner) {
        super();
        this.owner = owner;
    }

    @Override
    public BRoute getRouteById(int routeId) {
        // A null from the routes manager is passed on as null, and the same holds for the schedule
        // lookup below.
        Route e = owner.owner.getMonitor().getRoutesManager().getRoute(routeId);
        if (e != null)
            return e.getBRoute();
        return null;
    }

    @Override
    public BRouteSchedule getRouteScheduleById(int routeEventId) {
        RouteEventType et = owner.owner.getMonitor().getRoutesManager().getRouteSchedule(routeEventId);
        if (et != null)
            return et.getBRouteSchedule();
        return null;
    }
}
