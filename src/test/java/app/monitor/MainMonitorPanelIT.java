package app.monitor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gts.client.swing.GFloatPanel;
import gts.common.AppBrokerConnection;
import gts.common.UIManager;
import gts.common.device.Device;
import gts.common.history.HistoryTrackPoint;
import gts.common.track.TrackPoint;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.broker.BrokerStandIn;

/**
 * Start of the monitoring screen for the user role: the panel is built as
 * MainGTS.showMonitorPanel does after LoginThread logged the user in, and its background refresh
 * fills the device list with the stand-in's trackers and their last positions.
 */
class MainMonitorPanelIT {

    private static final Path DATA = Paths.get("stubs/broker/data");

    /**
     * Static and shared by every test; the connection and the panel are per test.
     */
    private static BrokerStandIn server;
    private AppBrokerConnection connection;
    private MainMonitorPanel monitor;

    @BeforeAll
    static void startServer() throws Exception {
        UIManager.Initialize();
        UIManager.InitializeLocale();
        app.Resources.initialize();
        server = BrokerStandIn.start(0, DATA);
        JFrame frame = new JFrame("GTS");
        frame.setName("Main");
        frame.setSize(1024, 768);
        // The tests take their frame from here, so it is set before any panel is built.
        UIManager.mainFrame = frame;
    }

    @AfterAll
    static void stopServer() throws Exception {
        server.close();
        UIManager.mainFrame.dispose();
    }

    @BeforeEach
    void login() {
        // A new connection and login for each test, so no session carries over between tests.
        connection = new AppBrokerConnection();
        connection.setHosts("127.0.0.1", String.valueOf(server.getPort()));
        connection.login("user", "user");
        assertNotNull(connection.getSession(), "the user is logged in");
    }

    @AfterEach
    void logout() {
        // The monitor stays null if a test fails before building the panel.
        if (monitor != null) {
            monitor.destroy();
        }
        connection.logout();
    }

    @Test
    void backgroundRefreshLoadsTheUsersTrackersWithTheirLastPositions() throws Exception {
        JFrame frame = UIManager.mainFrame;
        monitor = new MainMonitorPanel(connection, frame.getWidth(), frame.getHeight());
        monitor.setSize(frame.getSize());
        frame.setContentPane(monitor);
        frame.validate();

        // Maps each expected device id to the points of its newest day.
        Map<Integer, List<double[]>> last = newestDayPoints();
        // Ready means the same number of devices as in the file, and each one has a last point
        // with a nonzero id.
        await(() -> monitor.getDevices().size() == last.size()
                && last.keySet().stream().allMatch(id -> monitor.getDevices().getDevice(id) != null
                        && monitor.getDevices().getDevice(id).getLastPoint().getId() != 0));

        Map<Integer, String> names = new HashMap<>();
        names.put(1, "Truck 01");
        names.put(2, "Van 02");
        names.put(3, "Tractor 03");
        for (Map.Entry<Integer, List<double[]>> e : last.entrySet()) {
            Device device = monitor.getDevices().getDevice(e.getKey());
            assertEquals(names.get(e.getKey()), device.getName());
            TrackPoint point = device.getLastPoint();
            // the last position follows the stored track by the clock: a point of its newest day,
            // reached less than the longest step (a 25 min stop) and a refresh ago
            assertTrue(e.getValue().stream().anyMatch(p -> Math.abs(p[0] - point.getCoord().lat) < 1e-6
                    && Math.abs(p[1] - point.getCoord().lon) < 1e-6), device.getName() + " is on its track");
            // The limit is 26 min = 1,560,000 ms, the 25 min longest step plus one more minute.
            long age = System.currentTimeMillis() - point.getDateTimeTrack().getTime();
            assertTrue(age >= 0 && age < 26 * 60 * 1000, device.getName() + " is there by the clock, " + age / 1000 + " s ago");
        }
    }

    @Test
    void historyModeLoadsTheSelectedDevicesTrackIntoThePointsTableWithItsSummary() throws Exception {
        JFrame frame = UIManager.mainFrame;
        monitor = new MainMonitorPanel(connection, frame.getWidth(), frame.getHeight());
        monitor.setSize(frame.getSize());
        frame.setContentPane(monitor);
        frame.validate();
        // Device 1 must exist before it can be selected for history.
        await(() -> monitor.getDevices().getDevice(1) != null);
        Device truck = monitor.getDevices().getDevice(1);

        // the stand-in's track lies within the last few days
        SwingUtilities.invokeAndWait(() -> {
            assertTrue(monitor.setMode(1), "history mode is allowed for the user");
            monitor.selectDevice(truck);
            Date to = new Date();
            // The range starts 5 days back, which is 432,000,000 ms before now.
            monitor.getDateFromPicker().setDateSelected(new Date(to.getTime() - 5L * 24 * 3600 * 1000));
            monitor.getDateToPicker().setDateSelected(to);
            monitor.loadHistoryWithCallback(null);
        });
        // The expected number of rows is every line of the file that starts with "1|", in any
        // section.
        long points = trackPointCount(1);
        // the loader refreshes the points table once the track is filled
        await(() -> monitor.getBottomPanel().getDateRangePanel().getHistoryTable().getRowCount() == points);
        assertEquals(points, truck.getHistoryTrack().getTrack().size());
        // the summary (report 02) is loaded with the track
        assertTrue(truck.getHistoryTrack().getDistance() > 0, "the track's distance is filled");
        // the points table's running distance (report 01) ends at the summary's, both in metres
        HistoryTrackPoint end = (HistoryTrackPoint) truck.getHistoryTrack().getTrack().get((int) points - 1);
        // Both distances are in metres, compared within 1e-6.
        assertEquals(truck.getHistoryTrack().getDistance(), end.getDistancePlus(), 1e-6);
    }

    @Test
    void historyInfoFrameShowingItsTextClosesFromItsCloseButton() throws Exception {
        JFrame frame = UIManager.mainFrame;
        monitor = new MainMonitorPanel(connection, frame.getWidth(), frame.getHeight());
        monitor.setSize(frame.getSize());
        frame.setContentPane(monitor);
        frame.validate();
        // before a track is loaded the frame shows its text, and it has never been minimized
        SwingUtilities.invokeAndWait(() -> {
            assertTrue(monitor.setMode(1), "history mode is allowed for the user");
            GFloatPanel info = monitor.getHistoryInfoFrame();
            info.open();
            info.close();
            assertFalse(info.isVisible());
        });
    }

    /**
     * The bar after the id makes id 1 match "1|..." but not "12|...".
     */
    private static long trackPointCount(int deviceId) throws IOException {
        return Files.readAllLines(DATA.resolve("tracks.txt"), StandardCharsets.UTF_8).stream()
                .filter(line -> line.startsWith(deviceId + "|")).count();
    }

    /** The points of each device's newest day in the stand-in's track file: deviceId -> {lat, lon}s. */
    private static Map<Integer, List<double[]>> newestDayPoints() throws IOException {
        // TreeMap keeps the ids sorted; time holds the newest day found so far for each id.
        Map<Integer, List<double[]>> last = new TreeMap<>();
        Map<Integer, String> time = new HashMap<>();
        boolean track = false;
        for (String line : Files.readAllLines(DATA.resolve("tracks.txt"), StandardCharsets.UTF_8)) {
            if (line.startsWith("@")) {
                // Any line starting with "@" switches section, and only the "@track" section is
                // read.
                track = line.equals("@track");
                continue;
            }
            if (!track || line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            // Fields are taken as id|time|lat|lon by position.
            String[] f = line.split("\\|");
            int id = Integer.parseInt(f[0]);
            // times are "yyyy-MM-dd HH:mm:ss", so their text order is their time order
            if (time.get(id) == null || f[1].substring(0, 10).compareTo(time.get(id)) > 0) {
                time.put(id, f[1].substring(0, 10));
                last.put(id, new ArrayList<>());
            }
            // Lines of a day earlier than the stored one are skipped, so the file need not be
            // sorted by time.
            if (f[1].startsWith(time.get(id))) {
                last.get(id).add(new double[] {Double.parseDouble(f[2]), Double.parseDouble(f[3])});
            }
        }
        return last;
    }

    /**
     * Polls every 100 ms and fails the assertion after 20 s.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "the background refresh did not load the devices in time");
            Thread.sleep(100);
        }
    }
}
