/*
 * Keeps a route zone for client editing as a list of map points plus an optional centre, built
 * from the broker's integer coordinate arrays, in millionths of a degree, by update. It is packed
 * back by toBRouteZone, which first rewrites this zone's own coordinate fields and then copies
 * them into a new record. copy goes through that record, and its display name comes from
 * Route.pickName.
 */
package gts.common.routes;

import gts.broker.routes.BRouteZone;
import gts.common.map.MapPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Zone of a route held by the client, its outline as map points (a circle, type 2, keeps its
 * centre apart).
 */
public class RouteZone extends BRouteZone {
    private static final long serialVersionUID = 0L;

    private List points = new ArrayList();
    private MapPoint center;
    /** Ticked in the route zones table. */
    private boolean checked;

    public RouteZone() {
        // The name starts as three empty strings rather than null.
        this.name = new String[] {"", "", ""};
    }

    public RouteZone(byte type) {
        super(type);
        // Only filled in when the superclass constructor left the name null.
        if (this.name == null) {
            this.name = new String[] {"", "", ""};
        }
    }

    public RouteZone(BRouteZone zone) {
        update(zone);
    }

    public void update(BRouteZone zone) {
        RecordFields.assign(zone, this, BRouteZone.class);
        // The point list is replaced, not cleared, so a list taken earlier from getPoints no
        // longer follows this zone.
        points = new ArrayList();
        if (longitude != null && latitude != null) {
            for (int i = 0; i < longitude.length && i < latitude.length; i++) {
                points.add(new MapPoint(longitude[i] / 1e6, latitude[i] / 1e6));
            }
        }
        // A centre needs at least two entries, longitude then latitude; otherwise it is null.
        center = lonlatCenter != null && lonlatCenter.length > 1 ? new MapPoint(lonlatCenter[0] / 1e6, lonlatCenter[1] / 1e6) : null;
    }

    public RouteZone copy() {
        // Going through the broker form rounds the copy's points and centre to millionths of a
        // degree and gives it new MapPoint objects.
        RouteZone zone = new RouteZone(toBRouteZone());
        zone.checked = checked;
        return zone;
    }

    /**
     * The broker record, its coordinates taken from the points and the centre.
     */
    public BRouteZone toBRouteZone() {
        // These fields of this zone are overwritten before assign, so they always match the points
        // and the centre after the call.
        longitude = new int[points.size()];
        latitude = new int[points.size()];
        for (int i = 0; i < points.size(); i++) {
            longitude[i] = (int) Math.round(((MapPoint) points.get(i)).lon * 1e6);
            latitude[i] = (int) Math.round(((MapPoint) points.get(i)).lat * 1e6);
        }
        lonlatCenter = center != null ? new int[] {(int) Math.round(center.lon * 1e6), (int) Math.round(center.lat * 1e6)} : null;
        BRouteZone zone = new BRouteZone();
        RecordFields.assign(this, zone, BRouteZone.class);
        // The name array is cloned so that the record and this zone do not share it.
        if (name != null) {
            zone.name = name.clone();
        }
        return zone;
    }

    /**
     * The zone's name in the chosen language, see Route.pickName.
     */
    public static String getDisplayName(BRouteZone zone) {
        return Route.pickName(zone.name, zone.shortName);
    }

    @Override
    public String toString() {
        return getDisplayName(this);
    }

    public List getPoints() {
        return points;
    }

    public MapPoint getCenter() {
        return center;
    }

    public void setCenter(MapPoint center) {
        this.center = center;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
