package stubs.broker;

import gts.broker.BMessage;
import gts.broker.BTCommandType_v3;
import gts.broker.location.BLocation;
import gts.broker.reports.BReport01;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers to the report commands (GET_REPORT_*), built from the stored track points, zones,
 * routes and sensors of the asked devices and period.
 *
 * <p>Dispatch point: {@link #build} gets every report command with its arguments (the program
 * sends the encoded period first, then the report's own parameters). Report 01 (the track points,
 * which the monitor's history uses) is built here; the other reports are added by their owners,
 * one case each.
 */
final class Reports {

    private final Store store;

    Reports(Store store) {
        this.store = store;
    }

    /**
     * @return the report rows, or a message for a report the stand-in cannot build yet
     */
    Object build(short command, Object arguments) {
        Object[] args = (arguments instanceof Object[]) ? (Object[]) arguments : new Object[]{arguments};
        switch (command) {
            case BTCommandType_v3.GET_REPORT_01:
                return report01(args);
            default:
                return new BMessage(BMessage.TYPE_WARNING, "error:" + Commands.ERROR_NOT_SUPPORTED);
        }
    }

    /**
     * Track points: {from, to, deviceId[, fuel flag]}, or {from, to, null, {{lon, lat}}, radius}
     * for the tracks of all devices passing within the radius (metres) of a place. Each row holds
     * a point, the distance (km) from the device's previous point and how long (s) the device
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
        for (int deviceId : devices) {
            List<BLocation> points = store.tracks.between(deviceId, from, to);
            for (int i = 0; i < points.size(); i++) {
                BLocation point = points.get(i);
                int stop = 0;
                if (point.speed == 0 && i + 1 < points.size()) {
                    stop = points.get(i + 1).trackerTime - point.trackerTime;
                }
                rows.add(new BReport01(i == 0 ? 0 : point.s, stop, point));
            }
        }
        return rows.toArray(new BReport01[0]);
    }

    static int intArg(Object[] args, int index) {
        return (index < args.length && args[index] instanceof Number) ? ((Number) args[index]).intValue() : 0;
    }
}
