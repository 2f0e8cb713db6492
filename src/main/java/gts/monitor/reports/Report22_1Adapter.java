/*
 * Finds a route for a report row by id. It goes from the table model to its panel, then to the
 * monitor's routes manager, and turns the Route into the BRoute form the report framework expects.
 */
package gts.monitor.reports;

import gts.broker.routes.BRoute;
import gts.common.report.ReportAdapterDefault;
import gts.common.routes.Route;

class Report22_1Adapter extends ReportAdapterDefault {

    final Report22_1TableModel owner;

    Report22_1Adapter(Report22_1TableModel owner) {
        super();
        this.owner = owner;
    }

    @Override
    public BRoute getRouteById(int routeId) {
        // owner.owner is the panel that holds the table model. A missing route gives null instead
        // of an exception.
        Route route = owner.owner.getMonitor().getRoutesManager().getRoute(routeId);
        return route == null ? null : route.getBRoute();
    }

}
