package stubs.broker;

import gts.broker.devices.BDeviceFuelSetting;
import gts.broker.devices.BDeviceFuelTanksValues;
import gts.broker.devices.BDeviceSensor;
import gts.broker.location.BLocation;
import gts.broker.reports.BReport06;
import gts.broker.reports.BReport17;
import gts.broker.reports.BReport18;
import gts.broker.reports.BReport19;

import java.util.ArrayList;
import java.util.List;

/**
 * The reports on the sensor values the track points carry (BLocation.sensorsValues, "{v1,v2,...}"
 * by internal number): fuel (06) and the sensors' summaries, points and intervals (17, 18, 19).
 *
 * <p>Tank N (from 0) of a fuel setting is measured by the device's sensor named "fuel" + (N + 1).
 * A tank of type 0 is a level sensor: its calibration table (rows of sensor value, volume) gives
 * the volume by linear interpolation, times the tank's factor the litres. A rise of at least
 * {@link #EVENT_LITRES} from one point to the next is a refuelling; a fall of that much after a
 * point where the device stood is a draining. Tanks of other types count the fuel used: their
 * litres are the sensor value times the factor.
 */
final class SensorReports {

    /** Least change of the level between two points that is an event, litres. */
    static final double EVENT_LITRES = 10;

    private final Store store;

    SensorReports(Store store) {
        this.store = store;
    }

    /**
     * The value of the sensor with that internal number at a point, or null.
     */
    static Double value(BLocation point, int internalNumber) {
        String text = point.sensorsValues;
        if (text == null || text.length() < 2 || internalNumber < 1) {
            return null;
        }
        String[] values = text.substring(1, text.length() - 1).split(",");
        if (internalNumber > values.length) {
            return null;
        }
        try {
            return Double.valueOf(values[internalNumber - 1].trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private List<BDeviceSensor> sensors(int deviceId) {
        List<BDeviceSensor> sensors = new ArrayList<>();
        for (Object row : store.list(Kind.byName("BDeviceSensor"), s -> Fields.getInt(s, "deviceId") == deviceId)) {
            sensors.add((BDeviceSensor) row);
        }
        sensors.sort((a, b) -> Integer.compare(a.internalNumber, b.internalNumber));
        return sensors;
    }

    private BDeviceSensor sensor(int deviceId, String internalName) {
        for (BDeviceSensor sensor : sensors(deviceId)) {
            if (internalName.equals(sensor.internalName)) {
                return sensor;
            }
        }
        return null;
    }

    // --------------------------------------------------------------------------------------------
    // 06: fuel
    // --------------------------------------------------------------------------------------------

    /**
     * {from, to, Integer device}: one row per track point with a fuel sensor value, the fields of
     * each tank that is on as BReport06 documents them.
     */
    BReport06[] report06(Object[] args) {
        int from = Reports.intArg(args, 0);
        int to = Reports.intArg(args, 1);
        int deviceId = Reports.intArg(args, 2);
        List<BReport06> rows = new ArrayList<>();
        BDeviceFuelSetting setting = null;
        for (Object row : store.list(Kind.byName("BDeviceFuelSetting"), s -> Fields.getInt(s, "deviceId") == deviceId)) {
            setting = (BDeviceFuelSetting) row;
        }
        if (setting == null) {
            return new BReport06[0];
        }
        List<BLocation> points = store.tracks.between(deviceId, from, to);
        String[][] tanks = new String[8][];
        for (int tank = 0; tank < 8; tank++) {
            if (Boolean.TRUE.equals(Fields.get(setting, "tank" + tank + "On"))) {
                tanks[tank] = tankValues(deviceId, setting, tank, points);
            }
        }
        for (int i = 0; i < points.size(); i++) {
            String[] values = new String[8];
            boolean any = false;
            for (int tank = 0; tank < 8; tank++) {
                values[tank] = (tanks[tank] != null) ? tanks[tank][i] : null;
                any |= values[tank] != null;
            }
            if (any) {
                BLocation point = points.get(i);
                rows.add(new BReport06(point.trackerTime, point.speed > 0, values[0], values[1], values[2], values[3],
                        values[4], values[5], values[6], values[7], null));
            }
        }
        return rows.toArray(new BReport06[0]);
    }

    /**
     * The fields of a tank at each point ("value|volume|litres|event[|event litres]"), null
     * where the point has no value.
     */
    private String[] tankValues(int deviceId, BDeviceFuelSetting setting, int tank, List<BLocation> points) {
        String[] values = new String[points.size()];
        BDeviceSensor sensor = sensor(deviceId, "fuel" + (tank + 1));
        if (sensor == null) {
            return values;
        }
        boolean level = ((Number) Fields.get(setting, "tank" + tank + "Type")).byteValue() == 0;
        int[][] table = (int[][]) Fields.get(setting, "tank" + tank + "Tarirovka");
        double factor = ((Number) Fields.get(setting, "tank" + tank + "Factor")).doubleValue();
        if (factor == 0) {
            factor = 1;
        }
        Double previous = null;
        boolean previousStood = false;
        for (int i = 0; i < points.size(); i++) {
            Double value = value(points.get(i), sensor.internalNumber);
            if (value == null) {
                continue;
            }
            double volume = level ? calibrate(table, value) : value;
            double litres = volume * factor;
            String text = format(value) + "|" + format(volume) + "|" + format(litres);
            if (level && previous != null && litres - previous >= EVENT_LITRES) {
                text += "|1|" + format(litres - previous);
            } else if (level && previous != null && previousStood && previous - litres >= EVENT_LITRES) {
                text += "|2|" + format(previous - litres);
            } else {
                text += "|0";
            }
            values[i] = text;
            previous = litres;
            previousStood = points.get(i).speed == 0;
        }
        return values;
    }

    // --------------------------------------------------------------------------------------------
    // Current tank values
    // --------------------------------------------------------------------------------------------

    /**
     * The litres in each tank (8, by tank number; 0 for a tank that is off or has no reading) of
     * the devices with a fuel setting, from the latest reading of each tank's sensor up to now.
     */
    BDeviceFuelTanksValues[] tanksValues(List<Integer> devices) {
        List<BDeviceFuelTanksValues> values = new ArrayList<>();
        for (int deviceId : devices) {
            BDeviceFuelSetting setting = null;
            for (Object row : store.list(Kind.byName("BDeviceFuelSetting"), s -> Fields.getInt(s, "deviceId") == deviceId)) {
                setting = (BDeviceFuelSetting) row;
            }
            if (setting == null) {
                continue;
            }
            List<BLocation> points = store.tracks.between(deviceId, Integer.MIN_VALUE, Times.now());
            double[] litres = new double[8];
            for (int tank = 0; tank < 8; tank++) {
                BDeviceSensor sensor = sensor(deviceId, "fuel" + (tank + 1));
                if (sensor == null || !Boolean.TRUE.equals(Fields.get(setting, "tank" + tank + "On"))) {
                    continue;
                }
                for (int i = points.size() - 1; i >= 0; i--) {
                    Double value = value(points.get(i), sensor.internalNumber);
                    if (value != null) {
                        litres[tank] = litres(setting, tank, value);
                        break;
                    }
                }
            }
            values.add(new BDeviceFuelTanksValues(deviceId, litres));
        }
        return values.toArray(new BDeviceFuelTanksValues[0]);
    }

    /**
     * Litres of a tank at a sensor value: the calibrated volume (a level tank) or the value, times
     * the tank's factor.
     */
    static double litres(BDeviceFuelSetting setting, int tank, double value) {
        boolean level = ((Number) Fields.get(setting, "tank" + tank + "Type")).byteValue() == 0;
        double factor = ((Number) Fields.get(setting, "tank" + tank + "Factor")).doubleValue();
        return (level ? calibrate((int[][]) Fields.get(setting, "tank" + tank + "Tarirovka"), value) : value) * (factor == 0 ? 1 : factor);
    }

    /**
     * Volume of a sensor value by a calibration table (rows {value, volume}, linear between rows,
     * the end rows' slope beyond them); without a table the value itself.
     */
    static double calibrate(int[][] table, double value) {
        if (table == null || table.length == 0) {
            return value;
        }
        if (table.length == 1) {
            return table[0][1];
        }
        int i = 1;
        while (i < table.length - 1 && value > table[i][0]) {
            i++;
        }
        int[] a = table[i - 1];
        int[] b = table[i];
        return (b[0] == a[0]) ? a[1] : a[1] + (value - a[0]) * (b[1] - a[1]) / (double) (b[0] - a[0]);
    }

    private static String format(double value) {
        return String.valueOf(Math.round(value * 100) / 100.0);
    }

    // --------------------------------------------------------------------------------------------
    // 17, 18, 19: sensors
    // --------------------------------------------------------------------------------------------

    /**
     * Whether a sensor is on at a value: a switch when not 0, a measuring sensor when the value
     * lies within its interval (any value when the interval is empty).
     */
    private static boolean on(BDeviceSensor sensor, double value) {
        if (sensor.isBool) {
            return value != 0;
        }
        return sensor.intervalHigh <= sensor.intervalLow || (value >= sensor.intervalLow && value <= sensor.intervalHigh);
    }

    /**
     * {from, to, Integer device}: per sensor of the device, the least, greatest and average value
     * over the points and the time it was on and off (each point's state lasts until the next).
     */
    BReport17[] report17(Object[] args) {
        int deviceId = Reports.intArg(args, 2);
        List<BLocation> points = store.tracks.between(deviceId, Reports.intArg(args, 0), Reports.intArg(args, 1));
        List<BReport17> rows = new ArrayList<>();
        for (BDeviceSensor sensor : sensors(deviceId)) {
            double min = Double.MAX_VALUE;
            double max = -Double.MAX_VALUE;
            double sum = 0;
            int count = 0;
            int timeOn = 0;
            int timeOff = 0;
            for (int i = 0; i < points.size(); i++) {
                Double value = value(points.get(i), sensor.internalNumber);
                if (value == null) {
                    continue;
                }
                min = Math.min(min, value);
                max = Math.max(max, value);
                sum += value;
                count++;
                if (i + 1 < points.size()) {
                    int dt = points.get(i + 1).trackerTime - points.get(i).trackerTime;
                    if (on(sensor, value)) {
                        timeOn += dt;
                    } else {
                        timeOff += dt;
                    }
                }
            }
            if (count > 0) {
                rows.add(new BReport17(sensor.id, min, max, sum / count, timeOn, timeOff));
            }
        }
        return rows.toArray(new BReport17[0]);
    }

    /**
     * {from, to, Integer device}: each point with the distance (m) and engine time (s) so far; the
     * engine runs while the ignition sensor ("ign") is on, without one while the device moves.
     */
    BReport18[] report18(Object[] args) {
        int deviceId = Reports.intArg(args, 2);
        List<BLocation> points = store.tracks.between(deviceId, Reports.intArg(args, 0), Reports.intArg(args, 1));
        BDeviceSensor ignition = sensor(deviceId, "ign");
        List<BReport18> rows = new ArrayList<>();
        double s = 0;
        int motoTime = 0;
        for (int i = 0; i < points.size(); i++) {
            BLocation point = points.get(i);
            if (i > 0) {
                BLocation previous = points.get(i - 1);
                s += point.s * 1000;
                Double ign = (ignition != null) ? value(previous, ignition.internalNumber) : null;
                if (ign != null ? ign != 0 : previous.speed > 0) {
                    motoTime += point.trackerTime - previous.trackerTime;
                }
            }
            rows.add(new BReport18(s, motoTime, point));
        }
        return rows.toArray(new BReport18[0]);
    }

    /**
     * {from, to, Integer device}: per sensor, the intervals in which it kept its state (on: 1,
     * off: 0), with the values over each and the last one; its points carry their places.
     */
    BReport19[] report19(Object[] args) {
        int deviceId = Reports.intArg(args, 2);
        List<BLocation> points = store.tracks.between(deviceId, Reports.intArg(args, 0), Reports.intArg(args, 1));
        List<Object> geoLinks = store.list(Kind.byName("BMapGeoLink"));
        for (BLocation point : points) {
            point.place = Geo.place(geoLinks, point.longitude, point.latitude);
        }
        List<BReport19> rows = new ArrayList<>();
        for (BDeviceSensor sensor : sensors(deviceId)) {
            int first = -1;
            boolean state = false;
            for (int i = 0; i <= points.size(); i++) {
                Double value = (i < points.size()) ? value(points.get(i), sensor.internalNumber) : null;
                boolean now = value != null && on(sensor, value);
                if (first >= 0 && (value == null || now != state || i == points.size())) {
                    // the interval lasts until this point (or the last one)
                    int last = Math.min(i, points.size() - 1);
                    rows.add(interval(sensor, points, first, last, state));
                    first = -1;
                }
                if (first < 0 && value != null) {
                    first = i;
                    state = now;
                }
            }
        }
        return rows.toArray(new BReport19[0]);
    }

    private static BReport19 interval(BDeviceSensor sensor, List<BLocation> points, int first, int last, boolean state) {
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        double sum = 0;
        int count = 0;
        Double lastValue = null;
        int end = (last > first) ? last - 1 : last;
        for (int i = first; i <= end; i++) {
            Double value = value(points.get(i), sensor.internalNumber);
            if (value != null) {
                min = Math.min(min, value);
                max = Math.max(max, value);
                sum += value;
                count++;
                lastValue = value;
            }
        }
        BLocation start = points.get(first);
        BLocation stop = points.get(last);
        return new BReport19(sensor.internalNumber, start.trackerTime, stop.trackerTime, count > 0 ? min : 0, count > 0 ? max : 0,
                count > 0 ? sum / count : 0, lastValue != null ? String.valueOf(lastValue) : null, (byte) (state ? 1 : 0),
                stop.trackerTime - start.trackerTime, start, stop);
    }
}
