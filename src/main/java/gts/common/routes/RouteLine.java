package gts.common.routes;

import gts.broker.routes.BRouteLine;

public class RouteLine extends BRouteLine {
    private static final long serialVersionUID = 0L;
}
