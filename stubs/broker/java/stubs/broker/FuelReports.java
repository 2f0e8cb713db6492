package stubs.broker;

import gts.broker.catalogs.BCatalogFuelLog;
import gts.broker.catalogs.BCatalogFuelStation;
import gts.broker.catalogs.BCatalogFuelTerminal;
import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceFuelSetting;
import gts.broker.devices.BDeviceSensor;
import gts.broker.location.BLocation;
import gts.broker.reports.BReport26_0;
import gts.broker.reports.BReport26_1;
import gts.broker.reports.BReport26_4;
import gts.broker.reports.BReport26_5;
import gts.broker.reports.BReport26_6;
import gts.broker.reports.BReport26_7;
import gts.broker.reports.BReport27;
import gts.broker.users.BRole;
import gts.broker.zones.BZone;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The fuel station reports (26: fuel given out per station, vehicle and terminal, in total and
 * per day, one value per fuel type; 27: each fuelling), worked out from the catalogs' fuel
 * stations, their terminals and their fuel logs.
 *
 * <p>A fuel log entry of type 0 (string 1107: fuelling) is fuel given out, one of type 1 (drain)
 * fuel taken into the station; the station's balance of a fuel type is what it took in less what
 * it gave out of that type so far. A fuelling went through the station's first terminal (by id)
 * into the device seen nearest to the station (within {@link #STATION_RADIUS}) within
 * {@link #MATCH_TIME} of it.
 * No driver is linked to a device in the store, so the driver views (26_2, 26_3) stay empty and
 * the rows carry no driver.
 */
final class FuelReports {

    /** Greatest distance of a fuelled device from the station, m. */
    static final double STATION_RADIUS = 300;
    /** Greatest time between a fuelling and the device's point at the station, s. */
    static final int MATCH_TIME = 30 * 60;

    private final Store store;
    private final Reports reports;

    FuelReports(Store store, Reports reports) {
        this.store = store;
        this.reports = reports;
    }

    /** One fuelling with what it is matched to. */
    private static final class Fuelling {
        BCatalogFuelLog log;
        BCatalogFuelStation station;
        BCatalogFuelTerminal terminal;
        BLocation point;
        double balance;
    }

    /**
     * The fuellings of the stations (none: all) in the period, in time order.
     */
    private List<Fuelling> fuellings(BRole account, int[] stationIds, int from, int to) {
        List<Object> logs = store.list(Kind.byName("BCatalogFuelLog"));
        logs.sort((a, b) -> Integer.compare(((BCatalogFuelLog) a).valueTime, ((BCatalogFuelLog) b).valueTime));
        List<Integer> devices = reports.devices(account, null);
        Map<String, Double> balances = new LinkedHashMap<>();
        List<Fuelling> fuellings = new ArrayList<>();
        for (Object row : logs) {
            BCatalogFuelLog log = (BCatalogFuelLog) row;
            double balance = balances.merge(log.catalogFuelStationId + "/" + log.numberFuelType, log.type == 0 ? -log.value : log.value, Double::sum);
            if (log.type != 0 || log.valueTime < from || log.valueTime > to
                    || (stationIds.length > 0 && Arrays.stream(stationIds).noneMatch(id -> id == log.catalogFuelStationId))) {
                continue;
            }
            Fuelling fuelling = new Fuelling();
            fuelling.log = log;
            fuelling.balance = balance;
            fuelling.station = (BCatalogFuelStation) store.get(Kind.byName("BCatalogFuelStation"), log.catalogFuelStationId);
            for (Object terminal : store.list(Kind.byName("BCatalogFuelTerminal"), t -> Fields.getInt(t, "catalogFuelStationId") == log.catalogFuelStationId)) {
                if (fuelling.terminal == null || ((BCatalogFuelTerminal) terminal).id < fuelling.terminal.id) {
                    fuelling.terminal = (BCatalogFuelTerminal) terminal;
                }
            }
            if (fuelling.station != null) {
                fuelling.point = deviceAt(devices, fuelling.station, log.valueTime);
            }
            fuellings.add(fuelling);
        }
        return fuellings;
    }

    /**
     * The point of a device nearest to the station within the radius and the matching time, the
     * nearest in time first; null when no device was there.
     */
    private BLocation deviceAt(List<Integer> devices, BCatalogFuelStation station, int time) {
        BLocation found = null;
        for (int deviceId : devices) {
            for (BLocation point : store.tracks.between(deviceId, time - MATCH_TIME, time + MATCH_TIME)) {
                if (Geo.distance(point.longitude / 1e6, point.latitude / 1e6, station.longitude, station.latitude) <= STATION_RADIUS
                        && (found == null || Math.abs(point.trackerTime - time) < Math.abs(found.trackerTime - time))) {
                    found = point;
                }
            }
        }
        return found;
    }

    /**
     * Fuel type numbers in the order of the program's value columns (by number).
     */
    private int[] fuelTypes() {
        return store.list(Kind.byName("BCatalogFuelType")).stream().mapToInt(t -> Fields.getInt(t, "number")).sorted().distinct().toArray();
    }

    // --------------------------------------------------------------------------------------------
    // 26: fuel given out
    // --------------------------------------------------------------------------------------------

    /**
     * {from, to, int[] fuel stations}: the litres given out per fuel type, by station (26_0, per
     * day 26_1), device (26_4, 26_5) and terminal (26_6, 26_7).
     */
    Object[] report26(BRole account, Object[] args) {
        int[] types = fuelTypes();
        Map<String, double[]> sums = new LinkedHashMap<>();
        for (Fuelling fuelling : fuellings(account, Reports.ints(args.length > 2 ? args[2] : null), Reports.intArg(args, 0), Reports.intArg(args, 1))) {
            int column = Arrays.binarySearch(types, fuelling.log.numberFuelType);
            if (column < 0) {
                continue;
            }
            int day = Reports.dayStart(fuelling.log.valueTime);
            List<String> keys = new ArrayList<>();
            keys.add("0|" + fuelling.log.catalogFuelStationId + "|0");
            keys.add("1|" + fuelling.log.catalogFuelStationId + "|" + day);
            if (fuelling.point != null) {
                keys.add("4|" + fuelling.point.deviceId + "|0");
                keys.add("5|" + fuelling.point.deviceId + "|" + day);
            }
            if (fuelling.terminal != null) {
                keys.add("6|" + fuelling.terminal.id + "|0");
                keys.add("7|" + fuelling.terminal.id + "|" + day);
            }
            for (String key : keys) {
                sums.computeIfAbsent(key, k -> new double[types.length])[column] += fuelling.log.value;
            }
        }
        List<Object> rows = new ArrayList<>();
        for (Map.Entry<String, double[]> sum : sums.entrySet()) {
            String[] key = sum.getKey().split("\\|");
            int id = Integer.parseInt(key[1]);
            int day = Integer.parseInt(key[2]);
            double[] values = sum.getValue();
            switch (key[0]) {
                case "0":
                    rows.add(new BReport26_0(id, values));
                    break;
                case "1":
                    rows.add(new BReport26_1(id, values, day));
                    break;
                case "4":
                    rows.add(new BReport26_4(id, values));
                    break;
                case "5":
                    rows.add(new BReport26_5(id, values, day));
                    break;
                case "6":
                    rows.add(new BReport26_6(id, values));
                    break;
                default:
                    rows.add(new BReport26_7(id, values, day));
                    break;
            }
        }
        return rows.toArray();
    }

    // --------------------------------------------------------------------------------------------
    // 27: fuellings
    // --------------------------------------------------------------------------------------------

    /**
     * {from, to, int[] fuel stations}: each fuelling with the station's balance of its fuel type
     * after it, the device fuelled, the zone it stood in and the refuelling its own fuel sensors
     * measured then (report 06's rule, 0 without them).
     */
    BReport27[] report27(BRole account, Object[] args) {
        List<BZone> zones = new ArrayList<>();
        for (Object zone : store.list(Kind.byName("BZone"))) {
            zones.add((BZone) zone);
        }
        List<BReport27> rows = new ArrayList<>();
        int number = 0;
        for (Fuelling fuelling : fuellings(account, Reports.ints(args.length > 2 ? args[2] : null), Reports.intArg(args, 0), Reports.intArg(args, 1))) {
            BLocation point = fuelling.point;
            BDevice device = (point != null) ? (BDevice) store.get(Kind.byName("BDevice"), point.deviceId) : null;
            int zoneId = 0;
            if (point != null) {
                for (BZone zone : zones) {
                    if (Reports.inside(zone, point)) {
                        zoneId = zone.id;
                        break;
                    }
                }
            }
            rows.add(new BReport27(++number, fuelling.log.valueTime, fuelling.log.valueTime,
                    fuelling.terminal != null ? fuelling.terminal.serialNumber : null, fuelling.log.numberFuelType, 0, 0, 0,
                    fuelling.log.value, fuelling.balance, point != null ? measured(point.deviceId, fuelling.log.valueTime) : 0,
                    null, null, null, device != null ? device.name : null, point, zoneId, fuelling.log.catalogFuelStationId));
        }
        return rows.toArray(new BReport27[0]);
    }

    /**
     * Litres the device's level tanks gained from the last point before to the first point after
     * a time within the matching time (rises of at least {@link SensorReports#EVENT_LITRES}).
     */
    private double measured(int deviceId, int time) {
        BDeviceFuelSetting setting = null;
        for (Object row : store.list(Kind.byName("BDeviceFuelSetting"), s -> Fields.getInt(s, "deviceId") == deviceId)) {
            setting = (BDeviceFuelSetting) row;
        }
        if (setting == null) {
            return 0;
        }
        List<BLocation> points = store.tracks.between(deviceId, time - MATCH_TIME, time + MATCH_TIME);
        double litres = 0;
        for (int tank = 0; tank < 8; tank++) {
            if (!Boolean.TRUE.equals(Fields.get(setting, "tank" + tank + "On"))
                    || ((Number) Fields.get(setting, "tank" + tank + "Type")).byteValue() != 0) {
                continue;
            }
            BDeviceSensor sensor = null;
            for (Object row : store.list(Kind.byName("BDeviceSensor"), s -> Fields.getInt(s, "deviceId") == deviceId)) {
                if (("fuel" + (tank + 1)).equals(((BDeviceSensor) row).internalName)) {
                    sensor = (BDeviceSensor) row;
                }
            }
            if (sensor == null) {
                continue;
            }
            Double previous = null;
            for (BLocation point : points) {
                Double value = SensorReports.value(point, sensor.internalNumber);
                if (value == null) {
                    continue;
                }
                double now = SensorReports.litres(setting, tank, value);
                if (previous != null && now - previous >= SensorReports.EVENT_LITRES) {
                    litres += now - previous;
                }
                previous = now;
            }
        }
        return litres;
    }
}
