package gts.common.routes;

import gts.broker.routes.BRouteScheduleZoneLink;

public class RoutePoint extends BRouteScheduleZoneLink {
    private static final long serialVersionUID = 0L;
}
