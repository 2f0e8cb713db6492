/*
 * Keeps the client's cache of routes in the list itself, as Route elements, and fills it from the
 * broker connection. refresh first compares the broker's route count stamp with the stamp of the
 * last complete load and, only when they differ, rebuilds the list under this object's lock,
 * keeping existing Route objects by id. The per-route loaders then replace a route's zones, lines,
 * schedules, device links or the schedule device links of one day, each between a START and END
 * property change fired in a finally block, and call route.changed() to bump its change count and
 * drop its passability cache. Every lookup scans a snapshot array from toRouteArray rather than
 * the live list.
 */
package gts.common.routes;

import gts.broker.BPropertyChangeSupport;
import gts.broker.routes.BRoute;
import gts.broker.routes.BRouteDeviceLink;
import gts.broker.routes.BRouteInfo;
import gts.broker.routes.BRouteLine;
import gts.broker.routes.BRouteSchedule;
import gts.broker.routes.BRouteScheduleDeviceLink;
import gts.broker.routes.BRouteScheduleFlight;
import gts.broker.routes.BRouteScheduleZone;
import gts.broker.routes.BRouteScheduleZoneLink;
import gts.broker.routes.BRouteZone;
import gts.common.AppBrokerConnection;
import gts.common.CommonUtils;
import gts.common.catalog.CatalogRefresher;
import gts.common.device.DeviceList;
import gts.common.map.MapPoint;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cached list of the user's routes with their zones, lines, schedules and device links. Each
 * load fires a START and an END property change, END also when the load throws.
 */
public class RouteChecker extends ArrayList implements BPropertyChangeSupport {

    public static final String ROUTES_LIST_REFRESH_START = "PROP_ROUTES_LIST_REFRESH_START";
    public static final String ROUTES_LIST_REFRESH_END = "PROP_ROUTES_LIST_REFRESH_END";
    public static final String ROUTES_LIST_REFRESH_ZONES_START = "PROP_ROUTES_LIST_REFRESH_ZONES_START";
    public static final String ROUTES_LIST_REFRESH_ZONES_END = "PROP_ROUTES_LIST_REFRESH_ZONES_END";
    public static final String ROUTES_LIST_REFRESH_LINES_END = "PROP_ROUTES_LIST_REFRESH_LINES_END";
    public static final String ROUTES_LIST_REFRESH_SCHEDULES_START = "PROP_ROUTES_LIST_REFRESH_SCHEDULES_START";
    public static final String ROUTES_LIST_REFRESH_SCHEDULES_END = "PROP_ROUTES_LIST_REFRESH_SCHEDULES_END";
    public static final String ROUTES_LIST_REFRESH_DEVICES_LINKS_START = "PROP_ROUTES_LIST_REFRESH_DEVICES_LINKS_START";
    public static final String ROUTES_LIST_REFRESH_DEVICES_LINKS_END = "PROP_ROUTES_LIST_REFRESH_DEVICES_LINKS_END";
    public static final String ROUTES_LIST_REFRESH_SCHEDULES_DEVICES_LINKS_START = "PROP_ROUTES_LIST_REFRESH_SCHEDULES_DEVICES_LINKS_START";
    public static final String ROUTES_LIST_REFRESH_SCHEDULES_DEVICES_LINKS_END = "PROP_ROUTES_LIST_REFRESH_SCHEDULES_DEVICES_LINKS_END";
    /** New value: {routes loaded, routes to load} of the per-route part of a refresh. */
    public static final String ROUTES_LIST_REFRESH_PROGRESS = "PROP_ROUTES_LIST_REFRESH_PROGRESS";

    /**
     * Source of every fetch below; each loader replaces a route's list only after the fetches it
     * needs have returned.
     */
    private final AppBrokerConnection connection;
    private final DeviceList devices;
    private final CatalogRefresher catalogs;
    /** Count stamp of the last complete load of the route list; -1 forces a reload. */
    private long routesVersion = -1;
    /**
     * Created on the first added listener; while it is null every property change is dropped.
     */
    protected PropertyChangeSupport propertyChangeSupport;
    /** Set by stopLoading: a running refresh stops before its next route. */
    private volatile boolean stopLoading;
    /**
     * Last values sent; each setter fires both as an {value, maximum} pair.
     */
    private int progressValue;
    private int progressMaximum;

    public RouteChecker(AppBrokerConnection connection, DeviceList devices, CatalogRefresher catalogs) {
        this.connection = connection;
        this.devices = devices;
        this.catalogs = catalogs;
    }

    /**
     * Reloads the route list when its count stamp changed, then the zones and lines of routes
     * that have none loaded or were marked by {@link Route#refresh(boolean, boolean)}, and the
     * schedules of marked routes.
     */
    public void refresh() {
        // All flags false: only the route list is reloaded (when its stamp changed), though
        // progress events still fire for each route.
        refresh(0, false, false, false, false);
        for (Route route : toRouteArray()) {
            // An empty zone list also counts as not loaded, so new routes get their zones on the
            // first refresh and a route whose server list is empty is asked again on each refresh.
            if (route.staleZones || route.getZones().isEmpty()) {
                refreshZonesAndLines(route.id);
            }
            if (route.staleSchedules) {
                refreshSchedules(route.id);
            }
        }
    }

    /**
     * Reloads the route list, then the requested lists of one route (routeId > 0) or of every
     * route.
     */
    public void refresh(int routeId, boolean zones, boolean schedules, boolean lines, boolean deviceLinks) {
        // The stamp is read before taking the lock; a stamp equal to the last complete load skips
        // the whole list reload.
        long version = connection.fetchRoutesCount();
        if (version != routesVersion) {
            // Serialises list rebuilds; if a fetch throws, the old list and stamp stay, so the
            // next refresh tries again.
            synchronized (this) {
                try {
                    firePropertyChange(ROUTES_LIST_REFRESH_START, null, null);
                    BRoute[] data = connection.fetchRoutes();
                    // Existing routes by id, so routes the server still sends keep their object
                    // and their loaded zones, schedules and links.
                    Map byId = new HashMap();
                    for (Route route : toRouteArray()) {
                        byId.put(route.id, route);
                    }
                    List loaded = new ArrayList();
                    if (data != null) {
                        for (BRoute item : data) {
                            Route route = (Route) byId.get(item.id);
                            if (route != null) {
                                route.update(item);
                            } else {
                                // An id not held yet becomes a ZoneBoundaryRule bound to this
                                // checker.
                                route = new ZoneBoundaryRule(this, item);
                            }
                            loaded.add(route);
                        }
                    }
                    // Routes missing from the server's answer leave the list here; the new order
                    // is the server's, and a null answer leaves the list empty.
                    clear();
                    addAll(loaded);
                    // Stored only after the swap, so a failed load never counts as complete.
                    routesVersion = version;
                } finally {
                    firePropertyChange(ROUTES_LIST_REFRESH_END, null, null);
                }
            }
        }
        // An unknown routeId yields {null}: the maximum becomes 1, the loop skips it and nothing
        // is loaded.
        Route[] routes = routeId > 0 ? new Route[] {getRoute(routeId)} : toRouteArray();
        // Cleared at each start, so a stop requested before this call is lost; a stop only takes
        // effect between routes.
        stopLoading = false;
        setProgressMaximum(routes.length);
        for (int i = 0; i < routes.length && !stopLoading; i++) {
            Route route = routes[i];
            // The value is the count of routes already handled, so with 3 routes it goes 0, 1, 2
            // against a maximum of 3.
            setProgressValue(i);
            if (route == null) {
                continue;
            }
            // Either flag passes both on, and loadZonesAndLines loads only the lists whose flag is
            // set.
            if (zones || lines) {
                loadZonesAndLines(route, zones, lines);
            }
            if (schedules) {
                refreshSchedules(route.id);
            }
            if (deviceLinks) {
                loadDeviceLinks(route.id);
            }
        }
    }

    public void stopLoading() {
        // Volatile, so a call from another thread is seen by the loop of a running refresh.
        stopLoading = true;
    }

    public void setProgressValue(int value) {
        progressValue = value;
        // The old value is always null, so these events are never filtered as unchanged.
        firePropertyChange(ROUTES_LIST_REFRESH_PROGRESS, null, new int[] {progressValue, progressMaximum});
    }

    public void setProgressMaximum(int maximum) {
        progressMaximum = maximum;
        firePropertyChange(ROUTES_LIST_REFRESH_PROGRESS, null, new int[] {progressValue, progressMaximum});
    }

    public void refreshZonesAndLines(int routeId) {
        Route route = getRoute(routeId);
        if (route != null) {
            loadZonesAndLines(route, true, true);
        }
    }

    /**
     * Zones and lines load separately; only zones have a START event, while both fire their END in
     * finally.
     */
    private void loadZonesAndLines(Route route, boolean zones, boolean lines) {
        if (zones) {
            try {
                firePropertyChange(ROUTES_LIST_REFRESH_ZONES_START, null, route.id);
                BRouteZone[] data = connection.fetchRouteZones(route.id);
                List loaded = new ArrayList();
                if (data != null) {
                    for (BRouteZone item : data) {
                        // Zones already held are updated in place, so other holders of the
                        // RouteZone see the new data.
                        RouteZone zone = route.getRouteZone(item.id);
                        if (zone != null) {
                            // The checked mark is saved and put back around update, so a reload
                            // does not lose what the user ticked.
                            boolean checked = zone.isChecked();
                            zone.update(item);
                            zone.setChecked(checked);
                        } else {
                            zone = new RouteZone(item);
                        }
                        loaded.add(zone);
                    }
                }
                // Zones are kept in the route's order of internal numbers.
                loaded.sort((a, b) -> ((RouteZone) a).internalNumber - ((RouteZone) b).internalNumber);
                // The route's list is swapped only after the fetch succeeded; a failure keeps the
                // old zones and leaves staleZones set.
                route.getZones().clear();
                route.getZones().addAll(loaded);
                route.staleZones = false;
                route.changed();
            } finally {
                firePropertyChange(ROUTES_LIST_REFRESH_ZONES_END, null, route.id);
            }
        }
        if (lines) {
            try {
                BRouteLine[] data = connection.fetchRouteLines(route.id);
                // Lines are always new RouteLine objects, and the old ones are cleared only once
                // the fetch has returned.
                route.getLines().clear();
                if (data != null) {
                    for (BRouteLine item : data) {
                        route.getLines().add(new RouteLine(item));
                    }
                }
                route.changed();
            } finally {
                firePropertyChange(ROUTES_LIST_REFRESH_LINES_END, null, route.id);
            }
        }
    }

    /**
     * Reloads the schedules of the route with their stops, flights and control points.
     */
    public void refreshSchedules(int routeId) {
        Route route = getRoute(routeId);
        if (route == null) {
            return;
        }
        // Schedules are fetched first, then stops, flights and control points for the whole route,
        // which are handed out by routeScheduleId.
        try {
            firePropertyChange(ROUTES_LIST_REFRESH_SCHEDULES_START, null, routeId);
            BRouteSchedule[] data = connection.fetchRouteSchedules(routeId);
            Map byId = new HashMap();
            List loaded = new ArrayList();
            if (data != null) {
                for (BRouteSchedule item : data) {
                    RouteEventType schedule = getSchedule(route, item.id);
                    if (schedule != null) {
                        // A known schedule keeps its object: its fields are reassigned and its
                        // three sub-lists emptied before being refilled below.
                        schedule.assign(item);
                        schedule.getEntries().clear();
                        schedule.getStops().clear();
                        schedule.getPoints().clear();
                    } else {
                        schedule = new RouteEventType(item);
                    }
                    loaded.add(schedule);
                    // Index for the three following fetches; rows naming a schedule id not in this
                    // answer are dropped.
                    byId.put(schedule.id, schedule);
                }
            }
            BRouteScheduleZone[] entries = connection.fetchRouteScheduleZones(routeId);
            if (entries != null) {
                for (BRouteScheduleZone item : entries) {
                    RouteEventType schedule = (RouteEventType) byId.get(item.routeScheduleId);
                    if (schedule != null) {
                        // Stops become RouteScheduleEntry, which Route.getZoneStopTime reads.
                        schedule.getEntries().add(new RouteScheduleEntry(item));
                    }
                }
            }
            BRouteScheduleFlight[] flights = connection.fetchRouteScheduleFlights(routeId);
            if (flights != null) {
                for (BRouteScheduleFlight item : flights) {
                    RouteEventType schedule = (RouteEventType) byId.get(item.routeScheduleId);
                    if (schedule != null) {
                        // Flights are kept as ScheduleStop items in the schedule's stops list.
                        schedule.getStops().add(new ScheduleStop(item));
                    }
                }
            }
            BRouteScheduleZoneLink[] points = connection.fetchRouteScheduleZoneLinks(routeId);
            if (points != null) {
                for (BRouteScheduleZoneLink item : points) {
                    RouteEventType schedule = (RouteEventType) byId.get(item.routeScheduleId);
                    if (schedule != null) {
                        // Control points are kept as RoutePoint items in the schedule's points
                        // list.
                        schedule.getPoints().add(new RoutePoint(item));
                    }
                }
            }
            // Replaced only after all four fetches; staleSchedules stays set on failure so
            // refresh() retries the schedules.
            route.getSchedules().clear();
            route.getSchedules().addAll(loaded);
            route.staleSchedules = false;
            route.changed();
        } finally {
            firePropertyChange(ROUTES_LIST_REFRESH_SCHEDULES_END, null, routeId);
        }
    }

    /**
     * Reloads the device links of the route.
     */
    public void loadDeviceLinks(int routeId) {
        Route route = getRoute(routeId);
        if (route == null) {
            return;
        }
        try {
            firePropertyChange(ROUTES_LIST_REFRESH_DEVICES_LINKS_START, null, routeId);
            BRouteDeviceLink[] data = connection.fetchRouteDeviceLinks(routeId);
            // These RouteItem objects are what Route.getLinksRecord sends back with the route.
            route.getRouteItems().clear();
            if (data != null) {
                for (BRouteDeviceLink item : data) {
                    route.getRouteItems().add(new RouteItem(item));
                }
            }
            route.changed();
        } finally {
            firePropertyChange(ROUTES_LIST_REFRESH_DEVICES_LINKS_END, null, routeId);
        }
    }

    /**
     * Reloads the schedule device links of the route for the day of the date (today for null).
     */
    public void refreshDeviceLinksOn(int routeId, Date day) {
        Route route = getRoute(routeId);
        if (route == null) {
            return;
        }
        // Midnight of the day in the local time zone; a 15:30 date gives that day's 00:00 as start
        // and the next day's 00:00 as end.
        Calendar c = Calendar.getInstance();
        c.setTime(day != null ? day : new Date());
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        int start = CommonUtils.encodeDate(c.getTime());
        // Calendar.add rolls over month and year ends, so the last day of a month ends at the
        // first of the next.
        c.add(Calendar.DAY_OF_MONTH, 1);
        int end = CommonUtils.encodeDate(c.getTime());
        try {
            firePropertyChange(ROUTES_LIST_REFRESH_SCHEDULES_DEVICES_LINKS_START, null, routeId);
            BRouteScheduleDeviceLink[] data = connection.fetchRouteScheduleDeviceLinks(routeId, start, end);
            // getLoadedDeviceLinks returns the route's live list, which Route.getDeviceLinks
            // filters by time.
            route.getLoadedDeviceLinks().clear();
            if (data != null) {
                for (BRouteScheduleDeviceLink item : data) {
                    route.getLoadedDeviceLinks().add(new RouteRecord(item));
                }
            }
            // Records which day the links cover; set only after a successful fetch.
            route.setPeriod(start, end);
            route.changed();
        } finally {
            firePropertyChange(ROUTES_LIST_REFRESH_SCHEDULES_DEVICES_LINKS_END, null, routeId);
        }
    }

    /**
     * Loads the current plan and the dated plans of the route (every route for 0) that are in
     * force during the period, of the device when deviceId is above 0; getRouteInfo answers from
     * them.
     */
    public void setPeriod(int routeId, int deviceId, Date from, Date to) {
        for (Route route : routeId > 0 ? new Route[] {getRoute(routeId)} : toRouteArray()) {
            if (route == null) {
                continue;
            }
            // The current plan goes into the route's routeInfo field, the dated plans into
            // routeInfos.
            route.routeInfo = connection.getRouteInfo(route.id);
            // Query order: device id or null for 0 and below, route id, then the from and to
            // stamps or null for a missing date.
            route.setRouteInfos(connection.findRouteInfos(new Object[] {deviceId > 0 ? deviceId : null, route.id,
                    from != null ? CommonUtils.encodeDate(from) : null, to != null ? CommonUtils.encodeDate(to) : null}));
        }
    }

    /**
     * The plan of the route in force at the date: the dated plan that ends first at or after it,
     * else the current plan (which has no end).
     */
    public BRouteInfo getRouteInfo(int routeId, Date date) {
        Route route = getRoute(routeId);
        if (route == null) {
            return null;
        }
        // A null date becomes stamp 0, so the dated plan with the earliest end above 0 is chosen.
        int stamp = date != null ? CommonUtils.encodeDate(date) : 0;
        BRouteInfo result = null;
        if (route.getRouteInfos() != null) {
            for (BRouteInfo info : route.getRouteInfos()) {
                // Plans with an end of 0 or less are skipped; with ends 100, 200 and 300 and a
                // date stamp of 150, the plan ending at 200 wins.
                if (info != null && info.endDate > 0 && info.endDate >= stamp && (result == null || info.endDate < result.endDate)) {
                    result = info;
                }
            }
        }
        // No dated plan ends at or after the date: e.g. stamp 350 with the ends above falls back
        // to the current plan, which may be null.
        return result != null ? result : route.routeInfo;
    }

    /**
     * Forces the next refresh to reload the route list; with zones or schedules every route is
     * also marked to reload those.
     */
    public void invalidateRoutes(boolean zones, boolean schedules) {
        // The next refresh refetches the list unless the broker's stamp itself happens to be -1.
        routesVersion = -1;
        for (Route route : toRouteArray()) {
            // Route.refresh only sets marks, so false leaves a route's existing marks in place.
            route.refresh(zones, schedules);
        }
    }

    /**
     * Drops the passability computed for the schedules of every route.
     */
    public void invalidateRouteCaches() {
        for (Route route : toRouteArray()) {
            // Reaches the protected cache through package access; the loaders clear it too via
            // route.changed().
            route.passableCache.clear();
        }
    }

    /**
     * True when some route raises a popup on entering or leaving.
     */
    public boolean hasEventControl() {
        for (Route route : toRouteArray()) {
            // Both are popup flags of the broker route record; the first route with either set
            // ends the scan.
            if (route.eventComePopup || route.eventLeavPopup) {
                return true;
            }
        }
        return false;
    }

    public Route getRoute(int id) {
        // Linear scan of a snapshot; the first route with the id wins.
        for (Route route : toRouteArray()) {
            if (route.id == id) {
                return route;
            }
        }
        return null;
    }

    /**
     * Searches only the schedules already loaded into the route.
     */
    private static RouteEventType getSchedule(Route route, int id) {
        for (Object o : route.getSchedules().toArray()) {
            if (((RouteEventType) o).id == id) {
                return (RouteEventType) o;
            }
        }
        return null;
    }

    public RouteEventType getRouteSchedule(int id) {
        for (Route route : toRouteArray()) {
            RouteEventType schedule = getSchedule(route, id);
            if (schedule != null) {
                return schedule;
            }
        }
        return null;
    }

    /**
     * The first loaded schedule of the route with the name, or null.
     */
    public RouteEventType findSchedule(int routeId, String name) {
        Route route = getRoute(routeId);
        if (route == null || name == null) {
            return null;
        }
        for (Object o : route.getSchedules().toArray()) {
            // Exact, case-sensitive match on the schedule name.
            if (name.equals(((RouteEventType) o).name)) {
                return (RouteEventType) o;
            }
        }
        return null;
    }

    public RouteZone getRouteZone(int id) {
        for (Route route : toRouteArray()) {
            RouteZone zone = route.getRouteZone(id);
            if (zone != null) {
                return zone;
            }
        }
        return null;
    }

    public RouteRecord findScheduleDeviceLink(int id) {
        for (Route route : toRouteArray()) {
            // Only the links of the day last loaded by refreshDeviceLinksOn are searched.
            for (Object o : route.getLoadedDeviceLinks().toArray()) {
                if (((RouteRecord) o).id == id) {
                    return (RouteRecord) o;
                }
            }
        }
        return null;
    }

    /**
     * Ids of the route zones by their first point, to find zones that share a point.
     */
    public Map<MapPoint, List<Integer>> getZonesByPoint() {
        Map<MapPoint, List<Integer>> result = new HashMap<>();
        for (Route route : toRouteArray()) {
            for (Object o : route.getZones().toArray()) {
                RouteZone zone = (RouteZone) o;
                // Zones without points are left out; ids are added in route order, then zone
                // order, so the list for a point follows the same order.
                if (!zone.getPoints().isEmpty()) {
                    MapPoint p = (MapPoint) zone.getPoints().get(0);
                    List<Integer> ids = result.get(p);
                    if (ids == null) {
                        ids = new ArrayList<>();
                        result.put(p, ids);
                    }
                    ids.add(zone.id);
                }
            }
        }
        return result;
    }

    public Route[] toRouteArray() {
        // Copies into a new array, so callers can loop while a refresh clears and refills the
        // list.
        return (Route[]) super.toArray(new Route[0]);
    }

    @Override
    public Object[] toArray() {
        // Makes the plain toArray return a Route[] too, so callers may cast its result.
        return toRouteArray();
    }

    /**
     * A null listener is ignored; the support is created here on first use with this list as the
     * event source.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        if (listener == null) {
            return;
        }
        if (propertyChangeSupport == null) {
            propertyChangeSupport = new PropertyChangeSupport(this);
        }
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        if (listener == null || propertyChangeSupport == null) {
            return;
        }
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    public void clearPropertyChangeListeners() {
        if (propertyChangeSupport != null) {
            // getPropertyChangeListeners returns an array, so removing listeners while looping
            // over it is allowed.
            for (PropertyChangeListener listener : propertyChangeSupport.getPropertyChangeListeners()) {
                removePropertyChangeListener(listener);
            }
        }
    }

    public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        // Equal non-null old and new values are not fired; every fire in this class passes a null
        // old value, so only a missing support stops it.
        if (propertyChangeSupport == null || (oldValue != null && newValue != null && oldValue.equals(newValue))) {
            return;
        }
        propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }
}
