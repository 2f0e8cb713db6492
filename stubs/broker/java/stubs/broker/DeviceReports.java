package stubs.broker;

import gts.broker.location.BLocation;
import gts.broker.reports.BReport00;
import gts.broker.reports.BReport08;
import gts.broker.reports.BReport09;
import gts.broker.users.BRole;

import java.util.ArrayList;
import java.util.List;

/**
 * The reports on the trackers themselves: their connection to the server (00, 08) and the state
 * they report of their own (09).
 *
 * <p>No tracker is connected to the stand-in, so a device counts as connected while its track
 * points follow each other within {@link #CONNECT_GAP}: a connection lasts from the first to the
 * last point of such a run; the rest of the period (up to now) it was off.
 */
final class DeviceReports {

    /** Longest time between two points of one connection, s. */
    static final int CONNECT_GAP = 30 * 60;

    private final Store store;
    private final Reports reports;

    DeviceReports(Store store, Reports reports) {
        this.store = store;
        this.reports = reports;
    }

    /**
     * The connections of a device within a period, as {start, end}.
     */
    List<int[]> connections(int deviceId, int from, int to) {
        List<int[]> spans = new ArrayList<>();
        int[] span = null;
        for (BLocation point : store.tracks.between(deviceId, from, to)) {
            if (span != null && point.trackerTime - span[1] <= CONNECT_GAP) {
                span[1] = point.trackerTime;
            } else {
                span = new int[]{point.trackerTime, point.trackerTime};
                spans.add(span);
            }
        }
        return spans;
    }

    // --------------------------------------------------------------------------------------------
    // 00: connection summary per device
    // --------------------------------------------------------------------------------------------

    /**
     * {from, to, int[] devices (empty: all the account sees)}: per device the time connected and
     * off, the number of connections and the average and longest connection and break.
     */
    BReport00[] report00(BRole account, Object[] args) {
        int from = Reports.intArg(args, 0);
        int to = Math.min(Reports.intArg(args, 1), Times.now());
        List<BReport00> rows = new ArrayList<>();
        for (int deviceId : reports.devices(account, args.length > 2 ? args[2] : null)) {
            List<int[]> spans = connections(deviceId, from, to);
            int onSum = 0;
            int onMax = 0;
            int offSum = 0;
            int offMax = 0;
            int offCount = 0;
            int previousEnd = from;
            for (int[] span : spans) {
                int on = span[1] - span[0];
                onSum += on;
                onMax = Math.max(onMax, on);
                if (span[0] > previousEnd) {
                    offSum += span[0] - previousEnd;
                    offMax = Math.max(offMax, span[0] - previousEnd);
                    offCount++;
                }
                previousEnd = span[1];
            }
            if (to > previousEnd) {
                offSum += to - previousEnd;
                offMax = Math.max(offMax, to - previousEnd);
                offCount++;
            }
            rows.add(new BReport00(deviceId, onSum, offSum, spans.size(), spans.isEmpty() ? 0 : onSum / spans.size(), onMax,
                    offCount == 0 ? 0 : offSum / offCount, offMax));
        }
        return rows.toArray(new BReport00[0]);
    }

    // --------------------------------------------------------------------------------------------
    // 08: connections of a device
    // --------------------------------------------------------------------------------------------

    /**
     * {from, to, Integer device}: each connection of the device in the period.
     */
    BReport08[] report08(Object[] args) {
        List<BReport08> rows = new ArrayList<>();
        for (int[] span : connections(Reports.intArg(args, 2), Reports.intArg(args, 0), Reports.intArg(args, 1))) {
            rows.add(new BReport08(span[0], span[1], span[1] - span[0]));
        }
        return rows.toArray(new BReport08[0]);
    }

    // --------------------------------------------------------------------------------------------
    // 09: the trackers' own state
    // --------------------------------------------------------------------------------------------

    /**
     * State of an antenna by two state bits, as the program shows it (string 523): 0 normal,
     * 1 open circuit, 2 short circuit.
     */
    private static int antenna(int systemState, int openBit, int shortBit) {
        if ((systemState & openBit) == openBit) {
            return 1;
        } else if ((systemState & shortBit) == shortBit) {
            return 2;
        }
        return 0;
    }

    /**
     * {from, to, Integer device or int[] devices, GSM antenna states (bit per state of string 523),
     * GPS antenna states, least voltage (V), greatest voltage (V)}: the points whose antenna states
     * are among the chosen ones (none chosen: any) and whose voltage lies within the range (a
     * greatest voltage of 0: any).
     */
    BReport09[] report09(BRole account, Object[] args) {
        int from = Reports.intArg(args, 0);
        int to = Reports.intArg(args, 1);
        int gsmStates = Reports.intArg(args, 3);
        int gpsStates = Reports.intArg(args, 4);
        int voltageLow = Reports.intArg(args, 5) * 1000;
        int voltageHigh = Reports.intArg(args, 6) * 1000;
        List<BReport09> rows = new ArrayList<>();
        for (int deviceId : reports.devices(account, args.length > 2 ? args[2] : null)) {
            for (BLocation point : store.tracks.between(deviceId, from, to)) {
                if (gsmStates != 0 && (gsmStates & (1 << antenna(point.systemState, 0x20, 0x10))) == 0) {
                    continue;
                }
                if (gpsStates != 0 && (gpsStates & (1 << antenna(point.systemState, 0x08, 0x04))) == 0) {
                    continue;
                }
                if (voltageHigh > 0 && (point.systemVoltage < voltageLow || point.systemVoltage > voltageHigh)) {
                    continue;
                }
                rows.add(new BReport09(point));
            }
        }
        return rows.toArray(new BReport09[0]);
    }
}
