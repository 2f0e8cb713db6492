package gts.common.routes;

import gts.broker.routes.BRouteScheduleZone;

public class RouteScheduleEntry extends BRouteScheduleZone {
    private static final long serialVersionUID = 0L;
}
