package stubs.broker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gts.broker.reports.BReport01;
import gts.broker.reports.BReport03;
import gts.broker.reports.BReport04;
import gts.broker.reports.BReport12;
import gts.broker.reports.BReport13;
import gts.broker.reports.BReport15_1;
import gts.broker.reports.BReport16;
import gts.common.AppBrokerConnection;
import gts.common.CommonUtils;
import gts.common.ValueListener;
import gts.common.event.Event;
import gts.common.event.EventTrackPoint;
import gts.common.report.LoaderReportDefault;
import gts.common.report.LoaderReport_02;
import gts.common.report.LoaderReport_03;
import gts.common.report.LoaderReport_04;
import gts.common.report.LoaderReport_05;
import gts.common.report.LoaderReport_12;
import gts.common.report.LoaderReport_13;
import gts.common.report.LoaderReport_15;
import gts.common.report.LoaderReport_16;

import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The reports of the stand-in, loaded through the program's own report loaders: their rows must
 * follow from the stored track points (report 01) of the asked device and period.
 */
class ReportsIT {

    private static final int TRUCK = 1;
    private static final int DEPOT_NORTH = 1;
    private static final int CLIENT_A = 2;
    private static final int CLIENT_A_COUNTER = 1;

    private static BrokerStandIn server;
    private static AppBrokerConnection connection;
    private static Date from;
    private static Date to;
    private static BReport01[] track;

    @BeforeAll
    static void login() throws Exception {
        server = BrokerStandIn.start(0, Paths.get(BrokerStandIn.DEFAULT_DATA));
        connection = new AppBrokerConnection() {
        };
        connection.setHosts("127.0.0.1", String.valueOf(server.getPort()));
        connection.login("user", "user");
        to = new Date();
        from = new Date(to.getTime() - 4L * 24 * 3600 * 1000);
        track = connection.fetchReport01(new Object[]{CommonUtils.encodeDate(from), CommonUtils.encodeDate(to), TRUCK});
        assertTrue(track.length > 10);
    }

    @AfterAll
    static void logout() throws Exception {
        connection.logout();
        server.close();
    }

    private static List<?> load(Function<ValueListener, LoaderReportDefault> start) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        LoaderReportDefault loader = start.apply(new ValueListener() {
            @Override
            public void onValueAdded(Object value) {
            }

            @Override
            public void onValueRemoved(Object value) {
                done.countDown();
            }
        });
        assertTrue(done.await(30, TimeUnit.SECONDS));
        return loader.getDataList();
    }

    /** Metres of the track (report 01 gives metres per point, the first from before the period). */
    private static double trackMetres() {
        return Arrays.stream(track).skip(1).mapToDouble(r -> r.s).sum();
    }

    /** Whether a track point lies in a zone, as the server's zone lookup of a point says. */
    private static boolean inZone(BReport01 point, int zoneId) {
        int[] zones = connection.fetchLocationIds(TRUCK + "," + point.location.longitude / 1e6 + "," + point.location.latitude / 1e6);
        return Arrays.stream(zones).anyMatch(id -> id == zoneId);
    }

    private static int entries(int zoneId) {
        int entries = 0;
        boolean was = false;
        for (BReport01 point : track) {
            boolean is = inZone(point, zoneId);
            if (is && !was) {
                entries++;
            }
            was = is;
        }
        return entries;
    }

    @Test
    void summaryFollowsTheTrack() throws Exception {
        List<?> rows = load(l -> new LoaderReport_02(connection, from, to, new Object[]{new int[]{TRUCK}}, l));
        assertEquals(1, rows.size());
        Object[] row = (Object[]) rows.get(0);
        assertEquals(TRUCK, row[0]);
        assertEquals(trackMetres(), (Double) row[1], 1e-6);
        assertEquals(Arrays.stream(track).mapToInt(r -> r.timeStop).sum(), row[9]);
        assertEquals(Arrays.stream(track).mapToInt(r -> r.location.speed).max().getAsInt(), row[13]);
        int span = track[track.length - 1].location.trackerTime - track[0].location.trackerTime;
        assertEquals(span, (Integer) row[3] + (Integer) row[9]);
    }

    @Test
    void stopsAreTheStandingTimesOfTheTrack() throws Exception {
        List<?> rows = load(l -> new LoaderReport_03(connection, from, to, new Object[]{TRUCK, 1}, l));
        assertFalse(rows.isEmpty());
        assertEquals(Arrays.stream(track).mapToInt(r -> r.timeStop).sum(), rows.stream().mapToInt(r -> ((BReport03) r).timeStop).sum());
        for (Object row : rows) {
            BReport03 stop = (BReport03) row;
            assertEquals(0, stop.location.speed);
            assertEquals(stop.endTimeStop - stop.startTimeStop, stop.timeStop);
        }
        // a longer shortest stop leaves out the short ones
        List<?> longStops = load(l -> new LoaderReport_03(connection, from, to, new Object[]{TRUCK, 3600}, l));
        assertTrue(longStops.size() < rows.size());
        assertTrue(longStops.stream().allMatch(r -> ((BReport03) r).timeStop >= 3600));
    }

    @Test
    void zoneStaysFollowTheTrack() throws Exception {
        List<?> rows = load(l -> new LoaderReport_04(connection, from, to,
                new Object[]{TRUCK, new int[]{CLIENT_A}, null, null, true, 0, 0, 0}, l));
        assertFalse(rows.isEmpty());
        assertEquals(entries(CLIENT_A), rows.size());
        for (Object row : rows) {
            BReport04 stay = (BReport04) row;
            assertEquals(CLIENT_A, stay.zoneId);
            assertEquals(stay.endTimeZone - stay.startTimeZone, stay.timeZone);
            assertEquals(stay.timeZone, stay.moveTime + stay.stopTime);
        }
    }

    @Test
    void zoneEventsAreTheCrossingsOfTheTrack() throws Exception {
        List<?> rows = load(l -> new LoaderReport_05(connection, from, to, new Object[]{TRUCK}, l));
        long entered = rows.stream().map(r -> ((EventTrackPoint) r).getEvent())
                .filter(e -> e.getType() == Event.TYPE_ZONE && e.getZoneId() == DEPOT_NORTH && e.getState() == 1).count();
        assertTrue(entered > 0);
        boolean startsInside = inZone(track[0], DEPOT_NORTH);
        assertEquals(entries(DEPOT_NORTH) - (startsInside ? 1 : 0), entered);
    }

    @Test
    void daysAddUpToTheTrack() throws Exception {
        List<?> rows = load(l -> new LoaderReport_12(connection, from, to, new Object[]{TRUCK}, l));
        assertTrue(rows.size() >= 2);
        double metres = rows.stream().mapToDouble(r -> ((BReport12) r).s).sum();
        // the first point of each later day comes from the day before
        assertTrue(metres <= trackMetres() + 1e-6);
        assertTrue(rows.stream().allMatch(r -> ((BReport12) r).moveTime + ((BReport12) r).stopTime == ((BReport12) r).time));
    }

    @Test
    void placesCoverTheTrack() throws Exception {
        List<?> rows = load(l -> new LoaderReport_13(connection, from, to, new Object[]{TRUCK}, l));
        assertEquals(trackMetres(), rows.stream().mapToDouble(r -> ((BReport13) r).s).sum(), 1e-6);
        assertTrue(rows.stream().anyMatch(r -> "Client A".equals(((BReport13) r).place)));
        BReport13 last = (BReport13) rows.get(rows.size() - 1);
        assertEquals(track[track.length - 1].location.trackerTime, last.outTimePlace);
    }

    @Test
    void countersCountTheVisits() throws Exception {
        List<?> lists = load(l -> new LoaderReport_15(connection, from, to, null, l));
        BReport15_1 counter = (BReport15_1) ((List<?>) lists.get(1)).stream()
                .filter(r -> ((BReport15_1) r).counterId == CLIENT_A_COUNTER).findFirst().orElseThrow();
        List<?> visits = load(l -> new LoaderReport_16(connection, from, to, new Object[]{CLIENT_A_COUNTER, TRUCK}, l));
        assertFalse(visits.isEmpty());
        assertEquals(entries(CLIENT_A), visits.size());
        // the counter also counts the other devices of its profile
        assertTrue(counter.count >= visits.size());
        assertEquals(3, counter.planCount);
        assertTrue(visits.stream().allMatch(v -> ((BReport16) v).startZoneId == CLIENT_A));
    }
}
