package gts.monitor.reports;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.monitor.MainMonitorPanel;
import gts.broker.reports.BReport00;
import gts.broker.reports.BReport03;
import gts.broker.reports.BReport31;
import gts.common.AppBrokerConnection;
import gts.common.UIManager;
import gts.common.device.Device;
import gts.common.event.EventTrackPoint;
import gts.common.report.ReportLoader;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

import javax.swing.JFrame;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.broker.BrokerStandIn;

/**
 * The report tabs of the monitoring screen, as the user runs them: a tab's load(from, to, devices)
 * starts its own loader against the stand-in and the rows it brings back end up in the tab's table.
 */
class ReportPanelsIT {

    private static final int TRUCK = 1;
    private static final int VAN = 2;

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
        await(() -> monitor.getDevices().getDevice(TRUCK) != null && monitor.getDevices().getDevice(VAN) != null);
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
        List<?> data = report.getTableModel().getTableDataList();
        if (data != null) {
            for (Object row : data) {
                if (row != null && !(row instanceof SummaryRow)) {
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    @Test
    void summaryTableHasOneRowPerAskedDevice() throws Exception {
        ReportsPanel panel = new ReportsPanel(monitor);
        panel.load(from, to, devices(TRUCK, VAN));
        await(() -> !panel.isLoading() && rows(panel).size() == 2);
        Set<Integer> ids = new TreeSet<>();
        for (Object row : rows(panel)) {
            ids.add((Integer) ((Object[]) row)[0]);
        }
        assertEquals(Set.of(TRUCK, VAN), ids);
    }

    @Test
    void stopsOpenOneTabPerDeviceWithItsStops() throws Exception {
        ReportMapPanel panel = new ReportMapPanel(monitor);
        panel.load(from, to, devices(TRUCK));
        ReportLoader tab = panel.getReport();
        assertTrue(tab instanceof Report03Panel, "a tab of the truck is open");
        await(() -> !tab.isLoading() && !rows(tab).isEmpty());
        for (Object row : rows(tab)) {
            BReport03 stop = (BReport03) row;
            assertEquals(stop.endTimeStop - stop.startTimeStop, stop.timeStop);
        }
    }

    @Test
    void eventsTabListsTheEventsOfItsDevice() throws Exception {
        ReportFormPanel panel = new ReportFormPanel(monitor);
        panel.load(from, to, devices(TRUCK));
        ReportLoader tab = panel.getReport();
        assertTrue(tab instanceof ReportPanel05, "a tab of the truck is open");
        await(() -> !tab.isLoading() && !rows(tab).isEmpty());
        for (Object row : rows(tab)) {
            assertEquals(TRUCK, ((EventTrackPoint) row).getDeviceId());
        }
    }

    @Test
    void connectionsTableHasOneRowPerAskedDevice() throws Exception {
        ReportsTabPanel2 panel = new ReportsTabPanel2(monitor);
        panel.load(from, to, devices(VAN));
        await(() -> !panel.isLoading() && !rows(panel).isEmpty());
        for (Object row : rows(panel)) {
            assertEquals(VAN, ((BReport00) row).deviceId);
        }
    }

    @Test
    void speedingTabListsTheRunsAboveTheSetLimit() throws Exception {
        Report31TabbedPanel panel = new Report31TabbedPanel(monitor);
        ((ReportSettingsPanel2) panel.getReportSource()).getSpeedCounter().setValue(55);
        panel.load(from, to, devices(TRUCK));
        ReportLoader tab = panel.getReport();
        assertTrue(tab instanceof Report31Panel, "a tab of the truck is open");
        await(() -> !tab.isLoading() && !rows(tab).isEmpty());
        for (Object row : rows(tab)) {
            assertTrue(((BReport31) row).speedMax > 55);
        }
    }

    @Test
    void cropTabOfTheExtraReportsLoadsItsRows() throws Exception {
        ReportsTabPanel3 panel = new ReportsTabPanel3(monitor);
        DeviceReportPanel crops = panel.getSecondaryPanel();
        crops.load(from, to, null);
        await(() -> !crops.getPrimaryPanel().isLoading() && !rows(crops.getPrimaryPanel()).isEmpty());
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "the report did not load in time");
            Thread.sleep(100);
        }
    }
}
