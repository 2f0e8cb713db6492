/*
 * Drives the routes panel of a MainMonitorPanel against one BrokerStandIn server shared by all
 * tests, with a fresh login and monitor for each. Tests save and delete a route through the
 * panel's threads, build a schedule-device link in the edit dialog without showing it, and export
 * the link table to CSV and read it back through the importer. The threads run in the background
 * and are followed with await on the RouteChecker the panel holds.
 */
package gts.monitor.routes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gts.common.AppBrokerConnection;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.routes.Route;
import gts.common.routes.RouteChecker;
import gts.common.routes.RouteRecord;
import app.monitor.MainMonitorPanel;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JFrame;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.broker.BrokerStandIn;

/**
 * Routes list, the schedule-device link dialog and its TXT/CSV import, logged in as the user,
 * through the routes panel's own threads and dialogs against the stand-in.
 */
class RoutesIT {

    /**
     * Static and started once in startServer, so all tests talk to the same server.
     */
    private static BrokerStandIn server;
    private AppBrokerConnection connection;
    private MainMonitorPanel monitor;

    @BeforeAll
    static void startServer() throws Exception {
        UIManager.Initialize();
        UIManager.InitializeLocale();
        app.Resources.initialize();
        server = BrokerStandIn.start(0, Paths.get("stubs/broker/data"));
        JFrame frame = new JFrame("GTS");
        frame.setSize(1024, 768);
        // The main frame is set before any panel or dialog is made, and disposed with the server
        // after the last test.
        UIManager.mainFrame = frame;
    }

    @AfterAll
    static void stopServer() throws Exception {
        server.close();
        UIManager.mainFrame.dispose();
    }

    @BeforeEach
    void login() {
        connection = new AppBrokerConnection();
        connection.setHosts("127.0.0.1", String.valueOf(server.getPort()));
        connection.login("user", "user");
        // Checked first, as every later step needs a session.
        assertNotNull(connection.getSession(), "the user is logged in");
        monitor = new MainMonitorPanel(connection, 1024, 768);
    }

    @AfterEach
    void logout() {
        // The monitor is destroyed before logout, undoing login in reverse.
        monitor.destroy();
        connection.logout();
    }

    @Test
    void routeIsListedAddedAndDeletedThroughThePanelsThreads() throws Exception {
        RouteListPanel rows = monitor.getRoutesControl();
        RouteChecker routes = rows.getRouteChecker();
        // Loads the user's routes into the checker; the data holds one, R1 with id 1.
        rows.reloadAll(false);
        assertEquals(1, routes.size(), "the user's stored route is listed");
        assertEquals("R1", routes.getRoute(1).shortName);

        Route added = new Route();
        // Three name entries, the last empty; the check below reads the second one back.
        added.name = new String[] {"Depot", "Client B", ""};
        added.shortName = "R2";
        // The save thread starts from its constructor and adds the route to the checker once the
        // server stores it, which await watches by short name.
        new SaveRouteThread3(new RouteEditorPanel("", added, rows));
        await(() -> find(routes, "R2") != null);
        assertEquals(2, routes.size());
        Route stored = find(routes, "R2");
        // The route was built without setting an id; the stored copy found by name carries the id
        // the server gave it.
        assertTrue(stored.id > 0, "the stand-in gave the new route an id");
        assertEquals("Client B", stored.name[1]);

        // Deleted by the stored copy, which holds the server's id; await then watches getRoute by
        // that id.
        new DeleteRouteThread2(rows, stored);
        await(() -> routes.getRoute(stored.id) == null);
        assertEquals(1, routes.size());
        assertNull(find(routes, "R2"));
    }

    @Test
    void newScheduleLinkStartsAtTheSelectedDayWithoutAnEndAndKeepsThePreviousLinksDevice() {
        RouteListPanel rows = monitor.getRoutesControl();
        // Loads route 1 with its schedules, so the dialog below has one to offer.
        rows.getRouteChecker().refresh(1, true, true, true, false);
        Route route = rows.getRouteChecker().getRoute(1);
        assertEquals(1, route.getSchedules().size(), "the route's schedule is loaded");

        RouteRecord previous = new RouteRecord();
        previous.id = 7;
        previous.routeScheduleId = 1;
        previous.deviceId = 2;
        // GregorianCalendar months start at zero, hence the Calendar constants; the previous link
        // runs for one day from 08:00.
        previous.addTime = CommonUtils.encodeDate(new GregorianCalendar(2024, Calendar.JANUARY, 10, 8, 0).getTime());
        previous.removeTime = CommonUtils.encodeDate(new GregorianCalendar(2024, Calendar.JANUARY, 11, 8, 0).getTime());
        // A blank record, the previous link and a selected time of 15:30 on another day; toRecord
        // is read without showing the dialog.
        RouteEditDialog dialog = new RouteEditDialog("", route.getSchedules(), new RouteRecord(), previous,
                new GregorianCalendar(2024, Calendar.MARCH, 5, 15, 30).getTime(), rows);

        RouteRecord link = dialog.toRecord();
        assertEquals(0, link.id, "a new link is saved as a new record");
        assertEquals(1, link.routeScheduleId);
        assertEquals(2, link.deviceId, "the device comes from the previous link");
        // The expected start is the selected day at midnight, so the 15:30 is dropped and the
        // previous link's start is not reused.
        assertEquals(CommonUtils.encodeDate(new GregorianCalendar(2024, Calendar.MARCH, 5).getTime()), link.addTime,
                "the link starts at the beginning of the selected day, not at the previous link's start");
        assertEquals(0, link.removeTime, "a new link has no end");
    }

    @Test
    void exportedScheduleLinksAreReadBackAsTheSameLinks() throws Exception {
        RouteListPanel rows = monitor.getRoutesControl();
        RouteChecker routes = rows.getRouteChecker();
        routes.refresh(1, true, true, true, false);
        // Loads the route's device links as well, which the schedules panel lists.
        routes.refreshDeviceLinksOn(1, null);
        Route route = routes.getRoute(1);
        RouteSchedulesPanel2 panel = new RouteSchedulesPanel2(rows, rows, route);
        panel.refreshTable();
        assertEquals(1, panel.table.getModel().getFilteredDataList().size(), "today's link of the route is listed");

        // A temporary file, removed when the JVM exits, takes the export.
        File file = Files.createTempFile("links", ".csv").toFile();
        file.deleteOnExit();
        panel.tableExporter.exportCsv(panel.table.getModel(), file);

        // readLinks parses the exported lines back against the route, resolving the schedule and
        // the device by their names.
        List<RouteRecord> links = new RouteLinksImporter(rows).readLinks(route, Files.readAllLines(file.toPath(), StandardCharsets.UTF_8));
        assertEquals(1, links.size());
        RouteRecord link = links.get(0);
        assertEquals(0, link.id, "an imported link is a new record");
        assertEquals(1, link.routeScheduleId, "the schedule is found by its name");
        assertEquals(2, link.deviceId, "the device is found by its name");
        assertEquals(0, link.removeTime, "an empty end stays without an end");
    }

    /**
     * First route with the given short name, or null; calling equals on the argument copes with
     * routes whose shortName is null.
     */
    private static Route find(RouteChecker routes, String shortName) {
        return Arrays.stream(routes.toRouteArray()).filter(r -> shortName.equals(r.shortName)).findFirst().orElse(null);
    }

    /**
     * Polls every 100 ms for up to 20 s and fails once time runs out.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "the panel's thread did not finish in time");
            Thread.sleep(100);
        }
    }
}
