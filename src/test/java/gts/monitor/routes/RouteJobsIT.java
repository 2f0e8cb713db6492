/*
 * Integration tests for the routes window. A local broker server is started once per class from
 * the files under stubs/broker/data, and each test logs in a new connection. Each test then drives
 * a routes tab or dialog the way a user would, by setting fields and firing action events on the
 * Swing event thread. The jobs those actions start run apart from the test thread, so every test
 * polls with await, refreshing the route checker from the server, until the stored data shows the
 * change. Dialogs are reached through open, which fires a tab's command and then searches all
 * windows for a showing instance of the requested class.
 */
package gts.monitor.routes;

import static gts.monitor.routes.DialogDriver.field;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gts.client.swing.GCounter;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableModel;
import gts.common.AppBrokerConnection;
import gts.common.UIManager;
import gts.common.catalog.ComboItem;
import gts.common.routes.RouteChecker;
import gts.common.routes.RouteEventType;
import gts.common.routes.RouteRecord;
import gts.common.routes.RouteScheduleEntry;
import gts.common.routes.RouteZone;
import gts.common.routes.ScheduleStop;
import app.monitor.MainMonitorPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.broker.BrokerStandIn;

/**
 * Jobs of the routes window driven from its tabs against the stand-in: a stop moved up, a
 * stop entry and generated flights of a schedule, the day plan's monitor, executor and
 * waybill, a route's colour from the routes list.
 */
class RouteJobsIT {

    /**
     * Shared by every test in the class; it is started in startServer and closed in stopServer.
     */
    private static BrokerStandIn server;
    /**
     * The connection, monitor, routes list and route checker are rebuilt for each test in login
     * and torn down in logout.
     */
    private AppBrokerConnection connection;
    private MainMonitorPanel monitor;
    private RouteListPanel rows;
    private RouteChecker routes;

    @BeforeAll
    static void startServer() throws Exception {
        // UI manager, locale and resources are initialised before any panel in the class is built.
        UIManager.Initialize();
        UIManager.InitializeLocale();
        app.Resources.initialize();
        // Port 0 is passed here, and login reads the actual port back through getPort.
        server = BrokerStandIn.start(0, Paths.get("stubs/broker/data"));
        JFrame frame = new JFrame("GTS");
        frame.setSize(1024, 768);
        // The 1024x768 frame becomes the main frame for every test and is disposed in stopServer.
        UIManager.mainFrame = frame;
    }

    @AfterAll
    static void stopServer() throws Exception {
        server.close();
        UIManager.mainFrame.dispose();
    }

    @BeforeEach
    void login() {
        // Clears DialogDriver's record of closed dialogs so that each test starts without dialogs
        // left by earlier tests; open does the same before each action.
        DialogDriver.forgetClosedDialogs();
        connection = new AppBrokerConnection();
        connection.setHosts("127.0.0.1", String.valueOf(server.getPort()));
        connection.login("user", "user");
        // A failed login stops the test here instead of surfacing later as a null session inside a
        // panel.
        assertNotNull(connection.getSession(), "the user is logged in");
        monitor = new MainMonitorPanel(connection, 1024, 768);
        rows = monitor.getRoutesControl();
        routes = rows.getRouteChecker();
        // The routes list and route 1 are loaded before any test reads getRoute(1) or
        // findSchedule, so both see the server's current data.
        rows.reloadAll(false);
        routes.refresh(1, true, true, true, false);
    }

    @AfterEach
    void logout() {
        // The monitor is destroyed while the connection is still logged in.
        monitor.destroy();
        connection.logout();
    }

    @Test
    void upButtonGivesTheStopTheNumberBeforeIt() throws Exception {
        // The order thread is only constructed here with an up-button event for the zone with id
        // 2; the test then waits for the result in the server data.
        RouteMonitorPanel tab = new RouteMonitorPanel(rows, routes.getRoute(1));
        RouteZone clientA = (RouteZone) routes.getRoute(1).getZones().stream().filter(z -> ((RouteZone) z).id == 2).findFirst().orElseThrow();
        new ChangeRouteOrderThread(tab, new ActionEvent(tab.upButton, ActionEvent.ACTION_PERFORMED, ""), clientA);
        // Polls by refreshing route 1 until zone 2 carries internal number 1, failing after
        // await's 20 seconds.
        await(() -> {
            routes.refresh(1, true, false, false, false);
            return routes.getRoute(1).getZones().stream().anyMatch(z -> ((RouteZone) z).id == 2 && ((RouteZone) z).internalNumber == 1);
        });
    }

    @Test
    void schedulesTabAddsAStopEntryWithItsTimesOfDay() throws Exception {
        RouteSchedulesPanel tab = schedulesTab();
        // The entries table is private, so it is read by reflection through field0.
        GTableModel stops = ((GTable) field0(tab, "entriesTable")).getModel();
        String[] shown = new String[1];
        // The model is read on the event thread, and each row is joined from column 2 and column 3
        // as arrival-departure.
        SwingUtilities.invokeAndWait(() -> shown[0] = java.util.stream.IntStream.range(0, stops.getRowCount())
                .mapToObj(r -> stops.getValueAt(r, 2) + "-" + stops.getValueAt(r, 3)).toList().toString());
        assertEquals("[08:00:00-08:00:00, 11:00:00-11:30:00, 12:40:00-12:40:00]", shown[0], "the daily schedule's stops show their times of day");
        // The entry count before the add, so the wait below can tell when exactly one entry has
        // arrived.
        int before = routes.findSchedule(1, "Daily").getEntries().size();
        RouteScheduleZoneEditPanel dialog = open(RouteScheduleZoneEditPanel.class, tab, RouteSchedulesPanel.ACTION_ENTRY_ADD);
        SwingUtilities.invokeAndWait(() -> {
            // Every item is checked against id 2; if several items matched, the last one would
            // stay selected.
            JComboBox<?> zones = (JComboBox<?>) field0(dialog, "zoneComboBox");
            for (int i = 0; i < zones.getItemCount(); i++) {
                if (((RouteZone) zones.getItemAt(i)).id == 2) {
                    zones.setSelectedIndex(i);
                }
            }
            // The arrival counters take hours, minutes and seconds in that order, giving 16:00:00;
            // departure becomes 16:20:00.
            time((Component[]) dialog.arrivalComponents.get(0), 16, 0, 0);
            time((Component[]) dialog.departureComponents.get(0), 16, 20, 0);
            // Pressing OK is simulated by passing the dialog its own ok button as the event
            // source.
            dialog.actionPerformed(new ActionEvent(field0(dialog, "okButton"), ActionEvent.ACTION_PERFORMED, ""));
        });
        await(() -> {
            routes.refresh(1, true, true, true, false);
            return routes.findSchedule(1, "Daily").getEntries().size() == before + 1;
        });
        // Times are stored as seconds of the day: 16 * 3600 = 57600 for arrival and 57600 + 20 *
        // 60 = 58800 for departure.
        assertTrue(routes.findSchedule(1, "Daily").getEntries().stream().anyMatch(e -> ((RouteScheduleEntry) e).zoneId == 2
                && ((RouteScheduleEntry) e).arrivalDayTime == 16 * 3600 && ((RouteScheduleEntry) e).departureDayTime == 16 * 3600 + 20 * 60),
                "the entry keeps the times of day of a daily (seasonal) schedule");
    }

    @Test
    void eventsHeaderClickChecksOnlyTheSelectedRows() throws Exception {
        RouteScheduleZoneEditPanel dialog = open(RouteScheduleZoneEditPanel.class, schedulesTab(), RouteSchedulesPanel.ACTION_ENTRY_ADD);
        GTable events = dialog.eventsTable;
        String[] alarms = new String[1];
        SwingUtilities.invokeAndWait(() -> {
            // Selects rows 1 and 2 of the events table.
            events.setRowSelectionInterval(1, 2);
            // The click lands one pixel inside the left edge of column 2's header, so it targets
            // that column.
            events.mouseClickedHeader(new java.awt.event.MouseEvent(events, java.awt.event.MouseEvent.MOUSE_CLICKED, 0, 0,
                    events.getCellRect(0, 2, true).x + 1, 1, 1, false));
            // Column 2 is read before cancel closes the dialog, while the table still holds the
            // clicked state.
            alarms[0] = java.util.stream.IntStream.range(0, events.getRowCount()).mapToObj(r -> events.getValueAt(r, 2)).toList().toString();
            dialog.actionPerformed(new ActionEvent(field0(dialog, "cancelButton"), ActionEvent.ACTION_PERFORMED, ""));
        });
        // Of the five rows, only the selected rows 1 and 2 are checked.
        assertEquals("[false, true, true, false, false]", alarms[0], "the header click checks the selected rows' column only");
    }

    @Test
    void flightsAreGeneratedEveryHourOfTheGivenSpan() throws Exception {
        // The schedule is built and sent straight to the server rather than through a dialog; the
        // refresh below makes findSchedule see it.
        RouteEventType shuttle = new RouteEventType();
        shuttle.routeId = 1;
        shuttle.name = "Shuttle";
        // type 0: daily
        shuttle.type = 0;
        connection.send(shuttle.getBRouteSchedule());
        routes.refresh(1, true, true, true, false);
        RouteSchedulesPanel tab = schedulesTab();
        SwingUtilities.invokeAndWait(() -> tab.selectScheduleById(routes.findSchedule(1, "Shuttle").id));
        ScheduleDialog dialog = open(ScheduleDialog.class, tab, RouteSchedulesPanel.ACTION_FLIGHT_GENERATE);
        SwingUtilities.invokeAndWait(() -> {
            // With the span from 6 to 8 hours and a 1-hour period, departures fall at 21600, 25200
            // and 28800 seconds, and each flight lasts 30 minutes.
            dialog.startHours.setValue(6);
            dialog.endHours.setValue(8);
            dialog.durationMinutes.setValue(30);
            dialog.periodHours.setValue(1);
            dialog.actionPerformed(new ActionEvent(field0(dialog, "okButton"), ActionEvent.ACTION_PERFORMED, ""));
        });
        await(() -> {
            routes.refresh(1, true, true, true, false);
            // The wait ends only at exactly three stops, so a partly written set keeps it polling.
            return routes.findSchedule(1, "Shuttle").getStops().size() == 3;
        });
        for (Object flight : routes.findSchedule(1, "Shuttle").getStops()) {
            ScheduleStop stop = (ScheduleStop) flight;
            assertTrue(List.of(6 * 3600, 7 * 3600, 8 * 3600).contains(stop.departureDayTime), String.valueOf(stop.departureDayTime));
            // Arrival is departure plus 30 minutes, that is 1800 seconds.
            assertEquals(stop.departureDayTime + 1800, stop.arrivalDayTime);
        }
    }

    @Test
    void weeklyFlightsEndAtTheWeeksLastEvening() throws Exception {
        RouteEventType weekEnd = new RouteEventType();
        weekEnd.routeId = 1;
        weekEnd.name = "Week's end";
        // type 1: weekly
        weekEnd.type = 1;
        connection.send(weekEnd.getBRouteSchedule());
        routes.refresh(1, true, true, true, false);
        RouteSchedulesPanel tab = schedulesTab();
        SwingUtilities.invokeAndWait(() -> tab.selectScheduleById(routes.findSchedule(1, "Week's end").id));
        ScheduleDialog dialog = open(ScheduleDialog.class, tab, RouteSchedulesPanel.ACTION_FLIGHT_GENERATE);
        SwingUtilities.invokeAndWait(() -> {
            // Start and end both use day index 6 of the combo, so the span covers the evening of
            // that one day.
            dialog.startDayCombo.setSelectedIndex(6);
            dialog.startHours.setValue(20);
            dialog.endDayCombo.setSelectedIndex(6);
            dialog.endHours.setValue(23);
            dialog.durationMinutes.setValue(30);
            // Stepping every 2 hours from 20 gives 20:00 and 22:00; the next step, 24:00, lies
            // past the end hour of 23.
            dialog.periodHours.setValue(2);
            dialog.actionPerformed(new ActionEvent(field0(dialog, "okButton"), ActionEvent.ACTION_PERFORMED, ""));
        });
        // the dialog closes once every flight is sent
        await(() -> !dialog.isShowing());
        routes.refresh(1, true, true, true, false);
        // The departures are sorted, so the check does not depend on the order in which the server
        // returns the stops; 72000 and 79200 are expected.
        assertEquals(List.of(20 * 3600, 22 * 3600), routes.findSchedule(1, "Week's end").getStops().stream()
                .map(s -> ((ScheduleStop) s).departureDayTime).sorted().toList(), "the flights of the last day's evening");
    }

    @Test
    void dayPlanSetsTheMonitorAndTheExecutorOfALink() throws Exception {
        // the catalog objects, as the monitor's refresh loads them: monitors are of type 1, executors of type 0
        monitor.getCatalogData().refreshObjectsAndNotify();
        // The plan opens with its first link selected, which both dialogs below edit.
        RouteSchedulesPanel2 plan = dayPlan();
        RouteDeviceLinkMonitorDialog monitorDialog = open(RouteDeviceLinkMonitorDialog.class, plan, RouteScheduleDeviceLinkPanel.ACTION_EDIT_MONITOR_OBJECT);
        pick(monitorDialog, 2);
        // The link with id 1 must now have monitor object 2, as re-read from the server by link.
        await(() -> link(plan).monitorObjectId == 2);
        // the saved link's row is reloaded: the user selects it again
        SwingUtilities.invokeAndWait(() -> plan.table.getSelectionModel().setSelectionInterval(0, 0));
        // Executor dialog for slot 0, confirmed with catalog object 1.
        RouteDeviceLinkExecutor0Dialog executorDialog = open(RouteDeviceLinkExecutor0Dialog.class, plan, RouteScheduleDeviceLinkPanel.ACTION_EDIT_EXECUTOR_OBJECT_0);
        pick(executorDialog, 1);
        await(() -> link(plan).executorObjectId0 == 1);
    }

    @Test
    void dayPlanWritesTheWaybillOfTheSelectedLink() throws Exception {
        RouteSchedulesPanel2 plan = dayPlan();
        AtomicReference<File> opened = new AtomicReference<>();
        // Captures the file that the waybill job announces through a PROP_TO_OPEN_FILE property
        // change, instead of opening it.
        PropertyChangeListener listener = e -> {
            if ("PROP_TO_OPEN_FILE".equals(e.getPropertyName())) {
                opened.set((File) e.getNewValue());
            }
        };
        UIManager.propertyChangeSupport.addPropertyChangeListener(listener);
        try {
            // The waybill command runs on the event thread with the plan itself as the event
            // source.
            SwingUtilities.invokeAndWait(() -> plan.actionPerformed(new ActionEvent(plan, ActionEvent.ACTION_PERFORMED, RouteScheduleDeviceLinkPanel.ACTION_WAYBILL)));
            await(() -> opened.get() != null);
            String waybill = Files.readString(opened.get().toPath(), StandardCharsets.UTF_8);
            // The message shows the whole waybill if the expected row for route R1 is missing.
            assertTrue(waybill.contains("R1    Depot - Client A"), waybill);
        } finally {
            // The listener is removed and the written file deleted even when the test fails, so
            // later tests see neither.
            UIManager.propertyChangeSupport.removePropertyChangeListener(listener);
            if (opened.get() != null) {
                Files.deleteIfExists(opened.get().toPath());
            }
        }
    }

    @Test
    void routesListColourChooserStoresTheLineColour() throws Exception {
        ColorChooserPanel colours = new ColorChooserPanel(rows);
        colours.setSelection(null, routes.getRoute(1));
        // invokeLater rather than invokeAndWait, so the test thread stays free to wait for the
        // chooser to be created and shown.
        SwingUtilities.invokeLater(() -> colours.pickColor(1));
        // Polls the private field until pickColor has created the chooser.
        await(() -> field0(colours, "colorChooser") != null);
        gts.common.catalog2.ColorChooserDialog chooser = field(colours, "colorChooser");
        DialogDriver.awaitShown(chooser);
        SwingUtilities.invokeAndWait(() -> {
            chooser.setColor(new java.awt.Color(0x65, 0x43, 0x21));
            // Confirms with the chooser's OK command, sent to the colour panel.
            colours.actionPerformed(new ActionEvent(colours, ActionEvent.ACTION_PERFORMED, gts.client.swing.GColorChooser.OK_ACTION_COLORCHOOSE));
        });
        await(() -> {
            routes.refresh();
            // getRGB carries alpha in its top byte, so the mask compares only the red, green and
            // blue bytes with 0x654321.
            return (routes.getRoute(1).getLineColor().getRGB() & 0xFFFFFF) == 0x654321;
        });
    }

    /** The schedules tab of route 1 with its daily schedule selected. */
    private RouteSchedulesPanel schedulesTab() throws Exception {
        // A RouteSchedulesPanel3 is built and handed back under its RouteSchedulesPanel type;
        // adding the tab and selecting happen on the event thread.
        RouteSchedulesPanel tab = new RouteSchedulesPanel3(rows, rows, routes.getRoute(1));
        SwingUtilities.invokeAndWait(() -> {
            rows.addTab(tab);
            tab.selectScheduleById(routes.findSchedule(1, "Daily").id);
        });
        return tab;
    }

    /** The day plan of route 1 with its first link selected. */
    private RouteSchedulesPanel2 dayPlan() throws Exception {
        RouteSchedulesPanel2 plan = new RouteSchedulesPanel2(rows, rows, routes.getRoute(1));
        SwingUtilities.invokeAndWait(() -> rows.addTab(plan));
        // The device links for the plan's selected date are loaded before the table refresh, so
        // the refresh has rows to show.
        routes.refreshDeviceLinksOn(1, plan.getSelectedDate());
        SwingUtilities.invokeAndWait(plan::refreshTable);
        await(() -> plan.table.getModel().getRowCount() > 0);
        // Row 0 is selected only once at least one row exists.
        SwingUtilities.invokeAndWait(() -> plan.table.getSelectionModel().setSelectionInterval(0, 0));
        return plan;
    }

    private RouteRecord link(RouteSchedulesPanel2 plan) {
        // Re-reads the links of route 1 for the plan's date from the server, so every call returns
        // fresh values.
        routes.refreshDeviceLinksOn(1, plan.getSelectedDate());
        // orElseThrow makes a missing link 1 throw straight out of await and fail the test,
        // instead of polling on.
        return (RouteRecord) routes.getRoute(1).getDeviceLinks(plan.getSelectedDate().getTime()).stream()
                .filter(l -> ((RouteRecord) l).id == 1).findFirst().orElseThrow();
    }

    /** Chooses the catalog object in the dialog's combo and confirms. */
    private static void pick(ActionListener dialog, int objectId) throws Exception {
        // Runs on the event thread; every combo item is compared, and the last one with a matching
        // id is selected before OK is pressed.
        SwingUtilities.invokeAndWait(() -> {
            JComboBox<?> combo = (JComboBox<?>) field0(dialog, "routeCombo");
            for (int i = 0; i < combo.getItemCount(); i++) {
                if (((ComboItem) combo.getItemAt(i)).id == objectId) {
                    combo.setSelectedIndex(i);
                }
            }
            dialog.actionPerformed(new ActionEvent(field0(dialog, "okButton"), ActionEvent.ACTION_PERFORMED, ""));
        });
    }

    /** Fires the tab's action and waits for the dialog it opens. */
    private static <T> T open(Class<T> type, ActionListener tab, String command) throws Exception {
        // Closed dialogs from earlier steps are forgotten first, and the action runs through
        // invokeLater so the test thread can search for the dialog while it is open.
        DialogDriver.forgetClosedDialogs();
        SwingUtilities.invokeLater(() -> tab.actionPerformed(new ActionEvent(tab, ActionEvent.ACTION_PERFORMED, command)));
        @SuppressWarnings("unchecked")
        T[] dialog = (T[]) java.lang.reflect.Array.newInstance(type, 1);
        // The assignment inside the condition keeps the dialog found by the last, successful
        // check.
        await(() -> (dialog[0] = showing(type, Window.getWindows())) != null);
        DialogDriver.awaitShown(dialog[0]);
        return dialog[0];
    }

    /**
     * Depth-first search over the given components and their children, returning the first
     * instance of type that is showing; a hidden match is still searched inside, and null means
     * nothing was found.
     */
    private static <T> T showing(Class<T> type, Component... components) {
        for (Component c : components) {
            if (type.isInstance(c) && c.isShowing()) {
                return type.cast(c);
            }
            T inner = c instanceof Container ? showing(type, ((Container) c).getComponents()) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /**
     * Sets counters in the order of parts, here hours, minutes and seconds; more parts than
     * counters would throw ArrayIndexOutOfBoundsException.
     */
    private static void time(Component[] counters, int... parts) {
        for (int i = 0; i < parts.length; i++) {
            ((GCounter) counters[i]).setValue(parts[i]);
        }
    }

    /**
     * Turns the checked reflective exception into an AssertionError, so it can be used inside
     * lambdas that cannot throw checked exceptions.
     */
    private static Object field0(Object owner, String name) {
        try {
            return field(owner, name);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Checks the condition first, then every 100 ms; a condition true at once returns without
     * sleeping, and the first false check after 20 seconds fails the test.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "the tab's job did not finish in time");
            Thread.sleep(100);
        }
    }
}
