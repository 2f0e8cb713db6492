package gts.monitor.reports;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.monitor.MainMonitorPanel;
import gts.broker.reports.BReport04;
import gts.broker.reports.BReport08;
import gts.broker.reports.BReport10;
import gts.broker.reports.BReport13;
import gts.broker.reports.BReport15_1;
import gts.broker.reports.BReport15_3;
import gts.broker.reports.BReport16;
import gts.broker.reports.BReport20;
import gts.broker.reports.BReport23;
import gts.broker.reports.BReport26_0;
import gts.client.swing.GCheckBox;
import gts.client.swing.gtable.GTable;
import gts.common.AppBrokerConnection;
import gts.common.UIManager;
import gts.common.device.Device;
import gts.common.report.ReportLoader;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.broker.BrokerStandIn;

/**
 * Report tabs of the monitoring screen run as the user runs them, checked against the stand-in's
 * data files: the truck stops at client A once a day on three days (tracks.txt), is refuelled
 * with 120 litres at the field pump on the first day and loses 40 on the second (tracks.txt,
 * catalogs.txt), reports an open GPS antenna on five points of the second day, and the van runs
 * the daily schedule of route 1 (routes.txt).
 */
class ReportJobsIT {

    private static final int TRUCK = 1;
    private static final int VAN = 2;
    private static final int CLIENT_A = 2;
    private static final int CLIENT_A_COUNTER = 1;
    private static final int SCHEDULE = 1;

    private static BrokerStandIn server;
    private static AppBrokerConnection connection;
    private static MainMonitorPanel monitor;
    private static Date from;
    private static Date to;

    @BeforeAll
    static void start() throws Exception {
        UIManager.Initialize();
        UIManager.InitializeLocale();
        app.Resources.initialize();
        server = BrokerStandIn.start(0, Paths.get("stubs/broker/data"));
        JFrame frame = new JFrame("GTS");
        frame.setName("Main");
        frame.setSize(1024, 768);
        UIManager.mainFrame = frame;
        connection = new AppBrokerConnection();
        connection.setHosts("127.0.0.1", String.valueOf(server.getPort()));
        connection.login("user", "user");
        assertNotNull(connection.getSession(), "the user is logged in");
        monitor = new MainMonitorPanel(connection, frame.getWidth(), frame.getHeight());
        monitor.setSize(frame.getSize());
        frame.setContentPane(monitor);
        frame.validate();
        await(() -> monitor.getDevices().getDevice(TRUCK) != null && monitor.getDevices().getDevice(VAN) != null
                && monitor.getZonesManager().getZone(CLIENT_A) != null);
        to = new Date();
        from = new Date(to.getTime() - 4L * 24 * 3600 * 1000);
    }

    @AfterAll
    static void stop() throws Exception {
        monitor.destroy();
        connection.logout();
        server.close();
        UIManager.mainFrame.dispose();
    }

    private static List<Device> devices(int... ids) {
        List<Device> list = new ArrayList<>();
        for (int id : ids) {
            list.add(monitor.getDevices().getDevice(id));
        }
        return list;
    }

    /** Data rows of a report table, without its summary line. */
    private static List<?> rows(ReportLoader report) {
        List<Object> rows = new ArrayList<>();
        List<?> data = report == null ? null : report.getTableModel().getTableDataList();
        if (data != null) {
            for (Object row : data) {
                if (row != null && !(row instanceof SummaryRow)) {
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    /** The rows of the tab a panel shows once it has loaded them. */
    private static List<?> loaded(ReportTabbedPanel2 panel) throws InterruptedException {
        await(() -> panel.getReport() != null && !panel.getReport().isLoading() && !rows(panel.getReport()).isEmpty());
        return rows(panel.getReport());
    }

    @Test
    void zoneStaysTabListsTheStaysInTheChosenZone() throws Exception {
        Report04TabsPanel panel = new Report04TabsPanel(monitor);
        ((ReportSettingPanel04) panel.getFirstPanel().getReportSource()).setSelectedZone(monitor.getZonesManager().getZone(CLIENT_A));
        panel.load(from, to, devices(TRUCK));
        List<?> stays = loaded(panel);
        assertEquals(3, stays.size());
        for (Object row : stays) {
            assertEquals(CLIENT_A, ((BReport04) row).zoneId);
            assertEquals(TRUCK, ((BReport04) row).deviceId);
        }
    }

    @Test
    void countersTabCountsTheVisitsAndOpensThoseOfADoubleClickedDevice() throws Exception {
        Report04TabsPanel panel = new Report04TabsPanel(monitor);
        panel.getTabbedPane().setSelectedIndex(1);
        ReportTabsPanel2 counters = panel.getSecondPanel();
        counters.load(from, to, devices(TRUCK));
        await(() -> !rows(counters.getSecondPanel()).isEmpty() && !rows(counters.getTablePanel()).isEmpty());
        BReport15_1 counter = (BReport15_1) rows(counters.getSecondPanel()).get(0);
        assertEquals(CLIENT_A_COUNTER, counter.counterId);
        assertEquals(3, counter.planCount);
        assertEquals(6, counter.count, "three visits of the truck and three of the van");

        GTable table = counters.getTablePanel().getTableModel().getTable();
        int row = rows(counters.getTablePanel()).indexOf(rows(counters.getTablePanel()).stream()
                .filter(r -> ((BReport15_3) r).deviceId == TRUCK).findFirst().get());
        Rectangle cell = table.getCellRect(row, 0, true);
        SwingUtilities.invokeAndWait(() -> {
            table.setRowSelectionInterval(row, row);
            table.mouseClicked(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                    cell.x + 1, cell.y + 1, 2, false));
        });
        List<?> visits = loaded(counters);
        assertEquals(3, visits.size());
        assertTrue(visits.stream().allMatch(v -> ((BReport16) v).startZoneId == CLIENT_A));
    }

    @Test
    void placesTabOfASummaryRowListsThePlacesOfItsDevice() throws Exception {
        ReportsPanel panel = new ReportsPanel(monitor);
        panel.load(from, to, devices(TRUCK));
        await(() -> !panel.isLoading() && rows(panel).size() == 1);
        panel.getTableModel().getTable().getSelectionModel().setSelectionInterval(0, 0);
        SwingUtilities.invokeAndWait(() -> panel.actionPerformed(new ActionEvent(panel, 0, "ACTION_OPEN_REPORT_13")));
        List<?> places = loaded(panel);
        assertEquals(3, places.stream().filter(p -> "Client A".equals(((BReport13) p).place)).count());
    }

    @Test
    void fuelTabShowsTheRefuellingAndTheDrainOfTheTruck() throws Exception {
        Report06Panel panel = new Report06Panel(monitor);
        panel.load(from, to, devices(TRUCK));
        Object[] row = (Object[]) loaded(panel).get(0);
        assertEquals(TRUCK, row[0]);
        assertEquals(120.0, (Double) row[15], 0.05);
        assertEquals(40.0, (Double) row[16], 0.05);
    }

    @Test
    void fuelStationsTabSumsTheFuelGivenByEachStation() throws Exception {
        // both pumps ticked in the catalogs window
        await(() -> monitor.getCatalogData().findFuelStation(1) != null && monitor.getCatalogData().findFuelStation(2) != null);
        monitor.getCatalogData().findFuelStation(1).setSelected(true);
        monitor.getCatalogData().findFuelStation(2).setSelected(true);
        Report06Panel panel = new Report06Panel(monitor);
        panel.getTabbedPane().setSelectedIndex(2);
        panel.load(from, to, devices(TRUCK));
        List<?> stations = loaded(panel);
        assertEquals(2, stations.size());
        for (Object row : stations) {
            BReport26_0 station = (BReport26_0) row;
            assertEquals(station.catalogFuelStationId == 2 ? 120 : 35, Arrays.stream(station.values).sum(), 0.001);
        }
    }

    @Test
    void connectionsRowOpensTheDeviceReportWithTheConnectionsOfEachDay() throws Exception {
        ReportsTabPanel2 panel = new ReportsTabPanel2(monitor);
        panel.load(from, to, devices(TRUCK));
        await(() -> !panel.isLoading() && rows(panel).size() == 1);
        panel.getTableModel().getTable().getSelectionModel().setSelectionInterval(0, 0);
        SwingUtilities.invokeAndWait(() -> panel.actionPerformed(new ActionEvent(panel, 0, "ACTION_OPEN_REPORT_08")));
        List<?> connections = loaded(panel);
        assertEquals(3, connections.size());
        assertTrue(connections.stream().allMatch(c -> ((BReport08) c).timeConnect > 0));
    }

    @Test
    void trackPointsTabKeepsThePointsWithTheTickedAntennaState() throws Exception {
        ReportsTabPanel2 panel = new ReportsTabPanel2(monitor);
        panel.getTabbedPane().setSelectedIndex(2);
        // the GPS antenna's "Open circuit" (string 523)
        ((GCheckBox) ((List<?>) field(panel.getSecondReportPanel().getReportSource(), "secondGroupBoxes")).get(1)).setSelected(true);
        panel.load(from, to, devices(TRUCK));
        assertEquals(5, loaded(panel).size());
    }

    @Test
    void flightsTabOfAScheduleListsTheFlightsOfItsDevice() throws Exception {
        Report07_31Context routes = new Report07_31Context(monitor);
        routes.getExtraPanelOne().load(from, to, new Object[]{SCHEDULE, monitor.getDevices().getDevice(VAN), false, false, false});
        List<?> flights = loaded(routes.getExtraPanelOne());
        assertTrue(flights.stream().anyMatch(f -> ((BReport10) f).arrivalTimeFact > 0));
        assertTrue(flights.stream().allMatch(f -> ((BReport10) f).arrivalTimeFact == 0
                || ((BReport10) f).timeFlight == ((BReport10) f).arrivalTimeFact - ((BReport10) f).departureTimeFact));
    }

    @Test
    void deviationsTabListsTheStartedFlightsOfTheVan() throws Exception {
        Report20Panel panel = new Report07_31Context(monitor).getExtraPanelThree();
        panel.load(from, to, null);
        await(() -> !panel.isLoading() && !rows(panel).isEmpty());
        assertTrue(rows(panel).stream().allMatch(r -> ((BReport20) r).deviceId == VAN));
    }

    @Test
    void linksTabCountsThePlannedAndDoneFlightsOfTheRoute() throws Exception {
        Report23Panel panel = new Report07_31Context(monitor).getExtraPanelFour();
        panel.load(from, to, null);
        await(() -> !panel.isLoading() && !rows(panel).isEmpty());
        BReport23 link = (BReport23) rows(panel).get(0);
        assertTrue(link.countFlightsFact > 0 && link.countFlightsFact <= link.countFlightsPlan);
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "the report did not load in time");
            Thread.sleep(100);
        }
    }
}
