/*
 * Holds one route's direction, change-direction zone, zone ids and distances, taken from a
 * RouteEventType or given directly. Instances sort by direction ascending, then by distance
 * descending. A summary counts as equal to another summary, a route event or a route item panel's
 * model when all five values match.
 */
package gts.monitor.routes;

import gts.common.routes.RouteEventType;

import java.util.Arrays;

public class RouteSummary implements Comparable {
    private byte direct;
    private int changeDirectZoneId;
    private int[] zoneIds;
    private double distance;
    private double[] distances;

    public RouteSummary(RouteEventType routeEvent) {
        this(routeEvent.direct, routeEvent.changeDirectZoneId, routeEvent.zoneIds, routeEvent.distance, routeEvent.distances);
    }

    public RouteSummary(byte direct, int changeDirectZoneId, int[] zoneIds, double distance, double[] distances) {
        this.direct = direct;
        this.changeDirectZoneId = changeDirectZoneId;
        // The arrays are stored by reference, so later changes to the caller's arrays show through
        // this summary.
        this.zoneIds = zoneIds;
        this.distance = distance;
        this.distances = distances;
    }

    public byte getDirect() {
        return direct;
    }

    public int getChangeDirectZoneId() {
        return changeDirectZoneId;
    }

    public int[] getZoneIds() {
        return zoneIds;
    }

    public double getDistance() {
        return distance;
    }

    public double[] getDistances() {
        return distances;
    }

    /**
     * Orders by direction first, then by distance in descending order.
     */
    public int compareRoute(RouteSummary other) {
        // A null argument counts as equal and returns 0.
        if (other == null)
            return 0;
        int rc = Byte.compare(this.direct, other.direct);
        if (rc == 0)
            rc = Double.compare(other.distance, this.distance);
        return rc;
    }

    @Override
    public boolean equals(Object obj) {
        // A summary with null zone ids or null distances equals nothing, and so does any object
        // outside the three accepted types.
        if ((zoneIds == null) || (distances == null) || (obj == null) || !(obj instanceof RouteSummary) && !(obj instanceof RouteEventType) && !(obj instanceof RouteItemPanel))
            return false;
        if (obj instanceof RouteSummary)
            return (((RouteSummary)obj).zoneIds != null) && (((RouteSummary)obj).distances != null) ? Arrays.equals(this.zoneIds, ((RouteSummary)obj).zoneIds) && Arrays.equals(this.distances, ((RouteSummary)obj).distances) && (this.direct == ((RouteSummary)obj).direct) && (this.changeDirectZoneId == ((RouteSummary)obj).changeDirectZoneId) && (this.distance == ((RouteSummary)obj).distance) : false;
        // Arrays are compared element by element. A RouteItemPanel is checked by calling this
        // method again with its model, and gives false when that model is null.
        if (obj instanceof RouteEventType)
            return (((RouteEventType)obj).zoneIds != null) && (((RouteEventType)obj).distances != null) ? Arrays.equals(this.zoneIds, ((RouteEventType)obj).zoneIds) && Arrays.equals(this.distances, ((RouteEventType)obj).distances) && (this.direct == ((RouteEventType)obj).direct) && (this.changeDirectZoneId == ((RouteEventType)obj).changeDirectZoneId) && (this.distance == ((RouteEventType)obj).distance) : false;
        else
            return ((RouteItemPanel)obj).getModel() != null ? equals(((RouteItemPanel)obj).getModel()) : false;
    }

    @Override
    public int compareTo(Object obj) {
        // Any argument that is not a RouteSummary makes the cast throw ClassCastException.
        return compareRoute((RouteSummary)obj);
    }
}
