package gts.common.routes;

import gts.broker.routes.BRoute;
import gts.broker.routes.BRouteDeviceLink;
import gts.broker.routes.BRouteZone;
import gts.broker.routes.BRouteInfo;
import gts.common.CommonUtils;
import gts.common.UIManager;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Route held by the client with its zones, lines, schedules, device links and the device links of
 * its schedules for the loaded day.
 */
public class Route extends BRoute implements Comparable<Route> {
    private static final long serialVersionUID = 0L;

    private final List zones = new ArrayList();
    private final List lines = new ArrayList();
    private final List schedules = new ArrayList();
    private final List routeItems = new ArrayList();
    private final List deviceLinks = new ArrayList();
    private BRouteInfo[] routeInfos;
    private boolean visible;
    /** Bounds (seconds since 2000) of the day whose schedule device links are loaded. */
    private int startStamp;
    private int endStamp;
    /** Number of reloads of the route's lists. */
    private int changeCount;
    /** Lists to reload on the next refresh of the route. */
    boolean staleZones;
    boolean staleSchedules;
    /** Passability per schedule id, dropped when zones or schedules are reloaded. */
    protected Map passableCache = new HashMap();

    public Route() {
        // The three name parts are indexed by UIManager.LanguageId, see pickName.
        name = new String[] {"", "", ""};
        shortName = "";
        info = "";
        edit = true;
        editDevicesLink = true;
        editSchedules = true;
        editSchedulesStartEndDates = true;
        editSchedulesDevicesLink = true;
        editSchedulesDevicesLinkTimes = true;
        // a new route is drawn in the settings' colours for new zones, as a new zone is
        setLineColor(UIManager.settings.getColor("ZoneOutLineColor"));
        setFillColor(UIManager.settings.getColor("ZoneFillColor"));
    }

    public Route(BRoute route) {
        // Only BRoute fields are set from the record; the zones, lines, schedules and links start
        // empty.
        update(route);
    }

    public void update(BRoute route) {
        RecordFields.assign(route, this, BRoute.class);
    }

    /**
     * A copy of the route's own fields, without its lists, to edit before a save.
     */
    public Route copy() {
        Route route = new Route(getBRoute());
        // The copy shares the routeInfos array and starts with empty lists.
        route.routeInfos = routeInfos;
        route.visible = visible;
        return route;
    }

    /**
     * The route's zones as sent with a new route.
     */
    public BRouteZone[] getPointsRecord() {
        // Iterating over a toArray copy means the loop does not fail when the list changes during
        // it.
        Object[] items = zones.toArray();
        BRouteZone[] result = new BRouteZone[items.length];
        for (int i = 0; i < items.length; i++) {
            result[i] = ((RouteZone) items[i]).toBRouteZone();
        }
        return result;
    }

    /**
     * The route's device links as sent with the route.
     */
    public BRouteDeviceLink[] getLinksRecord() {
        Object[] items = routeItems.toArray();
        BRouteDeviceLink[] result = new BRouteDeviceLink[items.length];
        for (int i = 0; i < items.length; i++) {
            result[i] = ((RouteItem) items[i]).toMessage();
        }
        return result;
    }

    /**
     * The longest stop time planned at the zone by the route's loaded schedules, 0 when none.
     */
    public int getZoneStopTime(int zoneId) {
        int result = 0;
        for (Object schedule : schedules.toArray()) {
            for (Object entry : ((RouteEventType) schedule).getEntries().toArray()) {
                if (((RouteScheduleEntry) entry).zoneId == zoneId) {
                    // The longest stop over all schedules wins, so a zone listed by several
                    // schedules reports the largest stopTime.
                    result = Math.max(result, ((RouteScheduleEntry) entry).stopTime);
                }
            }
        }
        return result;
    }

    public BRoute getBRoute() {
        BRoute route = new BRoute();
        RecordFields.assign(this, route, BRoute.class);
        if (name != null) {
            // RecordFields copies the name array by reference. Cloning keeps edits to the record's
            // names out of this route.
            route.name = name.clone();
        }
        return route;
    }

    /**
     * The route's name in the chosen language, see {@link #pickName}.
     */
    public static String getDisplayName(BRoute route) {
        return pickName(route.name, route.shortName);
    }

    @Override
    public String toString() {
        return getDisplayName(this);
    }

    /** Routes sort by the name they show (the copy/move menus of the zones tab list them so). */
    @Override
    public int compareTo(Route other) {
        // Routes whose names differ only in case compare as 0, so a sorted set keeps only one of
        // them.
        return toString().compareToIgnoreCase(other.toString());
    }

    /**
     * The part of a name in the chosen language (the parts are Russian, Ukrainian and English, as
     * UIManager.LanguageId counts them), else its first part that is not empty, else the short
     * name.
     */
    static String pickName(String[] parts, String shortName) {
        // With parts {"", " Main ", ""} and a LanguageId whose part is empty, the loop below
        // returns "Main". With all parts blank the short name is returned.
        if (parts != null && UIManager.LanguageId < parts.length && parts[UIManager.LanguageId] != null
                && !parts[UIManager.LanguageId].trim().isEmpty()) {
            return parts[UIManager.LanguageId].trim();
        }
        if (parts != null) {
            for (String part : parts) {
                if (part != null && !part.trim().isEmpty()) {
                    return part.trim();
                }
            }
        }
        return shortName != null ? shortName : "";
    }

    public Color getFillColor() {
        return CommonUtils.toColor(fillColor);
    }

    public void setFillColor(Color color) {
        fillColor = CommonUtils.colorToString(color);
    }

    public Color getLineColor() {
        return CommonUtils.toColor(outLineColor);
    }

    public void setLineColor(Color color) {
        outLineColor = CommonUtils.colorToString(color);
    }

    /**
     * Marks the zones and lines, and the schedules, to be reloaded by the next refresh.
     */
    public void refresh(boolean zonesAndLines, boolean schedules) {
        // The marks only accumulate; passing false never clears them. Only the loaders in
        // RouteChecker reset them.
        staleZones |= zonesAndLines;
        staleSchedules |= schedules;
    }

    void changed() {
        // Every reload of a list bumps the count and drops the cached passability, since both
        // zones and schedules decide it.
        changeCount++;
        passableCache.clear();
    }

    /**
     * True unless the schedule has a control point whose zone has no line from the previous
     * point's zone; the plain route knows no lines to check and passes every schedule.
     */
    public boolean isPassable(RouteEventType schedule) {
        return true;
    }

    /**
     * The line from the one zone to the other, or null.
     */
    protected RouteLine findZoneLink(int zoneIdStart, int zoneIdEnd) {
        for (Object o : lines.toArray()) {
            RouteLine line = (RouteLine) o;
            if (line.routeZoneIdStart == zoneIdStart && line.routeZoneIdEnd == zoneIdEnd) {
                return line;
            }
        }
        return null;
    }

    public RouteZone getRouteZone(int id) {
        for (Object o : zones.toArray()) {
            if (((RouteZone) o).id == id) {
                return (RouteZone) o;
            }
        }
        return null;
    }

    public boolean contains(RouteEventType schedule) {
        return schedules.contains(schedule);
    }

    /**
     * Schedules whose type is one of types.
     */
    public List getSchedules(int[] types) {
        List result = new ArrayList();
        for (Object o : schedules.toArray()) {
            for (int type : types) {
                if (((RouteEventType) o).type == type) {
                    result.add(o);
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Schedule device links in force at the time (milliseconds); 0 gives every loaded link.
     */
    public List getDeviceLinks(long time) {
        if (time == 0L) {
            // Time 0 returns a copy, so callers cannot change the loaded links through it.
            return new ArrayList(deviceLinks);
        }
        int stamp = CommonUtils.encodeDate(new java.util.Date(time));
        List result = new ArrayList();
        for (Object o : deviceLinks.toArray()) {
            if (((RouteRecord) o).isActiveAt(stamp)) {
                result.add(o);
            }
        }
        return result;
    }

    List getLoadedDeviceLinks() {
        // This is the live list; RouteChecker clears and refills it in place.
        return deviceLinks;
    }

    void setPeriod(int startStamp, int endStamp) {
        this.startStamp = startStamp;
        this.endStamp = endStamp;
    }

    public int getStartStamp() {
        return startStamp;
    }

    public int getEndStamp() {
        return endStamp;
    }

    public int getChangeCount() {
        return changeCount;
    }

    /**
     * These getters return the live lists, which RouteChecker replaces in place on reload.
     */
    public List getZones() {
        return zones;
    }

    public List getLines() {
        return lines;
    }

    public List getSchedules() {
        return schedules;
    }

    public List getRouteItems() {
        return routeItems;
    }

    public BRouteInfo[] getRouteInfos() {
        return routeInfos;
    }

    public void setRouteInfos(BRouteInfo[] routeInfos) {
        this.routeInfos = routeInfos;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
