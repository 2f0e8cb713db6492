package gts.common.routes;

import gts.broker.routes.BRouteDeviceLink;

public class RouteItem extends BRouteDeviceLink {
    private static final long serialVersionUID = 0L;
}
