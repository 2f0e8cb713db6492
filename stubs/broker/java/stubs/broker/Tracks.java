package stubs.broker;

import gts.broker.location.BLocation;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The GPS points of the devices, in time order per device.
 */
final class Tracks {

    private static final int DAY = 24 * 60 * 60;

    private static final class Point {
        int id;
        final int deviceId;
        int time;
        final int lon;
        final int lat;
        final int speed;
        final int azimuth;
        final int satellites;
        final int altitude;
        /** Sensor values by internal number, comma-separated, or null. */
        final String sensors;
        /** The tracker's own state bits and supply voltage (mV). */
        final int systemState;
        final int systemVoltage;
        double s;

        Point(int deviceId, int time, int lon, int lat, int speed, int azimuth, int satellites, int altitude, String sensors,
                int systemState, int systemVoltage) {
            this.deviceId = deviceId;
            this.time = time;
            this.lon = lon;
            this.lat = lat;
            this.speed = speed;
            this.azimuth = azimuth;
            this.satellites = satellites;
            this.altitude = altitude;
            this.sensors = sensors;
            this.systemState = systemState;
            this.systemVoltage = systemVoltage;
        }
    }

    private final Map<Integer, List<Point>> byDevice = new TreeMap<>();
    /** How many points shiftToToday numbered; the ids of replayed points lie above them. */
    private int numbered;

    synchronized void add(int deviceId, int time, double lat, double lon, int speed, int azimuth, int satellites, int altitude, String sensors,
            int systemState, int systemVoltage) {
        byDevice.computeIfAbsent(deviceId, id -> new ArrayList<>())
                .add(new Point(deviceId, time, (int) Math.round(lon * 1e6), (int) Math.round(lat * 1e6), speed, azimuth, satellites, altitude, sensors,
                        systemState, systemVoltage));
    }

    /**
     * Moves all points by whole days so that the newest lies within the last day, then numbers
     * them and works out the distance from each device's previous point. Done once after loading.
     *
     * @return the shift, s
     */
    synchronized int shiftToToday() {
        int newest = Integer.MIN_VALUE;
        for (List<Point> points : byDevice.values()) {
            for (Point point : points) {
                newest = Math.max(newest, point.time);
            }
        }
        int shift = (newest == Integer.MIN_VALUE) ? 0 : Math.floorDiv(Times.now() - newest, DAY) * DAY;
        int id = 0;
        for (List<Point> points : byDevice.values()) {
            points.sort(Comparator.comparingInt(p -> p.time));
            Point previous = null;
            for (Point point : points) {
                point.time += shift;
                point.id = ++id;
                point.s = (previous == null) ? 0
                        : Geo.distance(previous.lon / 1e6, previous.lat / 1e6, point.lon / 1e6, point.lat / 1e6) / 1000;
                previous = point;
            }
        }
        numbered = id;
        return shift;
    }

    synchronized List<Integer> devices() {
        return new ArrayList<>(byDevice.keySet());
    }

    /**
     * Where a device is now, or null. It drives its newest day's points again and again by the
     * clock: one step (its first) after the day's last point the day starts over, with times moved
     * on by the day's span and ids above the stored ones, so the periodic refresh sees it move.
     */
    synchronized BLocation last(int deviceId) {
        return last(deviceId, Times.now());
    }

    /**
     * Where a device is at a time of the track it drives, or null.
     */
    private BLocation last(int deviceId, int now) {
        List<Point> points = byDevice.get(deviceId);
        if (points == null) {
            return null;
        }
        Point newest = points.get(points.size() - 1);
        int first = points.size() - 1;
        while (first > 0 && points.get(first - 1).time >= newest.time - Math.floorMod(newest.time, DAY)) {
            first--;
        }
        int start = points.get(first).time;
        int span = newest.time - start + (first + 1 < points.size() ? points.get(first + 1).time - start : 0);
        int round = (span > 0 && now > newest.time) ? (now - start) / span : 0;
        for (int i = points.size() - 1; i >= 0; i--) {
            if (points.get(i).time <= now - round * span) {
                BLocation location = location(points.get(i));
                location.id += round * numbered;
                location.trackerTime += round * span;
                location.serverTime += round * span;
                if (location.speed == 0) {
                    // a tracker that stands reports again each minute, where it stands
                    int minutes = (now - location.trackerTime) / 60;
                    location.trackerTime += minutes * 60;
                    location.serverTime += minutes * 60;
                }
                return location;
            }
        }
        return null;
    }

    /**
     * Since when a device stands on the track it drives: the time its speed fell to 0 (the first
     * of the points with speed 0 up to its last one); 0 while it moves.
     */
    synchronized int stopTime(int deviceId) {
        int stopTime = 0;
        for (BLocation point = last(deviceId); point != null && point.speed == 0; point = last(deviceId, point.trackerTime - 1)) {
            stopTime = point.trackerTime;
        }
        return stopTime;
    }

    /**
     * Points of a device in a period (inclusive).
     */
    synchronized List<BLocation> between(int deviceId, int from, int to) {
        List<BLocation> locations = new ArrayList<>();
        List<Point> points = byDevice.get(deviceId);
        if (points != null) {
            for (Point point : points) {
                if (point.time >= from && point.time <= to) {
                    locations.add(location(point));
                }
            }
        }
        return locations;
    }

    /**
     * Devices with a point of the period within a radius (metres) of a place.
     */
    synchronized List<Integer> passingNear(int lon, int lat, double radius, int from, int to) {
        List<Integer> devices = new ArrayList<>();
        for (Map.Entry<Integer, List<Point>> entry : byDevice.entrySet()) {
            for (Point point : entry.getValue()) {
                if (point.time >= from && point.time <= to
                        && Geo.distance(lon / 1e6, lat / 1e6, point.lon / 1e6, point.lat / 1e6) <= radius) {
                    devices.add(entry.getKey());
                    break;
                }
            }
        }
        return devices;
    }

    /**
     * Distance in km a device covered in a period.
     */
    synchronized double distance(int deviceId, int from, int to) {
        double s = 0;
        List<Point> points = byDevice.get(deviceId);
        if (points != null) {
            for (Point point : points) {
                if (point.time > from && point.time <= to) {
                    s += point.s;
                }
            }
        }
        return s;
    }

    private static BLocation location(Point point) {
        BLocation location = new BLocation();
        location.id = point.id;
        location.deviceId = point.deviceId;
        location.trackerTime = point.time;
        location.serverTime = point.time + 2;
        location.longitude = point.lon;
        location.latitude = point.lat;
        location.satellites = point.satellites;
        location.altitude = point.altitude;
        location.azimuth = point.azimuth;
        location.speed = point.speed;
        location.s = point.s;
        location.sensorsValues = (point.sensors != null) ? "{" + point.sensors + "}" : null;
        location.systemState = point.systemState;
        location.systemVoltage = point.systemVoltage;
        return location;
    }
}
