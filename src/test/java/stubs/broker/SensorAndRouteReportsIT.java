package stubs.broker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gts.broker.devices.BDeviceFuelSetting;
import gts.broker.location.BLocation;
import gts.broker.reports.BReport01;
import gts.broker.reports.BReport06;
import gts.broker.reports.BReport07_00;
import gts.broker.reports.BReport10;
import gts.broker.reports.BReport11;
import gts.broker.reports.BReport17;
import gts.broker.reports.BReport20;
import gts.broker.reports.BReport22;
import gts.broker.reports.BReport22_00;
import gts.broker.reports.BReport23;
import gts.broker.reports.BReport31;
import gts.common.AppBrokerConnection;
import gts.common.CommonUtils;
import gts.common.ValueListener;
import gts.common.report.LoaderReportDefault;
import gts.common.report.LoaderReport_07;
import gts.common.report.LoaderReport_10;
import gts.common.report.LoaderReport_11;
import gts.common.report.LoaderReport_17_18_19;
import gts.common.report.LoaderReport_20;
import gts.common.report.LoaderReport_22;
import gts.common.report.LoaderReport_23;
import gts.common.report.LoaderReport_31;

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
 * The stand-in's sensor, fuel, speeding and route reports, loaded through the program's loaders:
 * their rows must follow from the stored track points (report 01), sensor values and route
 * schedule of the asked device and period.
 */
class SensorAndRouteReportsIT {

    private static final int TRUCK = 1;
    private static final int VAN = 2;
    private static final int SCHEDULE = 1;
    private static final int SUPPLY_VOLTAGE_SENSOR = 2;

    private static BrokerStandIn server;
    private static AppBrokerConnection connection;
    private static Date from;
    private static Date to;

    @BeforeAll
    static void login() throws Exception {
        server = BrokerStandIn.start(0, Paths.get(BrokerStandIn.DEFAULT_DATA));
        connection = new AppBrokerConnection() {
        };
        connection.setHosts("127.0.0.1", String.valueOf(server.getPort()));
        connection.login("user", "user");
        to = new Date();
        from = new Date(to.getTime() - 4L * 24 * 3600 * 1000);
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

    private static BLocation[] track(int deviceId) {
        return Arrays.stream(connection.fetchReport01(new Object[]{CommonUtils.encodeDate(from), CommonUtils.encodeDate(to), deviceId}))
                .map(r -> r.location).toArray(BLocation[]::new);
    }

    private static double sensor(BLocation point, int internalNumber) {
        String values = point.sensorsValues;
        return Double.parseDouble(values.substring(1, values.length() - 1).split(",")[internalNumber - 1]);
    }

    @Test
    void speedingRunsAreTheTrackAboveTheLimit() throws Exception {
        BLocation[] track = track(TRUCK);
        int runs = 0;
        for (int i = 0; i < track.length; i++) {
            if (track[i].speed > 55 && (i == 0 || track[i - 1].speed <= 55) && i + 1 < track.length) {
                runs++;
            }
        }
        List<?> rows = load(l -> new LoaderReport_31(connection, from, to, new Object[]{TRUCK, 55, 0}, l));
        assertTrue(runs > 0);
        assertEquals(runs, rows.size());
        for (Object row : rows) {
            BReport31 run = (BReport31) row;
            assertTrue(run.locationStart.speed > 55 && run.speedMax > 55);
            assertEquals(run.endTimeSpeed - run.startTimeSpeed, run.timeSpeed);
        }
    }

    @Test
    void fuelFollowsTheLevelSensor() {
        BLocation[] track = track(TRUCK);
        BReport06[] rows = connection.fetchReport06(new Object[]{CommonUtils.encodeDate(from), CommonUtils.encodeDate(to), TRUCK});
        BDeviceFuelSetting setting = connection.getDeviceFuelSetting(TRUCK);
        assertEquals(track.length, rows.length);
        // the calibration table maps 0..6000 to 0..600 litres
        assertEquals(sensor(track[0], 3) / 10, Double.parseDouble(rows[0].tank0Values.split("\\|")[2]), 0.01);
        double[] fuel = BReport06.getFuelData(setting, rows, CommonUtils.encodeDate(from), CommonUtils.encodeDate(to));
        double rises = 0;
        double falls = 0;
        for (int i = 1; i < track.length; i++) {
            double change = (sensor(track[i], 3) - sensor(track[i - 1], 3)) / 10;
            rises += change >= SensorReports.EVENT_LITRES ? change : 0;
            falls += -change >= SensorReports.EVENT_LITRES && track[i - 1].speed == 0 ? -change : 0;
        }
        assertTrue(rises > 0 && falls > 0);
        assertEquals(rises, fuel[2], 0.05);
        assertEquals(falls, fuel[1], 0.05);
        assertEquals(sensor(track[track.length - 1], 3) / 10, fuel[4], 0.01);
    }

    @Test
    void sensorSummaryFollowsTheValues() throws Exception {
        BLocation[] track = track(TRUCK);
        List<?> rows = load(l -> new LoaderReport_17_18_19(connection, from, to, new Object[]{TRUCK}, l));
        BReport17 voltage = (BReport17) rows.stream().filter(r -> ((BReport17) r).deviceSensorId == SUPPLY_VOLTAGE_SENSOR)
                .findFirst().orElseThrow();
        assertEquals(Arrays.stream(track).mapToDouble(p -> sensor(p, 2)).min().getAsDouble(), voltage.valueMin, 1e-9);
        assertEquals(Arrays.stream(track).mapToDouble(p -> sensor(p, 2)).max().getAsDouble(), voltage.valueMax, 1e-9);
        assertEquals(track[track.length - 1].trackerTime - track[0].trackerTime, voltage.timeOn + voltage.timeOff);
    }

    @Test
    void flightsOfTheScheduleFollowTheTrack() throws Exception {
        BLocation[] track = track(VAN);
        List<?> rows = load(l -> new LoaderReport_10(connection, from, to, new Object[]{SCHEDULE, VAN, true, true, true}, l));
        assertFalse(rows.isEmpty());
        assertTrue(rows.stream().anyMatch(r -> ((BReport10) r).arrivalTimeFact > 0));
        for (Object row : rows) {
            BReport10 flight = (BReport10) row;
            if (flight.arrivalTimeFact == 0) {
                continue;
            }
            assertTrue(Arrays.stream(track).anyMatch(p -> p.trackerTime == flight.departureTimeFact));
            double metres = Arrays.stream(track).filter(p -> p.trackerTime > flight.departureTimeFact && p.trackerTime <= flight.arrivalTimeFact)
                    .mapToDouble(p -> p.s * 1000).sum();
            assertEquals(metres, flight.s, 1e-6);
            assertEquals(flight.arrivalTimeFact - flight.departureTimeFact, flight.timeFlight);
            boolean inTime = Math.abs(flight.departureTimeFact - flight.departureTimePlan) <= 600
                    && Math.abs(flight.arrivalTimeFact - flight.arrivalTimePlan) <= 600;
            assertEquals(inTime ? 1 : 2, flight.type);
        }
    }

    @Test
    void flightListAndSummariesAgree() throws Exception {
        Object[] settings = new Object[]{null, true, true, true, true, true, true, 0, false, false, 0, false, false, false};
        List<?> flights = load(l -> new LoaderReport_11(connection, from, to, settings, l));
        List<?> ofVan = load(l -> new LoaderReport_10(connection, from, to, new Object[]{SCHEDULE, VAN, true, true, true}, l));
        assertEquals(ofVan.size(), flights.size());
        long done = flights.stream().filter(r -> ((BReport11) r).arrivalTimeFact > 0).count();
        long started = flights.stream().filter(r -> ((BReport11) r).departureTimeFact > 0).count();
        assertTrue(flights.stream().allMatch(r -> (((BReport11) r).arrivalTimeFact > 0) == (((BReport11) r).errorCode == 1)));

        List<?> deviations = load(l -> new LoaderReport_20(connection, from, to, settings, l));
        assertEquals(started, deviations.size());
        assertTrue(deviations.stream().allMatch(r -> ((BReport20) r).deviceId == VAN));

        List<?> links = load(l -> new LoaderReport_23(connection, from, to, settings, l));
        BReport23 link = (BReport23) links.get(0);
        assertEquals(flights.size(), link.countFlightsPlan);
        assertEquals(done, link.countFlightsFact);

        List<?> lists = load(l -> new LoaderReport_07(connection, from, to, settings, l));
        assertEquals(21, lists.size());
        BReport07_00 route = (BReport07_00) ((List<?>) lists.get(0)).get(0);
        assertEquals(flights.size(), route.countFlightsPlan);
        assertEquals(started, route.getCountFlightsFact(1));
    }

    @Test
    void zoneVisitsFollowTheFlightsAndSumPerRoute() throws Exception {
        Object[] settings = new Object[]{null, true, true, true, true, true, true, 0, false, false, 0, false, false, false};
        List<?> lists = load(l -> new LoaderReport_22(connection, from, to, settings, l));
        assertEquals(15, lists.size());
        List<?> visits = (List<?>) lists.get(14);
        List<?> flights = load(l -> new LoaderReport_10(connection, from, to, new Object[]{SCHEDULE, VAN, true, true, true}, l));
        long arrived = visits.stream().filter(v -> ((BReport22) v).arrivalTimeFact > 0).count();
        assertTrue(arrived > 0);
        // each flight ends where a visit of its end stop begins
        for (Object row : flights) {
            BReport10 flight = (BReport10) row;
            if (flight.arrivalTimeFact > 0) {
                assertTrue(visits.stream().anyMatch(v -> ((BReport22) v).arrivalTimeFact == flight.arrivalTimeFact));
            }
        }
        BReport22_00 route = (BReport22_00) ((List<?>) lists.get(0)).get(0);
        assertEquals(visits.size(), route.arrivalsPlan);
        assertEquals(arrived, route.arrivalsFact);
    }
}
