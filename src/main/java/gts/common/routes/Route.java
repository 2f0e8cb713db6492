package gts.common.routes;

import gts.broker.routes.BRoute;

public class Route extends BRoute {
    private static final long serialVersionUID = 0L;
}
