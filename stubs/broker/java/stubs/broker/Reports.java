package stubs.broker;

import gts.broker.BMessage;
import gts.broker.BTCommandType_v3;
import gts.broker.agro.BAgroCropUploadDeviceIdDownload;
import gts.broker.devices.BDevice;
import gts.broker.events.BEventZone;
import gts.broker.location.BLocation;
import gts.broker.reports.BReport01;
import gts.broker.reports.BReport02;
import gts.broker.reports.BReport03;
import gts.broker.reports.BReport04;
import gts.broker.reports.BReport05;
import gts.broker.reports.BReport12;
import gts.broker.reports.BReport13;
import gts.broker.reports.BReport15_0;
import gts.broker.reports.BReport15_1;
import gts.broker.reports.BReport15_2;
import gts.broker.reports.BReport15_3;
import gts.broker.reports.BReport16;
import gts.broker.reports.BReport31;
import gts.broker.routes.BRouteFlightConfirm;
import gts.broker.users.BRole;
import gts.broker.zones.BCounter;
import gts.broker.zones.BZone;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Answers to the report commands (GET_REPORT_*), built from the stored track points, zones,
 * routes and sensors of the asked devices and period.
 *
 * <p>Dispatch point: {@link #build} gets every report command with its arguments (the program
 * sends the encoded period first, then the report's own parameters). The reports work on the
 * stretches between two track points of a device: a stretch is a stop when its first point has
 * speed 0 (as the stop time of report 01), else the device moves. Distances are in metres (the
 * program shows them divided by 1000), times in seconds as the server counts them. The summaries
 * (02, 04, 12, 13) count the engine running while the device moves. The reports on sensor values
 * (06, 17-19) are in {@link SensorReports}, those on route flights (07, 10, 11, 20, 23) in
 * {@link RouteReports}, those on the trackers' connection and state (00, 08, 09) in
 * {@link DeviceReports}, those on the fuel stations (26, 27) in {@link FuelReports}, those on
 * the crop uploads (29, 30) in {@link CropReports}.
 */
final class Reports {

    private final Store store;
    private final Commands commands;
    /** Confirmed flights (report 11). */
    private final List<BRouteFlightConfirm> confirms = new CopyOnWriteArrayList<>();
    private final SensorReports sensorReports;
    private final RouteReports routeReports;
    private final DeviceReports deviceReports;
    private final FuelReports fuelReports;
    private final CropReports cropReports;
    private final RouteZoneReports routeZoneReports;

    Reports(Store store, Commands commands) {
        this.store = store;
        this.commands = commands;
        this.sensorReports = new SensorReports(store);
        this.routeReports = new RouteReports(store, this);
        this.deviceReports = new DeviceReports(store, this);
        this.fuelReports = new FuelReports(store, this);
        this.cropReports = new CropReports(store, this);
        this.routeZoneReports = new RouteZoneReports(store, routeReports);
    }

    /**
     * The current litres in the tanks of the devices an account sees.
     */
    Object tanksValues(BRole account) {
        return sensorReports.tanksValues(devices(account, null));
    }

    /**
     * @return the report rows, or a message for a report the stand-in cannot build
     */
    Object build(BRole account, short command, Object arguments) {
        Object[] args = (arguments instanceof Object[]) ? (Object[]) arguments : new Object[]{arguments};
        switch (command) {
            case BTCommandType_v3.GET_REPORT_00:
                return deviceReports.report00(account, args);
            case BTCommandType_v3.GET_REPORT_08:
                return deviceReports.report08(args);
            case BTCommandType_v3.GET_REPORT_09:
                return deviceReports.report09(account, args);
            case BTCommandType_v3.GET_REPORT_26:
                return fuelReports.report26(account, args);
            case BTCommandType_v3.GET_REPORT_27:
                return fuelReports.report27(account, args);
            case BTCommandType_v3.GET_REPORT_29:
                return cropReports.report29(account, args);
            case BTCommandType_v3.GET_REPORT_30:
                return cropReports.report30(account, args);
            case BTCommandType_v3.GET_REPORT_01:
                return report01(args);
            case BTCommandType_v3.GET_REPORT_02:
                return report02(account, args);
            case BTCommandType_v3.GET_REPORT_03:
                return report03(account, args);
            case BTCommandType_v3.GET_REPORT_04:
                return report04(account, args);
            case BTCommandType_v3.GET_REPORT_05:
                return report05(account, args);
            case BTCommandType_v3.GET_REPORT_12:
                return report12(account, args);
            case BTCommandType_v3.GET_REPORT_13:
                return report13(account, args);
            case BTCommandType_v3.GET_REPORT_15:
                return report15(account, args);
            case BTCommandType_v3.GET_REPORT_16:
                return report16(args);
            case BTCommandType_v3.GET_REPORT_06:
                return sensorReports.report06(args);
            case BTCommandType_v3.GET_REPORT_07:
                return routeReports.report07(account, args);
            case BTCommandType_v3.GET_REPORT_10:
                return routeReports.report10(args);
            case BTCommandType_v3.GET_REPORT_11:
                return routeReports.report11(account, args);
            case BTCommandType_v3.GET_REPORT_17:
                return sensorReports.report17(args);
            case BTCommandType_v3.GET_REPORT_18:
                return sensorReports.report18(args);
            case BTCommandType_v3.GET_REPORT_19:
                return sensorReports.report19(args);
            case BTCommandType_v3.GET_REPORT_20:
                return routeReports.report20(account, args);
            case BTCommandType_v3.GET_REPORT_23:
                return routeReports.report23(account, args);
            case BTCommandType_v3.GET_REPORT_22:
                // no arguments: the live route report of today; else the route-zone visits of a period
                return arguments == null ? routeReports.report22(account) : routeZoneReports.report22(account, args);
            case BTCommandType_v3.GET_REPORT_31:
                return report31(account, args);
            case BTCommandType_v3.GET_MAP_GEOM_AND_AREA_FROM_TRACK:
                return cropReports.workedArea(arguments);
            case BTCommandType_v3.GET_MAP_GEOM_AREA_FROM_TRACK:
                return cropReports.trackArea(arguments);
            default:
                return new BMessage(BMessage.TYPE_WARNING, "error:" + Commands.ERROR_NOT_SUPPORTED);
        }
    }

    /**
     * Stores (or withdraws) the confirmation of a flight, keyed by departure, device and flight.
     */
    BMessage confirmFlight(BRole account, BRouteFlightConfirm confirm, boolean add) {
        if (confirm == null) {
            return Commands.error(Commands.ERROR_NOT_SUPPORTED);
        }
        confirms.removeIf(c -> c.departureDate == confirm.departureDate && c.deviceId == confirm.deviceId
                && c.routeScheduleFlightId == confirm.routeScheduleFlightId);
        if (add) {
            BRouteFlightConfirm stored = confirm.clone();
            stored.userId = account.id;
            stored.time = Times.now();
            confirms.add(stored);
        }
        return Commands.ok(null);
    }

    BMessage confirmCropDownload(BRole account, BAgroCropUploadDeviceIdDownload download) {
        return cropReports.confirmDownload(account, download);
    }

    List<BRouteFlightConfirm> confirms() {
        return confirms;
    }

    // --------------------------------------------------------------------------------------------
    // 01: track points
    // --------------------------------------------------------------------------------------------

    /**
     * Track points: {from, to, deviceId[, fuel flag]}, or {from, to, null, {{lon, lat}}, radius}
     * for the tracks of all devices passing within the radius (metres) of a place. Each row holds
     * a point, the distance (m) from the device's previous point and how long (s) the device
     * stood there.
     */
    private BReport01[] report01(Object[] args) {
        int from = intArg(args, 0);
        int to = intArg(args, 1);
        List<Integer> devices = new ArrayList<>();
        if (args.length > 2 && args[2] instanceof Number) {
            devices.add(((Number) args[2]).intValue());
        } else if (args.length > 4 && args[3] instanceof int[][] && ((int[][]) args[3]).length > 0 && args[4] instanceof Number) {
            int[] place = ((int[][]) args[3])[0];
            devices.addAll(store.tracks.passingNear(place[0], place[1], ((Number) args[4]).doubleValue(), from, to));
        }
        List<BReport01> rows = new ArrayList<>();
        List<Object> geoLinks = store.list(Kind.byName("BMapGeoLink"));
        for (int deviceId : devices) {
            List<BLocation> points = store.tracks.between(deviceId, from, to);
            for (int i = 0; i < points.size(); i++) {
                BLocation point = points.get(i);
                point.place = Geo.place(geoLinks, point.longitude, point.latitude);
                int stop = 0;
                if (point.speed == 0 && i + 1 < points.size()) {
                    stop = points.get(i + 1).trackerTime - point.trackerTime;
                }
                rows.add(new BReport01(i == 0 ? 0 : point.s * 1000, stop, point));
            }
        }
        return rows.toArray(new BReport01[0]);
    }

    // --------------------------------------------------------------------------------------------
    // Movement of a run of points
    // --------------------------------------------------------------------------------------------

    /**
     * Distance, move and stop times and speeds of a run of points of one device.
     */
    static final class Movement {
        double s;
        int time;
        int moveTime;
        int moveTimeStart;
        int moveTimeEnd;
        int stopTime;
        int speedMax;

        /** Average speed (km/h) while moving. */
        int speedAvg() {
            return moveTime > 0 ? (int) Math.round(s / 1000 / (moveTime / 3600.0)) : 0;
        }
    }

    /**
     * The movement over the points (in time order); the distance of the first point (from one
     * before the run) does not count.
     */
    static Movement movement(List<BLocation> points) {
        Movement m = new Movement();
        for (int i = 0; i < points.size(); i++) {
            BLocation point = points.get(i);
            m.speedMax = Math.max(m.speedMax, point.speed);
            if (i == 0) {
                continue;
            }
            BLocation previous = points.get(i - 1);
            int dt = point.trackerTime - previous.trackerTime;
            m.s += point.s * 1000;
            m.time += dt;
            if (previous.speed == 0) {
                m.stopTime += dt;
            } else {
                if (m.moveTime == 0) {
                    m.moveTimeStart = previous.trackerTime;
                }
                m.moveTime += dt;
                m.moveTimeEnd = point.trackerTime;
            }
        }
        return m;
    }

    // --------------------------------------------------------------------------------------------
    // 02: summary per device
    // --------------------------------------------------------------------------------------------

    /**
     * {from, to, int[] or Integer devices (none: all the account sees)}: one row per device.
     */
    private BReport02[] report02(BRole account, Object[] args) {
        int from = intArg(args, 0);
        int to = intArg(args, 1);
        List<BReport02> rows = new ArrayList<>();
        for (int deviceId : devices(account, args.length > 2 ? args[2] : null)) {
            Movement m = movement(store.tracks.between(deviceId, from, to));
            rows.add(new BReport02(deviceId, m.s, 0, m.time, m.moveTime, m.moveTimeStart, m.moveTimeEnd, 0, 0, 0,
                    m.stopTime, m.moveTime, m.speedAvg(), m.speedMax));
        }
        return rows.toArray(new BReport02[0]);
    }

    // --------------------------------------------------------------------------------------------
    // 03: stops
    // --------------------------------------------------------------------------------------------

    /**
     * {from, to, Integer device or int[] devices, shortest stop (s)[, map mode, language]}: the
     * stops of at least that length, each with the zone it lies in (0: none) and its point.
     */
    private BReport03[] report03(BRole account, Object[] args) {
        int from = intArg(args, 0);
        int to = intArg(args, 1);
        int shortest = intArg(args, 3);
        List<BZone> zones = zones(null);
        List<Object> geoLinks = store.list(Kind.byName("BMapGeoLink"));
        List<BReport03> rows = new ArrayList<>();
        for (int deviceId : devices(account, args.length > 2 ? args[2] : null)) {
            List<BLocation> points = store.tracks.between(deviceId, from, to);
            for (int i = 0; i < points.size(); i++) {
                if (points.get(i).speed != 0) {
                    continue;
                }
                int j = i;
                while (j + 1 < points.size() && points.get(j).speed == 0) {
                    j++;
                }
                BLocation stop = points.get(i);
                int length = points.get(j).trackerTime - stop.trackerTime;
                if (length > 0 && length >= shortest) {
                    BZone zone = zoneAt(zones, stop);
                    stop.place = Geo.place(geoLinks, stop.longitude, stop.latitude);
                    rows.add(new BReport03(stop.trackerTime, points.get(j).trackerTime, length, zone != null ? zone.id : 0, stop));
                }
                i = j;
            }
        }
        return rows.toArray(new BReport03[0]);
    }

    // --------------------------------------------------------------------------------------------
    // 04: stays in zones
    // --------------------------------------------------------------------------------------------

    /**
     * {from, to, Integer device or int[] devices (null: all), Integer zone or int[] zones,
     * coordinates, radius, flag, shortest stay (s), ...}: each stay of a device in a zone, with
     * the movement during it.
     */
    private BReport04[] report04(BRole account, Object[] args) {
        int from = intArg(args, 0);
        int to = intArg(args, 1);
        Object zoneFilter = args.length > 3 ? args[3] : null;
        // without a zone argument at all (report 24 asks so): the stays in every zone
        List<BZone> zones = (args.length <= 3) ? zones(null) : (zoneFilter == null) ? new ArrayList<>() : zones(ints(zoneFilter));
        int shortest = intArg(args, 7);
        List<BReport04> rows = new ArrayList<>();
        for (int deviceId : devices(account, args.length > 2 ? args[2] : null)) {
            List<BLocation> points = store.tracks.between(deviceId, from, to);
            for (BZone zone : zones) {
                for (int[] stay : stays(zone, points)) {
                    List<BLocation> inside = points.subList(stay[0], stay[1] + 1);
                    int start = inside.get(0).trackerTime;
                    int end = inside.get(inside.size() - 1).trackerTime;
                    if (end - start < shortest) {
                        continue;
                    }
                    Movement m = movement(inside);
                    rows.add(new BReport04(deviceId, start, end, end - start, zone.id, m.s, m.moveTime, 0, m.stopTime,
                            m.moveTime, m.speedAvg(), m.speedMax));
                }
            }
        }
        return rows.toArray(new BReport04[0]);
    }

    /**
     * The stays in a zone as {index of the first point inside, index of the last point of the
     * stay}: the stay ends at the first point outside, or at the last point of the period.
     */
    static List<int[]> stays(BZone zone, List<BLocation> points) {
        List<int[]> stays = new ArrayList<>();
        int first = -1;
        for (int i = 0; i < points.size(); i++) {
            boolean in = inside(zone, points.get(i));
            if (in && first < 0) {
                first = i;
            } else if (!in && first >= 0) {
                stays.add(new int[]{first, i});
                first = -1;
            }
        }
        if (first >= 0) {
            stays.add(new int[]{first, points.size() - 1});
        }
        return stays;
    }

    // --------------------------------------------------------------------------------------------
    // 05: events
    // --------------------------------------------------------------------------------------------

    /**
     * {from, to, Integer device or int[] devices, settings...}: the zone events of the devices,
     * worked out from their points and the zones of the profiles linked to them with entering or
     * leaving events on (state 1: entered, 0: left).
     */
    private BReport05[] report05(BRole account, Object[] args) {
        int from = intArg(args, 0);
        int to = intArg(args, 1);
        List<BReport05> rows = new ArrayList<>();
        int eventId = 0;
        for (int deviceId : devices(account, args.length > 2 ? args[2] : null)) {
            List<BLocation> points = store.tracks.between(deviceId, from, to);
            for (Object link : store.list(Kind.byName("BZonesProfileDeviceLink"), l -> Fields.getInt(l, "deviceId") == deviceId)) {
                boolean enterOn = Boolean.TRUE.equals(Fields.get(link, "enterOn"));
                boolean exitOn = Boolean.TRUE.equals(Fields.get(link, "exitOn"));
                boolean enterAlarm = Boolean.TRUE.equals(Fields.get(link, "enterAlarm"));
                boolean exitAlarm = Boolean.TRUE.equals(Fields.get(link, "exitAlarm"));
                int profileId = Fields.getInt(link, "zonesProfileId");
                for (Object row : store.list(Kind.byName("BZone"), z -> Fields.getInt(z, "zonesProfileId") == profileId)) {
                    BZone zone = (BZone) row;
                    for (int i = 1; i < points.size(); i++) {
                        boolean was = inside(zone, points.get(i - 1));
                        boolean is = inside(zone, points.get(i));
                        if (was == is || (is && !enterOn) || (!is && !exitOn)) {
                            continue;
                        }
                        BLocation point = points.get(i);
                        BEventZone event = new BEventZone(deviceId, point.trackerTime, point.serverTime, ++eventId, zone.id,
                                (byte) (is ? 1 : 0), is ? enterAlarm : exitAlarm);
                        rows.add(new BReport05(event, point));
                    }
                }
            }
        }
        rows.sort((a, b) -> Integer.compare(a.location.trackerTime, b.location.trackerTime));
        return rows.toArray(new BReport05[0]);
    }

    // --------------------------------------------------------------------------------------------
    // 12: summary per day
    // --------------------------------------------------------------------------------------------

    /**
     * {from, to, Integer device}: the summary of each day (local midnight to midnight) of the
     * period that has points.
     */
    private BReport12[] report12(BRole account, Object[] args) {
        int from = intArg(args, 0);
        int to = intArg(args, 1);
        List<BReport12> rows = new ArrayList<>();
        for (int deviceId : devices(account, args.length > 2 ? args[2] : null)) {
            int dayStart = dayStart(from);
            while (dayStart <= to) {
                int dayEnd = dayStart(dayStart + 36 * 3600);
                List<BLocation> points = store.tracks.between(deviceId, Math.max(from, dayStart), Math.min(to, dayEnd - 1));
                if (!points.isEmpty()) {
                    Movement m = movement(points);
                    rows.add(new BReport12(deviceId, dayStart, m.s, m.time, m.moveTime, m.moveTimeStart, m.moveTimeEnd, 0, 0, 0,
                            m.stopTime, m.moveTime, m.speedAvg(), m.speedMax));
                }
                dayStart = dayEnd;
            }
        }
        return rows.toArray(new BReport12[0]);
    }

    static int dayStart(int time) {
        LocalDate day = Instant.ofEpochMilli(Times.decode(time)).atZone(ZoneId.systemDefault()).toLocalDate();
        return Times.encode(day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
    }

    // --------------------------------------------------------------------------------------------
    // 13: places of the track
    // --------------------------------------------------------------------------------------------

    /**
     * {from, to, Integer device}: the track cut into the places it passes (the name of the zone a
     * point lies in, null outside zones), with the movement in each and the move time so far.
     */
    private BReport13[] report13(BRole account, Object[] args) {
        int from = intArg(args, 0);
        int to = intArg(args, 1);
        List<BZone> zones = zones(null);
        List<BReport13> rows = new ArrayList<>();
        for (int deviceId : devices(account, args.length > 2 ? args[2] : null)) {
            List<BLocation> points = store.tracks.between(deviceId, from, to);
            int moveTime = 0;
            int first = 0;
            for (int i = 1; i <= points.size(); i++) {
                if (i < points.size() && zoneAt(zones, points.get(i)) == zoneAt(zones, points.get(first))) {
                    continue;
                }
                // the place lasts until the next place starts
                List<BLocation> run = points.subList(first, Math.min(i + 1, points.size()));
                Movement m = movement(run);
                moveTime += m.moveTime;
                BZone zone = zoneAt(zones, points.get(first));
                rows.add(new BReport13(zone != null ? zone.name : null, run.get(0).trackerTime,
                        run.get(run.size() - 1).trackerTime, m.moveTime, m.stopTime, m.speedAvg(), m.speedMax, moveTime, m.s));
                first = i;
            }
        }
        return rows.toArray(new BReport13[0]);
    }

    // --------------------------------------------------------------------------------------------
    // 15 and 16: counters
    // --------------------------------------------------------------------------------------------

    /**
     * {from, to}: the visits to the counters' zones of the account's zone profiles, by profile
     * (BReport15_0), counter (15_1), zone (15_2) and device (15_3). A visit is done when the
     * device left the zone within the period.
     */
    private Object[] report15(BRole account, Object[] args) {
        int from = intArg(args, 0);
        int to = intArg(args, 1);
        Set<Integer> profiles = profilesOf(account);
        Set<Integer> visible = new HashSet<>(devices(account, null));
        Map<Integer, int[]> byProfile = new LinkedHashMap<>();
        List<Object> counterRows = new ArrayList<>();
        List<Object> zoneRows = new ArrayList<>();
        List<Object> deviceRows = new ArrayList<>();
        for (Object row : store.list(Kind.byName("BCounter"))) {
            BCounter counter = (BCounter) row;
            if (!profiles.contains(counter.zonesProfileId)) {
                continue;
            }
            List<Integer> devices = counterDevices(counter);
            devices.retainAll(visible);
            int[] counterSum = new int[4];
            for (Object link : store.list(Kind.byName("BCounterZoneLink"), l -> Fields.getInt(l, "counterId") == counter.id)) {
                BZone zone = (BZone) store.get(Kind.byName("BZone"), Fields.getInt(link, "zoneId"));
                if (zone == null) {
                    continue;
                }
                int plan = Fields.getInt(link, "planCount");
                int[] zoneSum = new int[3];
                for (int deviceId : devices) {
                    List<BLocation> points = store.tracks.between(deviceId, from, to);
                    int[] visits = visits(zone, points);
                    if (visits[0] > 0) {
                        deviceRows.add(new BReport15_3(deviceId, deviceGroupOf(deviceId), zone.id, counter.zonesProfileId, counter.id,
                                visits[0], visits[2], visits[2] / visits[0]));
                    }
                    for (int k = 0; k < 3; k++) {
                        zoneSum[k] += visits[k];
                    }
                }
                zoneRows.add(new BReport15_2(zone.id, counter.zonesProfileId, counter.id, plan, zoneSum[0], zoneSum[2],
                        zoneSum[0] > 0 ? zoneSum[2] / zoneSum[0] : 0));
                counterSum[0] += plan;
                counterSum[1] += zoneSum[0];
                counterSum[2] += zoneSum[1];
                counterSum[3] += zoneSum[2];
            }
            counterRows.add(new BReport15_1(counter.zonesProfileId, counter.id, counterSum[0], counterSum[1], counterSum[2], counterSum[3],
                    counterSum[1] > 0 ? counterSum[3] / counterSum[1] : 0));
            int[] profileSum = byProfile.computeIfAbsent(counter.zonesProfileId, id -> new int[4]);
            for (int k = 0; k < 4; k++) {
                profileSum[k] += counterSum[k];
            }
        }
        List<Object> rows = new ArrayList<>();
        for (Map.Entry<Integer, int[]> entry : byProfile.entrySet()) {
            int[] sum = entry.getValue();
            rows.add(new BReport15_0(entry.getKey(), sum[0], sum[1], sum[2], sum[3], sum[1] > 0 ? sum[3] / sum[1] : 0));
        }
        rows.addAll(counterRows);
        rows.addAll(zoneRows);
        rows.addAll(deviceRows);
        return rows.toArray();
    }

    /**
     * {visits, visits that ended in the period, seconds inside} of a zone.
     */
    private static int[] visits(BZone zone, List<BLocation> points) {
        int[] visits = new int[3];
        for (int[] stay : stays(zone, points)) {
            visits[0]++;
            if (!inside(zone, points.get(stay[1]))) {
                visits[1]++;
            }
            visits[2] += points.get(stay[1]).trackerTime - points.get(stay[0]).trackerTime;
        }
        return visits;
    }

    /**
     * {from, to, counter id, device id}: the device's visits to the counter's zones, in time order.
     */
    private BReport16[] report16(Object[] args) {
        int from = intArg(args, 0);
        int to = intArg(args, 1);
        int counterId = intArg(args, 2);
        int deviceId = intArg(args, 3);
        List<BLocation> points = store.tracks.between(deviceId, from, to);
        List<BReport16> rows = new ArrayList<>();
        for (Object link : store.list(Kind.byName("BCounterZoneLink"), l -> Fields.getInt(l, "counterId") == counterId)) {
            BZone zone = (BZone) store.get(Kind.byName("BZone"), Fields.getInt(link, "zoneId"));
            if (zone == null) {
                continue;
            }
            for (int[] stay : stays(zone, points)) {
                int start = points.get(stay[0]).trackerTime;
                int end = points.get(stay[1]).trackerTime;
                rows.add(new BReport16(start, zone.name, zone.id, end, zone.name, zone.id, end - start));
            }
        }
        rows.sort((a, b) -> Integer.compare(a.startTime, b.startTime));
        return rows.toArray(new BReport16[0]);
    }

    /**
     * Devices of a counter: those of its BCounterDeviceLinks, else all linked to its profile.
     */
    private List<Integer> counterDevices(BCounter counter) {
        List<Object> profileLinks = store.list(Kind.byName("BZonesProfileDeviceLink"),
                l -> Fields.getInt(l, "zonesProfileId") == counter.zonesProfileId);
        Set<Integer> chosen = new HashSet<>();
        for (Object link : store.list(Kind.byName("BCounterDeviceLink"), l -> Fields.getInt(l, "counterId") == counter.id)) {
            chosen.add(Fields.getInt(link, "zonesProfileDeviceLinkId"));
        }
        List<Integer> devices = new ArrayList<>();
        for (Object link : profileLinks) {
            if (chosen.isEmpty() || chosen.contains(Fields.getInt(link, "id"))) {
                devices.add(Fields.getInt(link, "deviceId"));
            }
        }
        return devices;
    }

    int deviceGroupOf(int deviceId) {
        for (Object link : store.list(Kind.byName("BDeviceGroupLink"))) {
            if (Fields.getInt(link, "deviceId") == deviceId) {
                return Fields.getInt(link, "deviceGroupId");
            }
        }
        return 0;
    }

    /**
     * Zone profiles of an account: its own and those linked to it.
     */
    private Set<Integer> profilesOf(BRole account) {
        Set<Integer> profiles = new HashSet<>();
        for (Object profile : store.list(Kind.byName("BZonesProfile"))) {
            if (Fields.getInt(profile, "userId") == account.id) {
                profiles.add(Fields.getInt(profile, "id"));
            }
        }
        for (Object link : store.list(Kind.byName("BUserZoneProfileLink"))) {
            if (Fields.getInt(link, "userId") == account.id) {
                profiles.add(Fields.getInt(link, "zoneProfileId"));
            }
        }
        return profiles;
    }

    // --------------------------------------------------------------------------------------------
    // 31: speeding
    // --------------------------------------------------------------------------------------------

    /**
     * {from, to, Integer device or int[] devices, speed limit (km/h), shortest time (s)}: each run
     * of points above the limit that lasted at least that long, from its first point to the first
     * point at or below the limit (or the last point), with its distance (m) and top speed.
     */
    private BReport31[] report31(BRole account, Object[] args) {
        int from = intArg(args, 0);
        int to = intArg(args, 1);
        int limit = intArg(args, 3);
        int shortest = intArg(args, 4);
        List<BReport31> rows = new ArrayList<>();
        List<Object> geoLinks = store.list(Kind.byName("BMapGeoLink"));
        for (int deviceId : devices(account, args.length > 2 ? args[2] : null)) {
            List<BLocation> points = store.tracks.between(deviceId, from, to);
            for (int i = 0; i < points.size(); i++) {
                if (points.get(i).speed <= limit) {
                    continue;
                }
                int j = i;
                while (j + 1 < points.size() && points.get(j).speed > limit) {
                    j++;
                }
                BLocation start = points.get(i);
                BLocation end = points.get(j);
                int time = end.trackerTime - start.trackerTime;
                if (time > 0 && time >= shortest) {
                    Movement m = movement(points.subList(i, j + 1));
                    start.place = Geo.place(geoLinks, start.longitude, start.latitude);
                    end.place = Geo.place(geoLinks, end.longitude, end.latitude);
                    rows.add(new BReport31(deviceId, start.trackerTime, end.trackerTime, time, m.s, m.speedMax, start, end));
                }
                i = j;
            }
        }
        return rows.toArray(new BReport31[0]);
    }

    // --------------------------------------------------------------------------------------------
    // Helpers
    // --------------------------------------------------------------------------------------------

    /**
     * The asked devices: an Integer, an int[] or Integer[] of ids; none: all the account sees.
     */
    List<Integer> devices(BRole account, Object asked) {
        int[] ids = ints(asked);
        if (ids.length > 0) {
            return new ArrayList<>(Arrays.stream(ids).boxed().toList());
        }
        List<Integer> devices = new ArrayList<>();
        for (Object device : commands.visibleDevices(account, null)) {
            devices.add(((BDevice) device).id);
        }
        return devices;
    }

    static int[] ints(Object value) {
        if (value instanceof Number) {
            return new int[]{((Number) value).intValue()};
        } else if (value instanceof int[]) {
            return (int[]) value;
        } else if (value instanceof Object[]) {
            return Arrays.stream((Object[]) value).filter(v -> v instanceof Number).mapToInt(v -> ((Number) v).intValue()).toArray();
        }
        return new int[0];
    }

    /**
     * The stored zones with these ids, or all of them for null.
     */
    private List<BZone> zones(int[] ids) {
        List<BZone> zones = new ArrayList<>();
        if (ids == null) {
            for (Object zone : store.list(Kind.byName("BZone"))) {
                zones.add((BZone) zone);
            }
        } else {
            for (int id : ids) {
                Object zone = store.get(Kind.byName("BZone"), id);
                if (zone != null) {
                    zones.add((BZone) zone);
                }
            }
        }
        return zones;
    }

    private static BZone zoneAt(List<BZone> zones, BLocation point) {
        for (BZone zone : zones) {
            if (inside(zone, point)) {
                return zone;
            }
        }
        return null;
    }

    static boolean inside(BZone zone, BLocation point) {
        return inside(zone, point.longitude, point.latitude);
    }

    /**
     * Whether a point (millionths of a degree) lies in a zone: within the radius of a circle's
     * centre, or inside one of its rings.
     */
    static boolean inside(BZone zone, int lon, int lat) {
        if (zone.longitude == null || zone.latitude == null) {
            return false;
        }
        if (zone.radius > 0 && zone.longitude.length > 0 && zone.longitude[0].length > 0) {
            return Geo.distance(lon / 1e6, lat / 1e6, zone.longitude[0][0] / 1e6, zone.latitude[0][0] / 1e6) <= zone.radius;
        }
        for (int ring = 0; ring < zone.longitude.length && ring < zone.latitude.length; ring++) {
            if (Geo.inside(lon, lat, zone.longitude[ring], zone.latitude[ring])) {
                return true;
            }
        }
        return false;
    }

    static int intArg(Object[] args, int index) {
        return (index < args.length && args[index] instanceof Number) ? ((Number) args[index]).intValue() : 0;
    }
}
