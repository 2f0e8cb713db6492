package gts.common.routes;

import gts.broker.routes.BRouteScheduleZoneLink;

/**
 * Control point of a schedule: a route zone at a place in the schedule's order.
 */
public class RoutePoint extends BRouteScheduleZoneLink {
    /**
     * Passability is client state; it is not read from the link and toMessage leaves it out.
     */
    private static final long serialVersionUID = 0L;

    /** False when the point's zone has no line from the previous point's zone. */
    private boolean passable = true;

    public RoutePoint(BRouteScheduleZoneLink link) {
        RecordFields.assign(link, this, BRouteScheduleZoneLink.class);
    }

    public BRouteScheduleZoneLink toMessage() {
        return new BRouteScheduleZoneLink(id, routeScheduleId, zoneId, internalNumber);
    }

    public boolean isPassable() {
        return passable;
    }

    public void setPassable(boolean passable) {
        this.passable = passable;
    }
}
