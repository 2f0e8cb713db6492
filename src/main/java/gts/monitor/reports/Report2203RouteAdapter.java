/*
 * Resolves route and route-schedule ids to their broker records through the routes manager of the
 * monitor held by the owning ReportTableModel22.
 */
package gts.monitor.reports;

import gts.broker.routes.BRoute;
import gts.broker.routes.BRouteSchedule;
import gts.common.report.ReportAdapterDefault;
import gts.common.routes.Route;
import gts.common.routes.RouteEventType;

class Report2203RouteAdapter extends ReportAdapterDefault
{
    final ReportTableModel22 owner;

    Report2203RouteAdapter(ReportTableModel22 reporttimepanel_1)
    {
        super();
        owner = reporttimepanel_1;
    }

    @Override
    public BRoute getRouteById(int i)
    {
        Route route = owner.holder.getMonitor().getRoutesManager().getRoute(i);
        // An id unknown to the routes manager yields null rather than an exception.
        return route != null ? route.getBRoute() : null;
    }

    @Override
    public BRouteSchedule getRouteScheduleById(int i)
    {
        RouteEventType routeEventType = owner.holder.getMonitor().getRoutesManager().getRouteSchedule(i);
        // The same null rule applies to schedules.
        return routeEventType != null ? routeEventType.getBRouteSchedule() : null;
    }
}
