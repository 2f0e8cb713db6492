/*
 * Supplies route data to the route report model. Routes come from the report panel's monitor
 * routes manager. Route info falls back to the report's start date when no encoded time is given.
 */
package gts.monitor.reports;

import gts.broker.routes.BRoute;
import gts.broker.routes.BRouteInfo;
import gts.common.CommonUtils;
import gts.common.report.ReportAdapterDefault;
import gts.common.routes.Route;

class Report07_00Adapter extends ReportAdapterDefault {
	final Report07_00Model owner;

	Report07_00Adapter(Report07_00Model owner) {
		this.owner = owner;
	}

	@Override
	public BRoute getRouteById(int routeId) {
		Route route = owner.owner.getMonitor().getRoutesManager().getRoute(routeId);
		return route != null ? route.getBRoute() : null;
	}

	@Override
	public BRouteInfo getRouteInfo(int routeId, int timeEncoded) {
		return owner.owner.getMonitor().getRoutesManager()
				.getRouteInfo(routeId, timeEncoded > 0 ? CommonUtils.decodeDate(timeEncoded) : owner.owner.dateFrom);
	}

}
