package stubs.broker;

import gts.broker.location.BLocation;
import gts.broker.reports.BReport22;
import gts.broker.reports.BReport22_00;
import gts.broker.reports.BReport22_01;
import gts.broker.reports.BReport22_02;
import gts.broker.reports.BReport22_03;
import gts.broker.reports.BReport22_04;
import gts.broker.reports.BReport22_05;
import gts.broker.reports.BReport22_06;
import gts.broker.reports.BReport22_07;
import gts.broker.reports.BReport22_08;
import gts.broker.reports.BReport22_09;
import gts.broker.reports.BReport22_10;
import gts.broker.reports.BReport22_11;
import gts.broker.reports.BReport22_12;
import gts.broker.reports.BReport22_13;
import gts.broker.routes.BRouteSchedule;
import gts.broker.routes.BRouteScheduleDeviceLink;
import gts.broker.routes.BRouteScheduleZone;
import gts.broker.routes.BRouteZone;
import gts.broker.users.BRole;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Report 22, the visits of the route zones: each stop of a route schedule is planned for every
 * device linked to the schedule on every day of the period (arrival at day + arrivalDayNumber days
 * + arrivalDayTime, departure likewise). In fact the device arrives at its first point inside the
 * stop's route zone within an hour and the deviation intervals around the plan, and departs at its
 * last point inside before it leaves the zone. An arrival or departure is done when it deviates
 * from the plan within the schedule's deviation intervals. The distance of a visit is the path
 * since the device departed from the schedule's previous stop (metres).
 *
 * <p>{from, to, route ids (null: all of the account)...}: the visits (BReport22) and their
 * counts summed in 14 ways (BReport22_00..13: route, schedule, route and device, schedule and
 * device, executors, route and executors, route, device and executors; each in all and per day;
 * the executor sums leave out visits of links without an executor).
 * Without a period ({0, 0[, device ids]}) the answer is today's visits only (the routes screens).
 */
final class RouteZoneReports {

    private static final int DAY = 24 * 3600;
    private static final int MARGIN = 3600;

    private final Store store;
    private final RouteReports routeReports;

    RouteZoneReports(Store store, RouteReports routeReports) {
        this.store = store;
        this.routeReports = routeReports;
    }

    /** One planned visit of a route zone by a device. */
    static final class Visit {
        BRouteScheduleDeviceLink link;
        BRouteSchedule schedule;
        int deviceId;
        int routeZoneId;
        int day;
        int arrivalPlan;
        int arrivalFact;
        int departurePlan;
        int departureFact;
        double distance;
        boolean arrivalDone;
        boolean departureDone;
    }

    Object[] report22(BRole account, Object[] args) {
        int from = Reports.intArg(args, 0);
        int to = Reports.intArg(args, 1);
        Object asked = args.length > 2 ? args[2] : null;
        int[] devices = null;
        boolean today = from == 0 && to == 0;
        if (today) {
            to = Times.now();
            from = RouteReports.dayStart(to);
            devices = asked != null ? Reports.ints(asked) : null;
            asked = null;
        }
        List<Visit> visits = new ArrayList<>();
        for (int routeId : routeReports.routes(account, asked)) {
            for (BRouteSchedule schedule : routeReports.schedules(routeId)) {
                for (Object row : store.list(Kind.byName("BRouteScheduleDeviceLink"), l -> Fields.getInt(l, "routeScheduleId") == schedule.id)) {
                    BRouteScheduleDeviceLink link = (BRouteScheduleDeviceLink) row;
                    for (int deviceId : linked(link)) {
                        if (devices == null || contains(devices, deviceId)) {
                            visits.addAll(visits(schedule, link, deviceId, from, to));
                        }
                    }
                }
            }
        }
        visits.sort(Comparator.comparingInt((Visit v) -> v.day).thenComparingInt(v -> v.schedule.routeId)
                .thenComparingInt(v -> v.schedule.id).thenComparingInt(v -> v.deviceId).thenComparingInt(v -> v.arrivalPlan));
        List<Object> rows = new ArrayList<>();
        if (!today) {
            for (int kind = 0; kind < 14; kind++) {
                Map<String, List<Visit>> groups = new LinkedHashMap<>();
                for (Visit v : visits) {
                    if (kind < 8 || v.link.executorObjectId0 != 0) {
                        groups.computeIfAbsent(key(kind, v), k -> new ArrayList<>()).add(v);
                    }
                }
                for (List<Visit> group : groups.values()) {
                    rows.add(row(kind, group));
                }
            }
        }
        for (Visit v : visits) {
            BRouteScheduleDeviceLink link = v.link.clone();
            link.deviceId = v.deviceId;
            rows.add(new BReport22(link, v.routeZoneId, v.arrivalPlan, v.arrivalFact, v.departurePlan, v.departureFact, v.distance));
        }
        return rows.toArray();
    }

    private List<Integer> linked(BRouteScheduleDeviceLink link) {
        List<Integer> devices = new ArrayList<>();
        if (link.deviceId != 0) {
            devices.add(link.deviceId);
        } else if (link.deviceGroupId != 0) {
            for (Object member : store.list(Kind.byName("BDeviceGroupLink"), l -> Fields.getInt(l, "deviceGroupId") == link.deviceGroupId)) {
                devices.add(Fields.getInt(member, "deviceId"));
            }
        }
        return devices;
    }

    private static boolean contains(int[] ids, int id) {
        for (int i : ids) {
            if (i == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * The visits of a device to the stops of a schedule whose planned arrival lies in the period.
     */
    private List<Visit> visits(BRouteSchedule schedule, BRouteScheduleDeviceLink link, int deviceId, int from, int to) {
        List<Object> stops = store.list(Kind.byName("BRouteScheduleZone"), z -> Fields.getInt(z, "routeScheduleId") == schedule.id);
        stops.sort(Comparator.comparingInt((Object s) -> ((BRouteScheduleZone) s).arrivalDayNumber * DAY + ((BRouteScheduleZone) s).arrivalDayTime));
        List<Visit> visits = new ArrayList<>();
        for (int day = RouteReports.dayStart(from) - DAY; day <= to; day = RouteReports.dayStart(day + DAY + DAY / 2)) {
            int lastDeparture = 0;
            for (Object row : stops) {
                BRouteScheduleZone stop = (BRouteScheduleZone) row;
                Object zone = store.get(Kind.byName("BRouteZone"), stop.zoneId);
                Visit v = new Visit();
                v.link = link;
                v.schedule = schedule;
                v.deviceId = deviceId;
                v.routeZoneId = stop.zoneId;
                v.day = day;
                v.arrivalPlan = day + stop.arrivalDayNumber * DAY + stop.arrivalDayTime;
                v.departurePlan = day + stop.departureDayNumber * DAY + stop.departureDayTime;
                if (zone != null) {
                    follow(v, (BRouteZone) zone, lastDeparture);
                }
                if (v.departureFact > 0) {
                    lastDeparture = v.departureFact;
                }
                if (v.arrivalPlan >= from && v.arrivalPlan <= to) {
                    visits.add(v);
                }
            }
        }
        return visits;
    }

    /**
     * Works out when the device came to the visit's zone and left it.
     */
    private void follow(Visit v, BRouteZone zone, int lastDeparture) {
        List<BLocation> points = store.tracks.between(v.deviceId,
                v.arrivalPlan - v.schedule.deviationIntervalLeft - MARGIN,
                v.departurePlan + v.schedule.deviationIntervalRight + MARGIN);
        int i = 0;
        while (i < points.size() && !RouteReports.inside(zone, points.get(i))) {
            i++;
        }
        if (i == points.size()) {
            return;
        }
        v.arrivalFact = points.get(i).trackerTime;
        while (i + 1 < points.size() && RouteReports.inside(zone, points.get(i + 1))) {
            i++;
        }
        if (i + 1 < points.size()) {
            v.departureFact = points.get(i).trackerTime;
        }
        if (lastDeparture > 0) {
            for (BLocation point : store.tracks.between(v.deviceId, lastDeparture + 1, v.arrivalFact)) {
                v.distance += point.s * 1000;
            }
        }
        v.arrivalDone = RouteReports.within(v.arrivalFact - v.arrivalPlan, v.schedule);
        v.departureDone = v.departureFact > 0 && RouteReports.within(v.departureFact - v.departurePlan, v.schedule);
    }

    /**
     * Group key of a visit: route (0, 1, 4, 5, 10-13), schedule (2, 3, 6, 7), device (4-7, 12,
     * 13), executors (8-13); odd kinds per day.
     */
    private static String key(int kind, Visit v) {
        StringBuilder key = new StringBuilder();
        if (kind % 2 == 1) {
            key.append('D').append(v.day);
        }
        if (kind == 0 || kind == 1 || kind == 4 || kind == 5 || kind >= 10) {
            key.append('r').append(v.schedule.routeId);
        }
        if (kind == 2 || kind == 3 || kind == 6 || kind == 7) {
            key.append('s').append(v.schedule.id);
        }
        if ((kind >= 4 && kind <= 7) || kind >= 12) {
            key.append('d').append(v.deviceId);
        }
        if (kind >= 8) {
            key.append('e').append(v.link.executorObjectId0).append(',').append(v.link.executorObjectId1);
        }
        return key.toString();
    }

    private static Object row(int kind, List<Visit> group) {
        Visit v = group.get(0);
        int aPlan = group.size();
        int aFact = 0;
        int aDone = 0;
        int dPlan = group.size();
        int dFact = 0;
        int dDone = 0;
        for (Visit g : group) {
            aFact += g.arrivalFact > 0 ? 1 : 0;
            aDone += g.arrivalDone ? 1 : 0;
            dFact += g.departureFact > 0 ? 1 : 0;
            dDone += g.departureDone ? 1 : 0;
        }
        int route = v.schedule.routeId;
        int schedule = v.schedule.id;
        int e0 = v.link.executorObjectId0;
        int e1 = v.link.executorObjectId1;
        switch (kind) {
            case 0: return new BReport22_00(route, aPlan, aFact, aDone, dPlan, dFact, dDone);
            case 1: return new BReport22_01(route, aPlan, aFact, aDone, dPlan, dFact, dDone, v.day);
            case 2: return new BReport22_02(schedule, aPlan, aFact, aDone, dPlan, dFact, dDone);
            case 3: return new BReport22_03(schedule, aPlan, aFact, aDone, dPlan, dFact, dDone, v.day);
            case 4: return new BReport22_04(route, v.deviceId, aPlan, aFact, aDone, dPlan, dFact, dDone);
            case 5: return new BReport22_05(route, v.deviceId, aPlan, aFact, aDone, dPlan, dFact, dDone, v.day);
            case 6: return new BReport22_06(schedule, v.deviceId, aPlan, aFact, aDone, dPlan, dFact, dDone);
            case 7: return new BReport22_07(schedule, v.deviceId, aPlan, aFact, aDone, dPlan, dFact, dDone, v.day);
            case 8: return new BReport22_08(e0, e1, aPlan, aFact, aDone, dPlan, dFact, dDone);
            case 9: return new BReport22_09(e0, e1, aPlan, aFact, aDone, dPlan, dFact, dDone, v.day);
            case 10: return new BReport22_10(route, e0, e1, aPlan, aFact, aDone, dPlan, dFact, dDone);
            case 11: return new BReport22_11(route, e0, e1, aPlan, aFact, aDone, dPlan, dFact, dDone, v.day);
            case 12: return new BReport22_12(route, v.deviceId, e0, e1, aPlan, aFact, aDone, dPlan, dFact, dDone);
            default: return new BReport22_13(route, v.deviceId, e0, e1, aPlan, aFact, aDone, dPlan, dFact, dDone, v.day);
        }
    }
}
