package gts.common.routes;

import gts.broker.routes.BRouteZone;

public class RouteZone extends BRouteZone {
    private static final long serialVersionUID = 0L;
}
