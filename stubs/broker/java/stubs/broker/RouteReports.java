package stubs.broker;

import gts.broker.location.BLocation;
import gts.broker.reports.BReport07_00;
import gts.broker.reports.BReport07_01;
import gts.broker.reports.BReport07_02;
import gts.broker.reports.BReport07_10;
import gts.broker.reports.BReport07_11;
import gts.broker.reports.BReport07_12;
import gts.broker.reports.BReport07_20;
import gts.broker.reports.BReport07_21;
import gts.broker.reports.BReport07_22;
import gts.broker.reports.BReport07_30;
import gts.broker.reports.BReport07_31;
import gts.broker.reports.BReport07_32;
import gts.broker.reports.BReport07_40;
import gts.broker.reports.BReport07_41;
import gts.broker.reports.BReport07_42;
import gts.broker.reports.BReport07_50;
import gts.broker.reports.BReport07_51;
import gts.broker.reports.BReport07_52;
import gts.broker.reports.BReport07_60;
import gts.broker.reports.BReport07_61;
import gts.broker.reports.BReport07_62;
import gts.broker.reports.BReport07_;
import gts.broker.reports.BReport10;
import gts.broker.reports.BReport11;
import gts.broker.reports.BReport20;
import gts.broker.reports.BReport22;
import gts.broker.reports.BReport23;
import gts.broker.routes.BRouteFlightConfirm;
import gts.broker.routes.BRouteSchedule;
import gts.broker.routes.BRouteScheduleDeviceLink;
import gts.broker.routes.BRouteScheduleFlight;
import gts.broker.routes.BRouteScheduleZone;
import gts.broker.routes.BRouteZone;
import gts.broker.users.BRole;

import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

/**
 * The route reports (07, 10, 11, 20, 23), worked out from the flights of the route schedules and
 * the track points of the devices linked to them.
 *
 * <p>A schedule's flight runs each day of the period: it departs at its departureDayTime (seconds
 * from local midnight) from the route zone of the schedule stop whose departure is that time, and
 * arrives at its arrivalDayTime at the route zone of the stop whose arrival is that time (without
 * such stops: the first and the last route zone). In fact the device departs at its last point in
 * the start zone before a point outside it, and arrives at its first point in the end zone after
 * that, both within an hour and the deviation intervals around the plan.
 * <ul>
 * <li>type: 0 not started, 1 done within the deviation intervals, 2 done outside them (late or
 * early), 3 started and not arrived;</li>
 * <li>error code (report 11, 1-based in the program's list): 1 none, 2 no data in the window,
 * 4 a zone skipped (not started or not arrived).</li>
 * </ul>
 */
final class RouteReports {

    private static final int DAY = 24 * 3600;
    private static final int MARGIN = 3600;

    private final Store store;
    private final Reports reports;

    RouteReports(Store store, Reports reports) {
        this.store = store;
        this.reports = reports;
    }

    /** One planned flight of a device on a day, with what the device did. */
    static final class Flight {
        BRouteSchedule schedule;
        BRouteScheduleFlight flight;
        int deviceId;
        int planDeparture;
        int planArrival;
        int departure;
        int arrival;
        double s;
        int type;
        byte errorCode;

        boolean started() {
            return departure > 0;
        }

        boolean done() {
            return type == 1 || type == 2;
        }
    }

    // --------------------------------------------------------------------------------------------
    // Flights
    // --------------------------------------------------------------------------------------------

    List<BRouteSchedule> schedules(int routeId) {
        List<BRouteSchedule> schedules = new ArrayList<>();
        for (Object row : store.list(Kind.byName("BRouteSchedule"))) {
            if (routeId == 0 || ((BRouteSchedule) row).routeId == routeId) {
                schedules.add((BRouteSchedule) row);
            }
        }
        return schedules;
    }

    /**
     * Devices linked to a schedule (a link to a device group links its devices).
     */
    List<Integer> devices(BRouteSchedule schedule) {
        List<Integer> devices = new ArrayList<>();
        for (Object row : store.list(Kind.byName("BRouteScheduleDeviceLink"), l -> Fields.getInt(l, "routeScheduleId") == schedule.id)) {
            BRouteScheduleDeviceLink link = (BRouteScheduleDeviceLink) row;
            if (link.deviceId != 0) {
                devices.add(link.deviceId);
            } else if (link.deviceGroupId != 0) {
                for (Object member : store.list(Kind.byName("BDeviceGroupLink"), l -> Fields.getInt(l, "deviceGroupId") == link.deviceGroupId)) {
                    devices.add(Fields.getInt(member, "deviceId"));
                }
            }
        }
        return devices;
    }

    /**
     * The flights of a device on a schedule whose planned departure lies in the period.
     */
    List<Flight> flights(BRouteSchedule schedule, int deviceId, int from, int to) {
        List<Flight> flights = new ArrayList<>();
        List<Object> planned = store.list(Kind.byName("BRouteScheduleFlight"), f -> Fields.getInt(f, "routeScheduleId") == schedule.id);
        planned.sort((a, b) -> Integer.compare(((BRouteScheduleFlight) a).departureDayTime, ((BRouteScheduleFlight) b).departureDayTime));
        for (int day = dayStart(from) - DAY; day <= to; day = dayStart(day + DAY + DAY / 2)) {
            for (Object row : planned) {
                BRouteScheduleFlight plan = (BRouteScheduleFlight) row;
                Flight flight = new Flight();
                flight.schedule = schedule;
                flight.flight = plan;
                flight.deviceId = deviceId;
                flight.planDeparture = day + plan.departureDayTime;
                flight.planArrival = day + plan.arrivalDayTime;
                if (flight.planDeparture < from || flight.planDeparture > to) {
                    continue;
                }
                follow(flight);
                flights.add(flight);
            }
        }
        return flights;
    }

    /**
     * Works out what the device did for a planned flight.
     */
    private void follow(Flight flight) {
        BRouteZone start = stopZone(flight, true);
        BRouteZone end = stopZone(flight, false);
        List<BLocation> points = store.tracks.between(flight.deviceId,
                flight.planDeparture - flight.schedule.deviationIntervalLeft - MARGIN,
                flight.planArrival + flight.schedule.deviationIntervalRight + MARGIN);
        if (points.isEmpty()) {
            flight.errorCode = 2;
            return;
        }
        flight.errorCode = 4;
        if (start == null || end == null) {
            return;
        }
        int leave = -1;
        for (int i = 0; i + 1 < points.size() && leave < 0; i++) {
            if (inside(start, points.get(i)) && !inside(start, points.get(i + 1))) {
                leave = i;
            }
        }
        if (leave < 0) {
            return;
        }
        flight.departure = points.get(leave).trackerTime;
        flight.type = 3;
        for (int j = leave + 1; j < points.size(); j++) {
            flight.s += points.get(j).s * 1000;
            if (inside(end, points.get(j))) {
                flight.arrival = points.get(j).trackerTime;
                break;
            }
        }
        if (flight.arrival == 0) {
            flight.s = 0;
            return;
        }
        flight.errorCode = 1;
        boolean inTime = within(flight.departure - flight.planDeparture, flight.schedule)
                && within(flight.arrival - flight.planArrival, flight.schedule);
        flight.type = inTime ? 1 : 2;
    }

    static boolean within(int deviation, BRouteSchedule schedule) {
        return deviation >= -schedule.deviationIntervalLeft && deviation <= schedule.deviationIntervalRight;
    }

    /**
     * The route zone a flight departs from (start) or arrives at.
     */
    private BRouteZone stopZone(Flight flight, boolean start) {
        for (Object row : store.list(Kind.byName("BRouteScheduleZone"), z -> Fields.getInt(z, "routeScheduleId") == flight.schedule.id)) {
            BRouteScheduleZone stop = (BRouteScheduleZone) row;
            if (start ? stop.departureDayTime == flight.flight.departureDayTime : stop.arrivalDayTime == flight.flight.arrivalDayTime) {
                Object zone = store.get(Kind.byName("BRouteZone"), stop.zoneId);
                if (zone != null) {
                    return (BRouteZone) zone;
                }
            }
        }
        List<Object> zones = store.list(Kind.byName("BRouteZone"), z -> Fields.getInt(z, "routeId") == flight.schedule.routeId);
        zones.sort((a, b) -> Integer.compare(((BRouteZone) a).internalNumber, ((BRouteZone) b).internalNumber));
        return zones.isEmpty() ? null : (BRouteZone) zones.get(start ? 0 : zones.size() - 1);
    }

    static boolean inside(BRouteZone zone, BLocation point) {
        if (zone.longitude == null || zone.latitude == null || zone.longitude.length == 0) {
            return false;
        }
        if (zone.radius > 0) {
            return Geo.distance(point.longitude / 1e6, point.latitude / 1e6, zone.longitude[0] / 1e6, zone.latitude[0] / 1e6) <= zone.radius;
        }
        return Geo.inside(point.longitude, point.latitude, zone.longitude, zone.latitude);
    }

    static int dayStart(int time) {
        Instant instant = Instant.ofEpochMilli(Times.decode(time));
        return Times.encode(instant.atZone(ZoneId.systemDefault()).toLocalDate().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
    }

    /**
     * Routes of an account (its own and those linked to it), narrowed to the asked ids.
     */
    Set<Integer> routes(BRole account, Object asked) {
        Set<Integer> routes = new HashSet<>();
        for (Object route : store.list(Kind.byName("BRoute"))) {
            if (Fields.getInt(route, "userId") == account.id) {
                routes.add(Fields.getInt(route, "id"));
            }
        }
        for (Object link : store.list(Kind.byName("BUserRouteLink"), l -> Fields.getInt(l, "userId") == account.id)) {
            routes.add(Fields.getInt(link, "routeId"));
        }
        int[] ids = Reports.ints(asked);
        if (ids.length > 0) {
            Set<Integer> only = new HashSet<>();
            for (int id : ids) {
                only.add(id);
            }
            routes.retainAll(only);
        }
        return routes;
    }

    /**
     * All flights of the account's (asked) routes in the period.
     */
    private List<Flight> flights(BRole account, Object askedRoutes, int from, int to) {
        List<Flight> flights = new ArrayList<>();
        for (int routeId : routes(account, askedRoutes)) {
            for (BRouteSchedule schedule : schedules(routeId)) {
                for (int deviceId : devices(schedule)) {
                    flights.addAll(flights(schedule, deviceId, from, to));
                }
            }
        }
        return flights;
    }

    // --------------------------------------------------------------------------------------------
    // 10, 11, 20, 23
    // --------------------------------------------------------------------------------------------

    /**
     * {from, to, schedule id, device id, with departure, with arrival, with stops}: the device's
     * flights of the schedule.
     */
    BReport10[] report10(Object[] args) {
        Object schedule = store.get(Kind.byName("BRouteSchedule"), Reports.intArg(args, 2));
        List<BReport10> rows = new ArrayList<>();
        if (schedule != null) {
            for (Flight f : flights((BRouteSchedule) schedule, Reports.intArg(args, 3), Reports.intArg(args, 0), Reports.intArg(args, 1))) {
                rows.add(new BReport10(f.planDeparture, f.planArrival, f.schedule.deviationIntervalLeft, f.schedule.deviationIntervalRight,
                        f.departure, f.arrival, f.done() ? f.arrival - f.departure : 0, f.s, f.type, 0, 0));
            }
        }
        return rows.toArray(new BReport10[0]);
    }

    /**
     * The live state of the account's routes today: for each schedule-device link in force now,
     * one row per stop of its schedule with the planned arrival and departure and, from the
     * device's track, when it reached the stop's route zone and left it (0 while not yet), and the
     * metres it ran from the day's start to the stop. Stops are followed in the order of their
     * planned arrival, each after the one before.
     */
    BReport22[] report22(BRole account) {
        int now = Times.now();
        int day = dayStart(now);
        Set<Integer> routes = routes(account, null);
        List<BReport22> rows = new ArrayList<>();
        for (Object row : store.list(Kind.byName("BRouteScheduleDeviceLink"))) {
            BRouteScheduleDeviceLink link = (BRouteScheduleDeviceLink) row;
            Object schedule = store.get(Kind.byName("BRouteSchedule"), link.routeScheduleId);
            if (schedule == null || !routes.contains(((BRouteSchedule) schedule).routeId) || link.deviceId == 0
                    || link.addTime > now || (link.removeTime != 0 && link.removeTime <= now)) {
                continue;
            }
            List<Object> stops = store.list(Kind.byName("BRouteScheduleZone"), z -> Fields.getInt(z, "routeScheduleId") == link.routeScheduleId);
            stops.sort((a, b) -> Integer.compare(((BRouteScheduleZone) a).arrivalDayTime, ((BRouteScheduleZone) b).arrivalDayTime));
            List<BLocation> points = store.tracks.between(link.deviceId, day, now);
            int next = 0;
            double metres = 0;
            for (Object stopRow : stops) {
                BRouteScheduleZone stop = (BRouteScheduleZone) stopRow;
                Object zone = store.get(Kind.byName("BRouteZone"), stop.zoneId);
                int arrival = 0;
                int departure = 0;
                while (zone != null && next < points.size() && arrival == 0) {
                    metres += points.get(next).s * 1000;
                    if (inside((BRouteZone) zone, points.get(next))) {
                        arrival = points.get(next).trackerTime;
                    }
                    next++;
                }
                while (arrival != 0 && next < points.size() && departure == 0) {
                    if (!inside((BRouteZone) zone, points.get(next))) {
                        departure = points.get(next).trackerTime;
                    }
                    next++;
                }
                rows.add(new BReport22(link, stop.zoneId, day + stop.arrivalDayTime, arrival, day + stop.departureDayTime, departure,
                        arrival != 0 ? metres : 0));
            }
        }
        return rows.toArray(new BReport22[0]);
    }

    /**
     * {from, to, route ids (null: all of the account), settings...}: every flight, with its
     * confirmation.
     */
    BReport11[] report11(BRole account, Object[] args) {
        List<BReport11> rows = new ArrayList<>();
        for (Flight f : flights(account, args.length > 2 ? args[2] : null, Reports.intArg(args, 0), Reports.intArg(args, 1))) {
            BReport11 row = new BReport11();
            row.errorCode = f.errorCode;
            row.deviceId = f.deviceId;
            row.routeId = f.schedule.routeId;
            row.routeScheduleId = f.schedule.id;
            row.routeScheduleFlightId = f.flight.id;
            row.departureTimePlan = f.planDeparture;
            row.arrivalTimePlan = f.planArrival;
            row.deviationIntervalLeft = f.schedule.deviationIntervalLeft;
            row.deviationIntervalRight = f.schedule.deviationIntervalRight;
            row.departureTimeFact = f.departure;
            row.arrivalTimeFact = f.arrival;
            row.timeFlight = f.done() ? f.arrival - f.departure : 0;
            row.s = f.s;
            row.type = f.type;
            for (BRouteFlightConfirm confirm : reports.confirms()) {
                if (confirm.deviceId == f.deviceId && confirm.routeScheduleFlightId == f.flight.id && confirm.departureDate == f.planDeparture) {
                    Object user = store.get(Kind.byName("BRole"), confirm.userId);
                    row.confirmUserFIO = (user != null) ? (String) Fields.get(user, "fio") : null;
                    row.confirmTime = confirm.time;
                    row.confirmInfo = confirm.info;
                }
            }
            rows.add(row);
        }
        return rows.toArray(new BReport11[0]);
    }

    /**
     * {from, to, route ids, settings...}: the started flights with their deviations from the plan.
     */
    BReport20[] report20(BRole account, Object[] args) {
        List<BReport20> rows = new ArrayList<>();
        for (Flight f : flights(account, args.length > 2 ? args[2] : null, Reports.intArg(args, 0), Reports.intArg(args, 1))) {
            if (f.started()) {
                rows.add(new BReport20(f.deviceId, f.schedule.routeId, f.schedule.id, f.departure, f.departure - f.planDeparture,
                        f.arrival, f.arrival > 0 ? f.arrival - f.planArrival : 0, f.done() ? f.arrival - f.departure : 0, f.type));
            }
        }
        return rows.toArray(new BReport20[0]);
    }

    /**
     * {from, to, route ids, settings...}: per device link of a schedule, the planned and the done
     * flights, their times and the distance.
     */
    BReport23[] report23(BRole account, Object[] args) {
        int from = Reports.intArg(args, 0);
        int to = Reports.intArg(args, 1);
        Set<Integer> routes = routes(account, args.length > 2 ? args[2] : null);
        List<BReport23> rows = new ArrayList<>();
        for (Object row : store.list(Kind.byName("BRouteScheduleDeviceLink"))) {
            BRouteScheduleDeviceLink link = (BRouteScheduleDeviceLink) row;
            BRouteSchedule schedule = (BRouteSchedule) store.get(Kind.byName("BRouteSchedule"), link.routeScheduleId);
            if (schedule == null || !routes.contains(schedule.routeId) || link.deviceId == 0) {
                continue;
            }
            int plan = 0;
            int planTime = 0;
            int done = 0;
            int doneTime = 0;
            double s = 0;
            for (Flight f : flights(schedule, link.deviceId, from, to)) {
                plan++;
                planTime += f.planArrival - f.planDeparture;
                if (f.done()) {
                    done++;
                    doneTime += f.arrival - f.departure;
                    s += f.s;
                }
            }
            rows.add(new BReport23(link, plan, planTime, done, doneTime, s));
        }
        return rows.toArray(new BReport23[0]);
    }

    // --------------------------------------------------------------------------------------------
    // 07
    // --------------------------------------------------------------------------------------------

    /** Row classes of report 07 by kind (route, schedule, group, group and route, group, route
     * and schedule, device and route, device, route and schedule) and view (period, day, hour). */
    @SuppressWarnings("unchecked")
    private static final Supplier<BReport07_>[][] CLASSES = new Supplier[][]{
        {BReport07_00::new, BReport07_01::new, BReport07_02::new},
        {BReport07_10::new, BReport07_11::new, BReport07_12::new},
        {BReport07_20::new, BReport07_21::new, BReport07_22::new},
        {BReport07_30::new, BReport07_31::new, BReport07_32::new},
        {BReport07_40::new, BReport07_41::new, BReport07_42::new},
        {BReport07_50::new, BReport07_51::new, BReport07_52::new},
        {BReport07_60::new, BReport07_61::new, BReport07_62::new},
    };

    /**
     * {from, to, route ids (null: all of the account), settings...}: the flights summed per kind
     * and view (see {@link #CLASSES}); the rows of all 21 come in one array. The flight counts
     * are indexed 1 all started, 2 late or early, 3 not arrived, 4 unplanned (none: every flight
     * follows the plan); the done counts 1 done in time. Distances sum and average the same way,
     * but those of all started flights at 0.
     */
    Object[] report07(BRole account, Object[] args) {
        int from = Reports.intArg(args, 0);
        int to = Reports.intArg(args, 1);
        List<Flight> flights = flights(account, args.length > 2 ? args[2] : null, from, to);
        List<Object> rows = new ArrayList<>();
        for (int kind = 0; kind < CLASSES.length; kind++) {
            for (int view = 0; view < 3; view++) {
                Map<String, List<Flight>> groups = new LinkedHashMap<>();
                for (Flight f : flights) {
                    groups.computeIfAbsent(key(kind, view, f), k -> new ArrayList<>()).add(f);
                }
                for (List<Flight> group : groups.values()) {
                    rows.add(row(CLASSES[kind][view].get(), kind, view, group));
                }
            }
        }
        return rows.toArray();
    }

    private String key(int kind, int view, Flight f) {
        StringBuilder key = new StringBuilder();
        if (kind == 0 || kind == 1 || kind == 3 || kind == 4 || kind == 5 || kind == 6) {
            key.append('r').append(f.schedule.routeId);
        }
        if (kind == 1 || kind == 4 || kind == 6) {
            key.append('s').append(f.schedule.id);
        }
        if (kind == 2 || kind == 3 || kind == 4) {
            key.append('g').append(reports.deviceGroupOf(f.deviceId));
        }
        if (kind == 5 || kind == 6) {
            key.append('d').append(f.deviceId);
        }
        if (view == 1) {
            key.append('D').append(dayStart(f.planDeparture));
        } else if (view == 2) {
            key.append('H').append(hour(f.planDeparture));
        }
        return key.toString();
    }

    private static int hour(int time) {
        return Instant.ofEpochMilli(Times.decode(time)).atZone(ZoneId.systemDefault()).getHour();
    }

    private BReport07_ row(BReport07_ row, int kind, int view, List<Flight> group) {
        Flight first = group.get(0);
        int[] fact = new int[5];
        int[] done = new int[5];
        double[] sSum = new double[5];
        double[] sAvg = new double[5];
        int time = 0;
        int doneCount = 0;
        Set<Integer> planned = new HashSet<>();
        Set<Integer> onRoute = new HashSet<>();
        Set<String> plannedDays = new HashSet<>();
        Set<String> factDays = new HashSet<>();
        int startTime = 0;
        int endTime = 0;
        for (Flight f : group) {
            planned.add(f.deviceId);
            plannedDays.add(f.deviceId + "/" + dayStart(f.planDeparture));
            if (!f.started()) {
                continue;
            }
            onRoute.add(f.deviceId);
            factDays.add(f.deviceId + "/" + dayStart(f.planDeparture));
            fact[1]++;
            sSum[0] += f.s;
            if (f.type == 1) {
                done[1]++;
            } else if (f.type == 2) {
                fact[2]++;
                sSum[2] += f.s;
            } else if (f.type == 3) {
                fact[3]++;
                sSum[3] += f.s;
            }
            if (f.done()) {
                time += f.arrival - f.departure;
                doneCount++;
                endTime = Math.max(endTime, f.arrival);
            }
            startTime = (startTime == 0) ? f.departure : Math.min(startTime, f.departure);
        }
        for (int k = 0; k < 5; k++) {
            sAvg[k] = fact[Math.max(k, 1)] > 0 ? sSum[k] / fact[Math.max(k, 1)] : 0;
        }
        row.countFlightsPlan = group.size();
        row.countFlightsFact = fact;
        row.countFlightsDone = done;
        row.sSum = sSum;
        row.sAvg = sAvg;
        row.timeFlights = time;
        row.timeFlightAvg = doneCount > 0 ? time / doneCount : 0;
        int devicesInGroup = store.list(Kind.byName("BDeviceGroupLink"), l -> Fields.getInt(l, "deviceGroupId") == reports.deviceGroupOf(first.deviceId)).size();
        int[] onRouteIds = onRoute.stream().mapToInt(Integer::intValue).toArray();
        Fields.set(row, "routeId", first.schedule.routeId);
        Fields.set(row, "routeScheduleId", first.schedule.id);
        Fields.set(row, "deviceGroupId", reports.deviceGroupOf(first.deviceId));
        Fields.set(row, "deviceId", first.deviceId);
        Fields.set(row, "countFlightsPlanFix", group.size());
        Fields.set(row, "countDevicesPlan", planned.size());
        Fields.set(row, "countDevicesOnRoutePlan", planned.size());
        Fields.set(row, "deviceIdsOnRouteFact", onRouteIds);
        Fields.set(row, "countDevicesInGroup", devicesInGroup);
        Fields.set(row, "countDevicesOnRoute", onRoute.size());
        Fields.set(row, "countDevicesOnRouteFact", onRoute.size());
        Fields.set(row, "countDevicesOnRoutePlanDays", plannedDays.size());
        Fields.set(row, "countDevicesOnRouteFactDays", factDays.size());
        Fields.set(row, "countDevicesOnRoutesPlanDays", plannedDays.size());
        Fields.set(row, "countDevicesOnRoutesFactDays", factDays.size());
        Fields.set(row, "startTimeFact", startTime);
        Fields.set(row, "endTimeFact0", endTime);
        Fields.set(row, "endTimeFact1", endTime);
        if (view == 1) {
            Fields.set(row, "date", dayStart(first.planDeparture));
        } else if (view == 2) {
            Fields.set(row, "hour", hour(first.planDeparture));
        }
        return row;
    }
}
