/*
 * Resolves route and route-schedule ids for the 07-10 report through the monitor's routes manager,
 * which it reaches via the table model's owning panel, and returns the broker-side objects.
 */
package gts.monitor.reports;

import gts.broker.routes.BRoute;
import gts.broker.routes.BRouteSchedule;
import gts.common.report.ReportAdapterDefault;
import gts.common.routes.Route;
import gts.common.routes.RouteEventType;

/**
 * Transport report (07-10) data adapter
 * 
 * <p>
 * 
 */
class Report0710Adapter extends ReportAdapterDefault {
    
    final Report0710TableModel owner;

    Report0710Adapter(Report0710TableModel owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public BRoute getRouteById(int routeId) {
	// owner.owner is the Report0710Panel; an unknown id gives null here instead of an exception.
	Route e = owner.owner.getMonitor().getRoutesManager().getRoute(routeId);
	if (e != null)
	    return e.getBRoute();
	return null;
    }

    @Override
    public BRouteSchedule getRouteScheduleById(int routeEventId) {
	// The same null-on-miss rule applies to schedule lookups.
	RouteEventType et = owner.owner.getMonitor().getRoutesManager().getRouteSchedule(routeEventId);
	if (et != null)
	    return et.getBRouteSchedule();
	return null;
    }
}
