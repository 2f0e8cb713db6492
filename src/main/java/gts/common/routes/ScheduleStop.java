package gts.common.routes;

import gts.broker.routes.BRouteScheduleFlight;

public class ScheduleStop extends BRouteScheduleFlight {
    private static final long serialVersionUID = 0L;
}
