package gts.common.routes;

import gts.broker.routes.BRouteScheduleDeviceLink;

public class RouteRecord extends BRouteScheduleDeviceLink {
    private static final long serialVersionUID = 0L;
}
