package stubs.broker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gts.broker.BMessage;
import gts.broker.agro.BAgroCropUploadDeviceIdDownload;
import gts.broker.catalogs.BCatalogFuelLog;
import gts.broker.devices.BDeviceFuelTanksValues;
import gts.broker.location.BLocation;
import gts.broker.reports.BReport00;
import gts.broker.reports.BReport01;
import gts.broker.reports.BReport08;
import gts.broker.reports.BReport26_0;
import gts.broker.reports.BReport26_4;
import gts.broker.reports.BReport27;
import gts.broker.reports.BReport29_0;
import gts.broker.reports.BReport29_2;
import gts.broker.reports.BReport30;
import gts.common.AppBrokerConnection;
import gts.common.CommonUtils;
import gts.common.ValueListener;
import gts.common.report.LoaderReportDefault;
import gts.common.report.LoaderReport_00;
import gts.common.report.LoaderReport_08;
import gts.common.report.LoaderReport_09;
import gts.common.report.LoaderReport_26;
import gts.common.report.LoaderReport_27;
import gts.common.report.LoaderReport_29;
import gts.common.report.LoaderReport_30;
import gts.common.track.TrackPoint;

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
 * The stand-in's reports on the trackers' connections and state (00, 08, 09), on the fuel
 * stations (26, 27) and the crop uploads (29, 30), and the current tank values, loaded through
 * the program's loaders: their rows must follow from the stored track points (report 01), the
 * stations' fuel logs and the stored uploads.
 */
class DeviceAndFuelReportsIT {

    private static final int TRUCK = 1;
    private static final int FIELD_PUMP = 2;
    private static final int FUEL_SENSOR = 3;
    private static final int TRACTOR = 3;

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
        BReport01[] rows = connection.fetchReport01(new Object[]{CommonUtils.encodeDate(from), CommonUtils.encodeDate(to), deviceId});
        return Arrays.stream(rows).map(r -> r.location).toArray(BLocation[]::new);
    }

    @Test
    void connectionsAreTheRunsOfTheTrack() throws Exception {
        BLocation[] track = track(TRUCK);
        int runs = 1;
        for (int i = 1; i < track.length; i++) {
            runs += track[i].trackerTime - track[i - 1].trackerTime > DeviceReports.CONNECT_GAP ? 1 : 0;
        }
        List<?> spans = load(l -> new LoaderReport_08(connection, from, to, new Object[]{TRUCK}, l));
        assertTrue(runs > 1);
        assertEquals(runs, spans.size());
        assertEquals(track[0].trackerTime, ((BReport08) spans.get(0)).startTimeConnect);
        assertEquals(track[track.length - 1].trackerTime, ((BReport08) spans.get(spans.size() - 1)).endTimeConnect);
        int on = spans.stream().mapToInt(s -> ((BReport08) s).timeConnect).sum();

        List<?> summary = load(l -> new LoaderReport_00(connection, from, to, new Object[]{new int[]{TRUCK}}, l));
        BReport00 row = (BReport00) summary.get(0);
        assertEquals(runs, row.connectCount);
        assertEquals(on, row.connectOnTimeSum);
        assertEquals(CommonUtils.encodeDate(to) - CommonUtils.encodeDate(from) - on, row.connectOffTimeSum);
    }

    @Test
    void stateReportKeepsThePointsWithTheChosenAntennaState() throws Exception {
        BLocation[] track = track(TRUCK);
        long open = Arrays.stream(track).filter(p -> (p.systemState & 0x08) != 0).count();
        // GSM antenna: any state; GPS antenna: open circuit (bit 1 of string 523); no voltage range
        List<?> points = load(l -> new LoaderReport_09(connection, from, to, new Object[]{TRUCK, 0, 2, 0, 0}, l));
        assertTrue(open > 0);
        assertEquals(open, points.size());
        assertTrue(points.stream().allMatch(p -> (((TrackPoint) p).getSystemState() & 0x08) != 0));
    }

    @Test
    void fuelStationReportsFollowTheFuelLogs() throws Exception {
        BCatalogFuelLog[] logs = connection.getCatalogFuelLogs();
        double given = Arrays.stream(logs).filter(l -> l.catalogFuelStationId == FIELD_PUMP && l.type == 0).mapToDouble(l -> l.value).sum();
        double taken = Arrays.stream(logs).filter(l -> l.catalogFuelStationId == FIELD_PUMP && l.type == 1).mapToDouble(l -> l.value).sum();
        Object[] stations = {new int[]{FIELD_PUMP}};

        List<?> fuellings = load(l -> new LoaderReport_27(connection, from, to, stations, l));
        assertFalse(fuellings.isEmpty());
        BReport27 last = (BReport27) fuellings.get(fuellings.size() - 1);
        assertEquals(taken - given, last.valueLogBalance, 0.001);
        assertEquals(TRUCK, last.location.deviceId);
        // the truck's level sensor rose by the fuelling (0..6000 is 0..600 litres)
        BLocation[] track = track(TRUCK);
        double rise = 0;
        for (int i = 1; i < track.length; i++) {
            if (Math.abs(track[i].trackerTime - last.fuelTerminalTime) <= FuelReports.MATCH_TIME
                    && Math.abs(track[i - 1].trackerTime - last.fuelTerminalTime) <= FuelReports.MATCH_TIME) {
                double change = (sensor(track[i]) - sensor(track[i - 1])) / 10;
                rise += change >= SensorReports.EVENT_LITRES ? change : 0;
            }
        }
        assertEquals(rise, last.valueReport6, 0.01);

        List<?> views = load(l -> new LoaderReport_26(connection, from, to, stations, l));
        BReport26_0 station = (BReport26_0) ((List<?>) views.get(0)).get(0);
        assertEquals(FIELD_PUMP, station.catalogFuelStationId);
        assertEquals(given, Arrays.stream(station.values).sum(), 0.001);
        BReport26_4 truck = (BReport26_4) ((List<?>) views.get(4)).get(0);
        assertEquals(TRUCK, truck.deviceId);
    }

    private static double sensor(BLocation point) {
        String values = point.sensorsValues;
        return Double.parseDouble(values.substring(1, values.length() - 1).split(",")[FUEL_SENSOR - 1]);
    }

    @Test
    void cropUploadsFollowTheHarvesterTrackAndTheConfirmations() throws Exception {
        List<?> uploads = load(l -> new LoaderReport_30(connection, from, to, null, l));
        assertEquals(2, uploads.size());
        BReport30 first = (BReport30) uploads.get(0);
        double distance = 0;
        for (BLocation point : track(TRACTOR)) {
            distance += point.trackerTime > first.startTime && point.trackerTime <= first.endTime ? point.s * 1000 : 0;
        }
        assertEquals(distance, first.distance, 0.01);
        assertEquals(first.startTime, first.locationStart.trackerTime);

        BReport30 second = (BReport30) uploads.get(1);
        assertEquals(0, second.deviceIdDownload);
        BAgroCropUploadDeviceIdDownload download = new BAgroCropUploadDeviceIdDownload();
        download.agroCropUploadId = second.agroCropUploadId;
        download.deviceIdDownload = first.deviceIdDownload;
        assertEquals(BMessage.TYPE_OK, connection.uploadAgroCropDeviceId(download).type);
        List<?> views = load(l -> new LoaderReport_29(connection, from, to, null, l));
        BReport29_0 harvester = (BReport29_0) ((List<?>) views.get(0)).get(0);
        BReport29_2 truck = (BReport29_2) ((List<?>) views.get(2)).get(0);
        assertEquals(TRACTOR, harvester.deviceId);
        assertEquals(2, truck.countDownload);
        assertEquals(first.value + second.value, truck.valueDownload, 0.001);
    }

    @Test
    void tankValuesAreTheLatestFuelReading() {
        BLocation[] track = track(TRUCK);
        BDeviceFuelTanksValues truck = Arrays.stream(connection.getDeviceFuelTanksValues())
                .filter(v -> v.deviceId == TRUCK).findFirst().orElseThrow();
        assertEquals(sensor(track[track.length - 1]) / 10, truck.tanksValues[0], 0.01);
    }
}
