package gts.common.routes;

import gts.broker.routes.BRouteSchedule;

public class RouteEventType extends BRouteSchedule {
    private static final long serialVersionUID = 0L;
}
