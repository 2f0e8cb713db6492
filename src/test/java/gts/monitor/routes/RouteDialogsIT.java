/*
 * Opens the routes panel's dialogs, threads and tabs as a user would, against a broker served from
 * local seed data, and reads the result back through the connection or the RouteChecker. The
 * server and main frame are shared by all tests. Each test gets a fresh login, monitor panel,
 * routes list and route checker, which are loaded before it and destroyed after it. Many tests
 * fill a dialog through DialogDriver.press or reflective field access, confirm it, and then poll
 * with await until a refresh shows the change. The private helpers at the end reach private fields
 * and methods by reflection, search window trees for shown dialogs, and re-read route data from
 * the server on each call.
 */
package gts.monitor.routes;

import static gts.monitor.routes.DialogDriver.field;
import static gts.monitor.routes.DialogDriver.press;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gts.common.AppBrokerConnection;
import gts.common.UIManager;
import gts.common.catalog.ComboItem;
import gts.common.routes.Route;
import gts.common.routes.RouteChecker;
import gts.common.routes.RouteEventType;
import gts.common.routes.RouteItem;
import gts.common.routes.RouteZone;
import app.monitor.MainMonitorPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.broker.BrokerStandIn;

/**
 * The add/edit dialogs of the routes panel, filled and
 * confirmed as the user does, against the stand-in.
 */
class RouteDialogsIT {

    /**
     * Started once for the class; the per-test fields below are replaced at each login.
     */
    private static BrokerStandIn server;
    private AppBrokerConnection connection;
    private MainMonitorPanel monitor;
    private RouteListPanel rows;
    /**
     * The routes list's checker, through which the tests read stored routes, stops, schedules and
     * links after refreshing them.
     */
    private RouteChecker routes;

    @BeforeAll
    static void startServer() throws Exception {
        UIManager.Initialize();
        UIManager.InitializeLocale();
        app.Resources.initialize();
        server = BrokerStandIn.start(0, Paths.get("stubs/broker/data"));
        JFrame frame = new JFrame("GTS");
        frame.setSize(1024, 768);
        UIManager.mainFrame = frame;
    }

    @AfterAll
    static void stopServer() throws Exception {
        server.close();
        UIManager.mainFrame.dispose();
    }

    @BeforeEach
    void login() {
        DialogDriver.forgetClosedDialogs();
        connection = new AppBrokerConnection();
        connection.setHosts("127.0.0.1", String.valueOf(server.getPort()));
        connection.login("user", "user");
        assertNotNull(connection.getSession(), "the user is logged in");
        monitor = new MainMonitorPanel(connection, 1024, 768);
        rows = monitor.getRoutesControl();
        routes = rows.getRouteChecker();
        // The routes are loaded before each test, so that find and getRoute see the seeded data.
        rows.reloadAll(false);
    }

    @AfterEach
    void logout() {
        monitor.destroy();
        connection.logout();
    }

    @Test
    void routeDialogSavesANewRouteWithItsPlanFigures() throws Exception {
        // The new route is identified afterwards only by its short name R3, and find returns the
        // first route that has that short name.
        RouteEditorPanel dialog = new RouteEditorPanel("", new Route(), rows);
        press(dialog::showEditor, dialog, () -> {
            // the name in Russian, Ukrainian and English
            text(dialog, "nameFirstPart", "Depot (ru)");
            text(dialog, "nameSecondPart", "Depot (uk)");
            text(dialog, "nameThirdPart", "Depot (en)");
            text(dialog, "shortNameField", "R3");
            text(dialog, "countFlightsPlanField", "4");
        }, "okButton");
        // The save finishes off the calling thread, so the lookup is polled; find reads the
        // checker's current route array on every try.
        await(() -> find("R3") != null);
        Route stored = find("R3");
        assertTrue(stored.edit && stored.editDevicesLink && stored.editSchedules, "the user may edit the route made");
        // LanguageId is global state, so it is restored in the finally block; with the value 2,
        // toString must return the third name part.
        int language = UIManager.LanguageId;
        UIManager.LanguageId = 2;
        try {
            assertEquals("Depot (en)", stored.toString(), "the list shows the route by its name in the chosen language");
        } finally {
            UIManager.LanguageId = language;
        }
        // countFlightsPlan is read from the server's route info rather than from the list entry,
        // so the text "4" typed in the plan tab must have been saved as a number.
        assertEquals(4, connection.getRouteInfo(stored.id).countFlightsPlan, "the plan figures are stored for the new route");
    }

    @Test
    void routeDialogNamesEachColourButtonAndTabByWhatItHolds() throws Exception {
        RouteEditorPanel dialog = new RouteEditorPanel("", new Route(), rows);
        // An array so that the lambda can fill it. Slots 0 and 1 hold the labels beside the two
        // colour buttons; slots 2 and 3 hold the first and last tab titles.
        String[] beside = new String[4];
        press(dialog::showEditor, dialog, () -> {
            beside[0] = labelBeside((Component) field0(dialog, "fillColorButton"));
            beside[1] = labelBeside((Component) field0(dialog, "lineColorButton"));
            javax.swing.JTabbedPane tabs = (javax.swing.JTabbedPane) field0(dialog, "tabs");
            beside[2] = tabs.getTitleAt(0);
            beside[3] = tabs.getTitleAt(tabs.getTabCount() - 1);
        }, "cancelButton");
        // Each colour label is expected to be its string table entry with a leading "- ".
        assertEquals("- " + UIManager.getStrings().get(372), beside[0], "the fill colour button is labelled fill");
        assertEquals("- " + UIManager.getStrings().get(371), beside[1], "the line colour button is labelled line");
        assertEquals(UIManager.getStrings().get(663), beside[2], "the names, description and colours are the general tab");
        assertEquals(UIManager.getStrings().get(284), beside[3], "the planned figures are the plan tab");
    }

    @Test
    void newRoutesFillSwatchOpensTheChooserAndKeepsThePickedColour() throws Exception {
        RouteEditorPanel dialog = new RouteEditorPanel("", new Route(), rows);
        // The editor is shown with invokeLater so that this thread stays free to drive the dialog;
        // awaitShown waits until the dialog is on screen.
        SwingUtilities.invokeLater(dialog::showEditor);
        DialogDriver.awaitShown(dialog);
        Component swatch = (Component) field0(dialog, "fillColorButton");
        // enabled once the dialog has loaded
        await(swatch::isEnabled);
        // A synthetic single MOUSE_CLICKED at (5, 5) on the swatch is passed straight to the
        // dialog's listener. It goes through invokeLater because it opens the chooser.
        SwingUtilities.invokeLater(() -> dialog.mouseClicked(new MouseEvent(swatch, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false)));
        gts.common.catalog2.ColorChooserDialog chooser = field(dialog, "colorChooser");
        DialogDriver.awaitShown(chooser);
        // Setting the colour, sending the chooser's OK command, filling the form and saving all
        // run in one event-thread task, so no other event can run between these steps.
        SwingUtilities.invokeAndWait(() -> {
            // An alpha of 0x80 is included because Color.equals compares alpha too, so the stored
            // fill must also keep its transparency.
            chooser.setColor(new java.awt.Color(0x12, 0x34, 0x56, 0x80));
            dialog.actionPerformed(new ActionEvent(dialog, ActionEvent.ACTION_PERFORMED, gts.client.swing.GColorChooser.OK_ACTION_COLORCHOOSE));
            text(dialog, "nameFirstPart", "Ring");
            text(dialog, "nameSecondPart", "Ring");
            text(dialog, "nameThirdPart", "Ring");
            text(dialog, "shortNameField", "R4");
            dialog.actionPerformed(new ActionEvent(field0(dialog, "okButton"), ActionEvent.ACTION_PERFORMED, ""));
        });
        await(() -> find("R4") != null);
        assertEquals(new java.awt.Color(0x12, 0x34, 0x56, 0x80), find("R4").getFillColor(), "the picked fill is stored");
        // Only the fill was picked, so the line colour must still equal the ZoneOutLineColor
        // setting.
        assertEquals(UIManager.settings.getColor("ZoneOutLineColor"), find("R4").getLineColor(), "the line keeps the colour of new zones");
    }

    /** The text of the label laid out in the same row right of the component. */
    private static String labelBeside(Component button) {
        for (Component c : button.getParent().getComponents()) {
            // A label counts as beside the button when it lies to the right of it and their
            // vertical centres differ by less than the button's height. For a 20-pixel button
            // centred at y 30, a label centred anywhere from 11 to 49 matches.
            if (c instanceof javax.swing.JLabel && c.getX() > button.getX()
                    && Math.abs(c.getY() + c.getHeight() / 2 - button.getY() - button.getHeight() / 2) < button.getHeight()) {
                return ((javax.swing.JLabel) c).getText();
            }
        }
        // null when no sibling label matches, which makes the equality checks fail.
        return null;
    }

    @Test
    void routeZoneDialogAddsAStopToTheRoute() throws Exception {
        routes.refresh(1, true, true, true, false);
        // The zone count is taken after a refresh, so that the baseline matches what the server
        // holds.
        int before = routes.getRoute(1).getZones().size();
        RouteZone zone = new RouteZone();
        zone.routeId = 1;
        zone.type = 1;
        zone.radius = 150;
        zone.longitude = new int[] {30500000};
        zone.latitude = new int[] {50450000};
        RouteZoneEditPanel dialog = new RouteZoneEditPanel("", zone, null, rows);
        press(dialog::showEditDialog, dialog, () -> text(dialog, "nameField1", "Stop B"), "okButton");
        // Each poll refreshes route 1 before counting, so a change made on the server is seen.
        await(() -> {
            routes.refresh(1, true, true, true, false);
            return routes.getRoute(1).getZones().size() == before + 1;
        });
        // The new stop is picked out by its first name, because the test does not know its id.
        RouteZone added = (RouteZone) routes.getRoute(1).getZones().stream().filter(z -> "Stop B".equals(((RouteZone) z).name[0]))
                .findFirst().orElseThrow();
        assertEquals("Stop B", added.name[2], "an empty name takes the first one");
        assertEquals(150, added.radius, 0.001);
        // For example, with two stops before, the new stop must have number 3.
        assertEquals(before + 1, added.internalNumber, "the new stop comes last");
    }

    @Test
    void downMovesTheFirstStopBehindTheSecond() throws Exception {
        routes.refresh(1, true, true, true, false);
        // Ids and numbers are saved before the move, because stops() re-reads and re-sorts the
        // list on every call.
        RouteZone first = stops().get(0);
        int firstId = first.id;
        int firstNumber = first.internalNumber;
        int secondId = stops().get(1).id;
        int secondNumber = stops().get(1).internalNumber;
        RouteMonitorPanel tab = new RouteMonitorPanel(rows, routes.getRoute(1));
        // The thread is only constructed here; the await below relies on the work starting from
        // the constructor.
        new ChangeRouteOrderThread(tab, new ActionEvent(tab.downButton, ActionEvent.ACTION_PERFORMED, ""), first);
        // The move is a swap: the first stop takes the second stop's number, and the second takes
        // the first's.
        await(() -> number(firstId) == secondNumber);
        assertEquals(firstNumber, number(secondId), "the second stop takes the first one's place");
    }

    @Test
    void schedulesTabShowsItsScheduleList() throws Exception {
        routes.refresh(1, true, true, true, false);
        RouteSchedulesPanel tab = new RouteSchedulesPanel(rows, routes.getRoute(1));
        JFrame frame = new JFrame();
        // The tab is placed in a real 600 by 300 frame so that layout gives its components sizes.
        // The frame is disposed on the event thread whatever the outcome.
        try {
            SwingUtilities.invokeAndWait(() -> {
                frame.add(tab);
                frame.setSize(600, 300);
                frame.setVisible(true);
                frame.validate();
            });
            // the list's scroll pane in the upper half of the split
            Component list = tab.schedulesTable.getParent().getParent();
            // A list 50 pixels high or less fails, and its height is reported in the message.
            assertTrue(list.getHeight() > 50, "the schedules list has " + list.getHeight() + " pixels");
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    @Test
    void routeZonesAreCopiedMovedAndDeletedFromTheZonesTab() throws Exception {
        // A second route is made directly with SaveRouteThread3, without showing the dialog, to
        // receive the copied stop.
        Route target = new Route();
        target.name = new String[] {"Depot", "Client D", ""};
        target.shortName = "R4";
        new SaveRouteThread3(new RouteEditorPanel("", target, rows));
        await(() -> find("R4") != null);
        int targetId = find("R4").id;
        routes.refresh(1, true, true, true, false);
        RouteMonitorPanel tab = new RouteMonitorPanel(rows, routes.getRoute(1));
        RouteZone depot = (RouteZone) routes.getRoute(1).getZones().get(0);

        // Copy, move and delete are chained. Each step waits until the server shows its result
        // before the next step starts, and each works on the object the previous step found.
        new CopyRouteZoneThread(tab, depot, targetId);
        await(() -> zones(targetId).size() == 1);
        RouteZone copy = (RouteZone) zones(targetId).get(0);
        assertEquals(depot.shortName, copy.shortName);

        // Moving the copy back to route 1 must leave the target route empty, while the stop keeps
        // the copy's id in route 1.
        new MoveRouteZoneThread(tab, copy, 1);
        await(() -> zones(targetId).isEmpty());
        RouteZone moved = (RouteZone) zones(1).stream().filter(z -> ((RouteZone) z).id == copy.id).findFirst().orElseThrow();

        // Success is the moved stop's id disappearing from route 1.
        new DeleteRouteThread3(tab, moved);
        await(() -> zones(1).stream().noneMatch(z -> ((RouteZone) z).id == copy.id));
    }

    @Test
    void scheduleDialogAddsADayPlanSchedule() throws Exception {
        routes.refresh(1, true, true, true, false);
        RouteEventType schedule = new RouteEventType();
        schedule.routeId = 1;
        RouteScheduleDialog dialog = new RouteScheduleDialog("", schedule, rows);
        press(dialog::runEditor, dialog, () -> {
            text(dialog, "nameField", "Weekdays");
            // Combo index 5 is expected to be saved as schedule type 5.
            combo(dialog, "typeCombo").setSelectedIndex(5);
        }, "okButton");
        await(() -> routes.findSchedule(1, "Weekdays") != null);
        assertEquals(5, routes.findSchedule(1, "Weekdays").type);
        assertTrue(routes.getRoute(1).getSchedules(new int[] {5, 6}).contains(routes.findSchedule(1, "Weekdays")),
                "the day plan's link dialogs offer the schedule");
    }

    @Test
    void flightDialogStoresTheFlightsTimesOfDay() throws Exception {
        routes.refresh(1, true, true, true, false);
        RouteEventType daily = routes.findSchedule(1, "Daily");
        // The ScheduleStop is created for the Daily schedule's id, and each of its departure and
        // arrival rows holds the counters that time fills.
        RouteTimesDialog dialog = new RouteTimesDialog("", daily, new gts.common.routes.ScheduleStop(daily.id), rows);
        press(dialog::showRouteDialog, dialog, () -> {
            // hours, minutes, seconds of the departure and of the arrival
            time((Object[]) dialog.departureRows.get(0), 12, 30, 15);
            time((Object[]) dialog.arrivalRows.get(0), 14, 0, 0);
        }, "okButton");
        await(() -> {
            routes.refresh(1, true, true, true, false);
            // The times are stored as seconds of the day: 12:30:15 is 12*3600+30*60+15 = 45015,
            // and 14:00:00 is 50400.
            return routes.findSchedule(1, "Daily").getStops().stream()
                    .anyMatch(f -> ((gts.common.routes.ScheduleStop) f).departureDayTime == 12 * 3600 + 30 * 60 + 15
                            && ((gts.common.routes.ScheduleStop) f).arrivalDayTime == 14 * 3600);
        });
    }

    @Test
    void deviceLinkDialogLinksTheChosenDevice() throws Exception {
        // Device links are loaded before counting, so that the baseline is the server's count.
        routes.loadDeviceLinks(1);
        int before = routes.getRoute(1).getRouteItems().size();
        RouteDeviceLinkDialog dialog = new RouteDeviceLinkDialog("", new RouteItem(1), rows);
        // The device is set through the dialog's setDevice before okButton is pressed.
        press(dialog::showRouteDialog, dialog, () -> invoke(dialog, monitor.getDevices().getDevice(1)), "okButton");
        await(() -> {
            routes.loadDeviceLinks(1);
            return routes.getRoute(1).getRouteItems().size() == before + 1;
        });
        assertTrue(routes.getRoute(1).getRouteItems().stream().anyMatch(i -> ((RouteItem) i).deviceId == 1));
    }

    @Test
    void dayPlanAddsALinkOfTheChosenDeviceFromTheSelectedDay() throws Exception {
        routes.refresh(1, true, true, true, false);
        // The day plan tab is added on the event thread. Its selected date is the day whose links
        // are counted and later read again.
        RouteSchedulesPanel2 plan = new RouteSchedulesPanel2(rows, rows, routes.getRoute(1));
        SwingUtilities.invokeAndWait(() -> rows.addTab(plan));
        java.util.Date day = plan.getSelectedDate();
        routes.refreshDeviceLinksOn(1, day);
        int before = routes.getRoute(1).getDeviceLinks(day.getTime()).size();
        // ACTION_ADD_LINK goes through invokeLater because it opens a dialog. No reference to that
        // dialog is returned, so it is then found by type among all windows.
        SwingUtilities.invokeLater(() -> plan.actionPerformed(new ActionEvent(plan, ActionEvent.ACTION_PERFORMED, RouteScheduleDeviceLinkPanel.ACTION_ADD_LINK)));
        RouteEditDialog[] dialog = new RouteEditDialog[1];
        await(() -> (dialog[0] = showing(RouteEditDialog.class, Window.getWindows())) != null);
        DialogDriver.awaitShown(dialog[0]);
        SwingUtilities.invokeAndWait(() -> {
            // The device is assigned to the dialog's field directly, and OK is fired in the same
            // event-thread task.
            dialog[0].selectedDevice = monitor.getDevices().getDevice(1);
            dialog[0].actionPerformed(new ActionEvent(field0(dialog[0], "okButton"), ActionEvent.ACTION_PERFORMED, ""));
        });
        await(() -> {
            routes.refreshDeviceLinksOn(1, day);
            return routes.getRoute(1).getDeviceLinks(day.getTime()).size() == before + 1;
        });
    }

    @Test
    void copiedDayPlanLinksArePastedToTheSelectedDayAtTheirTimeOfDay() throws Exception {
        routes.refresh(1, true, true, true, false);
        RouteSchedulesPanel2 plan = new RouteSchedulesPanel2(rows, rows, routes.getRoute(1));
        SwingUtilities.invokeAndWait(() -> rows.addTab(plan));
        // The copied link is timed today at 08:15:00.000, and the target day is two days later at
        // the same time of day. So the pasted link must carry 08:15 on that day, and that is why
        // pasted is computed by encoding day.
        java.util.Calendar at = java.util.Calendar.getInstance();
        at.set(java.util.Calendar.HOUR_OF_DAY, 8);
        at.set(java.util.Calendar.MINUTE, 15);
        at.set(java.util.Calendar.SECOND, 0);
        at.set(java.util.Calendar.MILLISECOND, 0);
        gts.common.routes.RouteRecord copied = new gts.common.routes.RouteRecord();
        copied.id = 7;
        copied.routeScheduleId = 1;
        copied.deviceId = 3;
        copied.addTime = gts.common.CommonUtils.encodeDate(at.getTime());
        // The link is put into copiedLinks directly, keyed by its id 7, instead of going through
        // the copy action.
        plan.copiedLinks.put(copied.id, copied);
        at.add(java.util.Calendar.DAY_OF_MONTH, 2);
        java.util.Date day = at.getTime();
        SwingUtilities.invokeAndWait(() -> plan.dateComboBox.setSelectedItem(day));

        // Constructing CopyToDateThread is the only thing that triggers the paste here.
        new CopyToDateThread(plan);
        int pasted = gts.common.CommonUtils.encodeDate(day);
        await(() -> {
            routes.refreshDeviceLinksOn(1, day);
            return routes.getRoute(1).getDeviceLinks(0).stream()
                    .anyMatch(l -> ((gts.common.routes.RouteRecord) l).deviceId == 3 && ((gts.common.routes.RouteRecord) l).addTime == pasted);
        });
    }

    @Test
    void monitorAndExecutorDialogsSaveCatalogObjects() throws Exception {
        // A ComboItem of kind 1 must end up in the primary object list and one of kind 0 in the
        // secondary list, as the await below checks.
        RouteNameDialogPanel monitorDialog = new RouteNameDialogPanel("", new ComboItem((byte) 1, ""), rows);
        press(monitorDialog::askName, monitorDialog, () -> text(monitorDialog, "nameField", "Bus stop 5"), "okButton");
        RouteEditDialog3 executorDialog = new RouteEditDialog3("", new ComboItem((byte) 0, ""), rows);
        press(executorDialog::openDialog, executorDialog, () -> text(executorDialog, "nameField", "Ivan Petrenko"), "okButton");
        await(() -> {
            // The catalog is re-read on every poll, and then both lists are searched as text.
            monitor.getCatalogData().refreshObjectsAndNotify();
            return monitor.getCatalogData().getPrimaryObjectList().toString().contains("Bus stop 5")
                    && monitor.getCatalogData().getSecondaryObjectList().toString().contains("Ivan Petrenko");
        });
    }

    @Test
    void savedMonitorObjectReloadsTheOpenMonitorsTab() throws Exception {
        // the monitors tab is open, the executors tab is not; the catalog's first load is done
        SwingUtilities.invokeAndWait(() -> rows.addTab(new RouteMonitorPanel2(rows)));
        // Waiting for a seeded name ensures the first load is done. The later poll does not
        // refresh the catalog, so the new name can only appear through a reload that follows the
        // save.
        await(() -> monitor.getCatalogData().getPrimaryObjectList().toString().contains("Dispatcher screen"));
        RouteEditDialog3 dialog = new RouteEditDialog3("", new ComboItem((byte) 1, ""), rows);
        press(dialog::openDialog, dialog, () -> text(dialog, "nameField", "Inspector 7"), "okButton");
        await(() -> monitor.getCatalogData().getPrimaryObjectList().toString().contains("Inspector 7"));
    }

    @Test
    void mnemoSettingsDialogResizesTheGrid() throws Exception {
        // windowButton opens a routes window, which is recorded in the list's openWindows; the
        // test works on the first one.
        SwingUtilities.invokeAndWait(() -> rows.actionPerformed(new ActionEvent(field0(rows, "windowButton"), ActionEvent.ACTION_PERFORMED, "")));
        List<?> windows = field(rows, "openWindows");
        MnemoPalette palette = ((RoutesWindow) windows.get(0)).getContentPanel();
        try {
            Component settings = field(palette, "settingsButton");
            // mousePressed goes through invokeLater because it opens the settings dialog, which is
            // then looked up among all windows.
            SwingUtilities.invokeLater(() -> palette.mousePressed(new MouseEvent(settings, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false)));
            DeviceGroupChangeDialog[] dialog = new DeviceGroupChangeDialog[1];
            await(() -> (dialog[0] = showing(DeviceGroupChangeDialog.class, Window.getWindows())) != null);
            DialogDriver.awaitShown(dialog[0]);
            SwingUtilities.invokeAndWait(() -> {
                ((JSpinner) field0(dialog[0], "gridColumnsSpinner")).setValue(2);
                ((JSpinner) field0(dialog[0], "gridRowsSpinner")).setValue(1);
                dialog[0].actionPerformed(new ActionEvent(field0(dialog[0], "okButton"), ActionEvent.ACTION_PERFORMED, ""));
            });
            // The palette's gridSize field is read on each poll and must become 2 columns by 1
            // row.
            await(() -> new Dimension(2, 1).equals(field0(palette, "gridSize")));
        } finally {
            ((Window) windows.get(0)).dispose();
        }
    }

    @Test
    void mnemoShowsThePriceOfTheRoutePickedForAPanel() throws Exception {
        SwingUtilities.invokeAndWait(() -> rows.actionPerformed(new ActionEvent(field0(rows, "windowButton"), ActionEvent.ACTION_PERFORMED, "")));
        List<?> windows = field(rows, "openWindows");
        MnemoPalette palette = ((RoutesWindow) windows.get(0)).getContentPanel();
        try {
            // route 1 picked from the first panel's route menu
            SwingUtilities.invokeAndWait(() -> palette.actionPerformed(new ActionEvent(palette, ActionEvent.ACTION_PERFORMED, "ACTION_SELECT_ROUTE-0-1")));
            RouteMnemoSchemaPanel panel = (RouteMnemoSchemaPanel) ((List<?>) field(palette, "schemaPanels")).get(0);
            // The summary is HTML, so the price 250 is matched after the label text, a colon and a
            // non-breaking space entity.
            await(() -> panel.getSummaryLabel().getText().contains(UIManager.getStrings().get(1584) + ":&nbsp;250"));
        } finally {
            // the route's device links load on after the price; the window closes once they are in (its
            // closing and that load, which fills the panel from its own thread, would lock each other out)
            await(() -> Thread.getAllStackTraces().values().stream().noneMatch(stack -> Arrays.stream(stack)
                    .anyMatch(frame -> frame.getClassName().equals(RouteLoadThread.class.getName()))));
            ((Window) windows.get(0)).dispose();
        }
    }

    @Test
    void liveRouteReportListsTheStopsOfTheLinksInForce() throws Exception {
        // reportButton opens the report, and the report is expected as the selected tab.
        SwingUtilities.invokeAndWait(() -> rows.actionPerformed(new ActionEvent(field0(rows, "reportButton"), ActionEvent.ACTION_PERFORMED, "")));
        RouteReportPanel report = (RouteReportPanel) rows.tabs.getSelectedComponent();
        // the refresh button loads the report; the panel's adapter loads the routes it names meanwhile
        await(() -> {
            // Each poll presses settingsButton again and then waits a second, because a single
            // press may come before the routes are loaded.
            SwingUtilities.invokeLater(() -> report.actionPerformed(new ActionEvent(field0(report, "settingsButton"), ActionEvent.ACTION_PERFORMED, "")));
            sleep(1000);
            return report.routeZonesTable.getModel().getRowCount() > 0;
        });
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.set(java.util.Calendar.HOUR_OF_DAY, 0);
        day.set(java.util.Calendar.MINUTE, 0);
        day.set(java.util.Calendar.SECOND, 0);
        day.set(java.util.Calendar.MILLISECOND, 0);
        // Today's midnight, encoded, plus 39600 seconds (11 hours) is 11:00 today, in the same
        // units as arrivalTimePlan.
        int clientA = gts.common.CommonUtils.encodeDate(day.getTime()) + 39600;
        assertTrue(report.routeZonesTable.getModel().getFilteredDataList().stream().anyMatch(r -> ((gts.broker.reports.BReport22) r).routeZoneId == 2
                && ((gts.broker.reports.BReport22) r).arrivalTimePlan == clientA), "the stop at client A is planned for 11:00 today");
    }

    @Test
    void routesExportWritesEachRouteByName() throws Exception {
        // The temporary file is removed on exit. The chooser is never shown; it only carries the
        // selected file to the thread.
        File file = Files.createTempFile("routes", ".csv").toFile();
        file.deleteOnExit();
        JFileChooser chooser = new JFileChooser();
        chooser.setSelectedFile(file);
        // The thread is stored in UIManager.thread, and the test waits for that field to return to
        // null as the sign that the export has ended.
        UIManager.thread = new ExportRoutesCsvThread(rows, chooser);
        await(() -> UIManager.thread == null);
        List<String> lines = Files.readAllLines(file.toPath());
        // The second row of the file must hold the seeded route's name between separators.
        assertTrue(lines.size() > 1 && lines.get(1).contains(";Depot - Client A;"), String.valueOf(lines));
    }

    @Test
    void linksExportWritesTheDeviceLinksOfEveryRoute() throws Exception {
        File file = Files.createTempFile("links", ".csv").toFile();
        file.deleteOnExit();
        JFileChooser chooser = new JFileChooser();
        chooser.setSelectedFile(file);
        UIManager.thread = new ExportAllLinksThread(rows, chooser);
        await(() -> UIManager.thread == null);
        List<String> lines = Files.readAllLines(file.toPath());
        // the seeded link 1 of route 1 with device 2
        assertTrue(lines.stream().skip(1).anyMatch(l -> l.split(";")[1].equals("1") && l.endsWith(";2;0")), String.valueOf(lines));
    }

    /**
     * Refreshes the route and returns its zones; used inside polls, so each call sees the server's
     * current stops.
     */
    private List<?> zones(int routeId) {
        routes.refresh(routeId, true, false, false, false);
        return routes.getRoute(routeId).getZones();
    }

    /** The stops of route 1 in their order. */
    private List<RouteZone> stops() {
        routes.refresh(1, true, true, false, false);
        // Sorted ascending by internalNumber, so index 0 is the first stop.
        return ((List<?>) routes.getRoute(1).getZones()).stream().map(z -> (RouteZone) z).sorted((a, b) -> a.internalNumber - b.internalNumber).toList();
    }

    private int number(int stopId) {
        // Throws NoSuchElementException if the stop is gone, which fails the test at once instead
        // of waiting.
        return stops().stream().filter(z -> z.id == stopId).findFirst().orElseThrow().internalNumber;
    }

    private Route find(String shortName) {
        // Returns null until a route with this short name is in the checker's array, which makes
        // it usable as an await condition.
        return Arrays.stream(routes.toRouteArray()).filter(r -> shortName.equals(r.shortName)).findFirst().orElse(null);
    }

    /** The shown dialog panel of the type among the windows' components. */
    private static <T> T showing(Class<T> type, Component... components) {
        // Depth first: a matching shown component is returned before its children are searched. A
        // match that is hidden is passed over, but its children are still searched.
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
     * Wraps the checked reflection exception from DialogDriver.field in an AssertionError, so that
     * it can be called inside lambdas.
     */
    private static Object field0(Object owner, String name) {
        try {
            return field(owner, name);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void text(Object dialog, String name, String text) {
        ((javax.swing.JTextField) field0(dialog, name)).setText(text);
    }

    /**
     * Sets the counters in order from parts, so hours, minutes and seconds go to counters 0, 1 and
     * 2; any further counters are left as they are.
     */
    private static void time(Object[] counters, int... parts) {
        for (int i = 0; i < parts.length; i++) {
            ((gts.client.swing.GCounter) counters[i]).setValue(parts[i]);
        }
    }

    private static JComboBox<?> combo(Object dialog, String name) {
        return (JComboBox<?>) field0(dialog, name);
    }

    /** The device the dialog's "..." button picks from the device selector. */
    private static void invoke(RouteDeviceLinkDialog dialog, Object device) {
        try {
            // The method is looked up by its name and its Device parameter type, and made
            // accessible before the call.
            java.lang.reflect.Method method = RouteDeviceLinkDialog.class.getDeclaredMethod("setDevice", gts.common.device.Device.class);
            method.setAccessible(true);
            method.invoke(dialog, device);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Restores the interrupt flag instead of throwing, so it can run inside a BooleanSupplier.
     */
    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Polls every 100 ms for up to 20 seconds. The condition runs on the calling thread, and an
     * exception from it fails the test at once.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "the dialog's thread did not finish in time");
            Thread.sleep(100);
        }
    }
}
