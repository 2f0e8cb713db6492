package gts.monitor.reports;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.monitor.MainMonitorPanel;
import gts.broker.agro.BAgroCropUploadDeviceIdDownload;
import gts.broker.agro.BAgroOrderWork;
import gts.broker.agro.BAgroOrderWorkClose;
import gts.broker.catalogs.BCatalogFuelLog;
import gts.broker.reports.BReport00;
import gts.broker.reports.BReport03;
import gts.broker.reports.BReport04;
import gts.broker.reports.BReport07_;
import gts.broker.reports.BReport08;
import gts.broker.reports.BReport10;
import gts.broker.reports.BReport11;
import gts.broker.reports.BReport12;
import gts.broker.reports.BReport13;
import gts.broker.reports.BReport15_1;
import gts.broker.reports.BReport15_3;
import gts.broker.reports.BReport16;
import gts.broker.reports.BReport20;
import gts.broker.reports.BReport22_00;
import gts.broker.reports.BReport23;
import gts.broker.reports.BReport26_0;
import gts.broker.reports.BReport27;
import gts.broker.reports.BReport30;
import gts.broker.reports.BReport31;
import gts.client.swing.GCheckBox;
import gts.client.swing.GComponent;
import gts.client.swing.GOptionPane;
import gts.client.swing.gfield.GLabelFieldBtn;
import gts.client.swing.gtabbedpane.GTabbedPaneTab;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableModel;
import gts.common.AppBrokerConnection;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.agrocache.AgroOrderItem;
import gts.common.catalog2.AgroEquipmentPanel;
import gts.common.device.Device;
import gts.common.event.EventTrackPoint;
import gts.common.report.ReportExportThread;
import gts.common.report.ReportHistoryPoint;
import gts.common.report.ReportLoader;
import gts.common.track.TrackPoint;
import gts.common.zones.Zone;
import gts.monitor.map.MapControlPanel;
import gts.monitor.map.PlainTrackMarker;
import gts.monitor.routes.DialogDriver;
import gts.monitor.zonelinks.MonitorForm;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.broker.BrokerStandIn;

/**
 * The report tabs of the monitoring screen, as the user runs them: a tab's load(from, to, devices)
 * starts its own loader against the stand-in and the rows it brings back end up in the tab's table.
 * The stand-in's data files: the truck stops at client A once a day on three days (tracks.txt), is
 * refuelled with 120 litres at the field pump on the first day and loses 40 on the second
 * (tracks.txt, catalogs.txt), reports an open GPS antenna on five points of the second day, and the
 * van runs the daily schedule of route 1 (routes.txt).
 */
class ReportPanelsIT {

    private static final int TRUCK = 1;
    private static final int VAN = 2;
    private static final int TRACTOR = 3;
    private static final int CLIENT_A = 2;
    private static final int CLIENT_A_COUNTER = 1;
    private static final int SCHEDULE = 1;
    private static final int CONTRACTOR = 3;

    /**
     * Shared by every test and set once in start: one server, one logged-in connection, one
     * monitor, and one period that all loads use unless a test picks another.
     */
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
        GComponent.InitializeHeapForBufferedImages();
        server = BrokerStandIn.start(0, Paths.get("stubs/broker/data"));
        JFrame frame = new JFrame("GTS");
        frame.setName("Main");
        frame.setSize(1024, 768);
        // The frame is registered as the main frame before the connection and the monitor are
        // created.
        UIManager.mainFrame = frame;
        connection = new AppBrokerConnection();
        connection.setHosts("127.0.0.1", String.valueOf(server.getPort()));
        connection.login("user", "user");
        // A missing session means the login failed, so the tests stop here rather than time out
        // one by one later.
        assertNotNull(connection.getSession(), "the user is logged in");
        monitor = new MainMonitorPanel(connection, frame.getWidth(), frame.getHeight());
        monitor.setSize(frame.getSize());
        frame.setContentPane(monitor);
        frame.validate();
        // shown, as the program shows its frame: a hidden frame that a dialog gave a peer can be
        // laid out at no size, and the map with it
        frame.setVisible(true);
        // Tests look up the truck, the van and client A's zone without null checks, so start waits
        // until the monitor has received all three.
        await(() -> monitor.getDevices().getDevice(TRUCK) != null && monitor.getDevices().getDevice(VAN) != null
                && monitor.getZonesManager().getZone(CLIENT_A) != null);
        to = new Date();
        from = new Date(to.getTime() - 4L * 24 * 3600 * 1000);
    }

    @AfterAll
    static void stop() throws Exception {
        // Torn down in reverse order of start: the monitor first, then the session, the server and
        // the frame.
        monitor.destroy();
        connection.logout();
        server.close();
        UIManager.mainFrame.dispose();
    }

    /**
     * Maps ids to the monitor's devices in the order given. An id the monitor does not know adds
     * whatever getDevice returns for it.
     */
    private static List<Device> devices(int... ids) {
        List<Device> list = new ArrayList<>();
        for (int id : ids) {
            list.add(monitor.getDevices().getDevice(id));
        }
        return list;
    }

    /** Data rows of a report table, without its summary line. */
    private static List<?> rows(ReportLoader report) {
        // This returns an empty list while the model has no data yet, so await conditions built on
        // it keep polling instead of failing.
        List<Object> rows = new ArrayList<>();
        List<?> data = report.getTableModel().getTableDataList();
        if (data != null) {
            for (Object row : data) {
                // Null entries and summary lines are dropped, so counts and casts in the tests see
                // only the report's own row objects.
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
        // Each row is an Object[] whose first cell is the device id. The ids are compared as a
        // set, so the order of the rows does not matter.
        Set<Integer> ids = new TreeSet<>();
        for (Object row : rows(panel)) {
            ids.add((Integer) ((Object[]) row)[0]);
        }
        assertEquals(Set.of(TRUCK, VAN), ids);
    }

    @Test
    void summaryRowOpensTheDailyMileageOfItsDevice() throws Exception {
        ReportsPanel panel = new ReportsPanel(monitor);
        panel.load(from, to, devices(TRUCK));
        await(() -> !panel.isLoading() && rows(panel).size() == 1);
        // The row is selected before the action, because the action opens the report of the
        // selected row.
        panel.getTableModel().getTable().getSelectionModel().setSelectionInterval(0, 0);
        // Run on the Swing thread and waited for, so that getReport already returns the tab the
        // action opened.
        SwingUtilities.invokeAndWait(() -> panel.actionPerformed(new ActionEvent(panel, 0, "ACTION_OPEN_REPORT_12")));
        ReportLoader days = panel.getReport();
        assertTrue(days instanceof Report12Panel, "the daily mileage tab is open");
        await(() -> !days.isLoading() && !rows(days).isEmpty());
        for (Object row : rows(days)) {
            assertEquals(TRUCK, ((BReport12) row).deviceId);
        }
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
            // The stop's duration must equal its end time minus its start time.
            assertEquals(stop.endTimeStop - stop.startTimeStop, stop.timeStop);
            assertTrue(stop.location.place.contains("Kyiv"), "the place of a stop in Kyiv's geo link");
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
        // The limit is set in the settings before load, so the loader takes 55 as the speed
        // threshold; every returned run must have a peak above it.
        Report31TabbedPanel panel = new Report31TabbedPanel(monitor);
        ((ReportSettingsPanel2) panel.getReportSource()).getSpeedCounter().setValue(55);
        panel.load(from, to, devices(TRUCK));
        ReportLoader tab = panel.getReport();
        assertTrue(tab instanceof Report31Panel, "a tab of the truck is open");
        await(() -> !tab.isLoading() && !rows(tab).isEmpty());
        for (Object row : rows(tab)) {
            assertTrue(((BReport31) row).speedMax > 55);
            assertTrue(((BReport31) row).locationStart.place.contains("Kyiv") && ((BReport31) row).locationEnd.place.contains("Kyiv"));
        }
    }

    @Test
    void cropTabOfTheExtraReportsLoadsItsRows() throws Exception {
        ReportsTabPanel3 panel = new ReportsTabPanel3(monitor);
        DeviceReportPanel crops = panel.getSecondaryPanel();
        // The crop report is loaded for the period alone, with no devices passed.
        crops.load(from, to, null);
        await(() -> !crops.getPrimaryPanel().isLoading() && !rows(crops.getPrimaryPanel()).isEmpty());
    }

    @Test
    void cropTabTitleShowsThePeriodOfItsLoad() throws Exception {
        DeviceReportPanel crops = new ReportsTabPanel3(monitor).getSecondaryPanel();
        crops.load(from, to, null);
        await(() -> !crops.getPrimaryPanel().isLoading() && !rows(crops.getPrimaryPanel()).isEmpty());
        String title = ((GTabbedPaneTab) crops.getTabbedPane().getTabComponentAt(0)).getLabel().getText();
        // The first tab's label must contain the period formatted as the monitor formats a date
        // range, with " - " between the two ends.
        assertTrue(title.contains(UIManager.dateTimeFormatPair.formatRangeWithSeparator(from, to, " - ")), title);
    }

    @Test
    void routeZoneVisitsTabCountsTheVisitsOfTheRoute() throws Exception {
        Report_22Panel panel = new Report07_31Context(monitor).getExtraPanelFive();
        panel.load(from, to, null);
        await(() -> !panel.isLoading() && !rows(panel).isEmpty());
        BReport22_00 route = (BReport22_00) rows(panel).get(0);
        assertEquals(1, route.routeId);
        // The route must have at least one visit, and no more visits than planned.
        assertTrue(route.arrivalsFact > 0 && route.arrivalsFact <= route.arrivalsPlan);
    }

    /** The flight of a planned departure once the panel shows it again (null while it reloads). */
    private static BReport11 flight(Report11Panel panel, int departurePlan) {
        // Rows are matched by planned departure rather than by identity, because a reload replaces
        // the row objects. It returns null while the panel is empty during a reload.
        return (BReport11) rows(panel).stream().filter(r -> r instanceof BReport11 && ((BReport11) r).departureTimePlan == departurePlan).findFirst().orElse(null);
    }

    @Test
    void confirmingAFlightStoresItAndWithdrawingClearsIt() throws Exception {
        Report11Panel panel = new Report07_31Context(monitor).getExtraPanelTwo();
        panel.load(from, to, null);
        await(() -> !panel.isLoading() && !rows(panel).isEmpty());
        BReport11 flight = (BReport11) rows(panel).get(0);
        ConfirmReportHelper helper = new ConfirmReportHelper(panel, flight);
        // The confirmation text typed in the panel's name field must come back from the server as
        // the flight's confirmInfo after actionOK.
        new ConfirmReportPanel(panel, helper, flight).getNameField().setText("checked by phone");
        helper.actionOK();
        // Polls until the reloaded rows show this flight confirmed, that is, with a confirmTime
        // above zero.
        await(() -> !panel.isLoading() && flight(panel, flight.departureTimePlan) != null && flight(panel, flight.departureTimePlan).confirmTime > 0);
        BReport11 confirmed = flight(panel, flight.departureTimePlan);
        assertEquals("checked by phone", confirmed.confirmInfo);

        // The new row object is looked up again, so the selection points at the confirmed flight
        // in the reloaded table.
        int row = rows(panel).indexOf(confirmed);
        panel.table.getSelectionModel().setSelectionInterval(row, row);
        // invokeLater rather than invokeAndWait, because the action opens a modal question, which
        // would block the wait until it is answered.
        SwingUtilities.invokeLater(() -> panel.actionPerformed(new ActionEvent(panel, 0, "ACTION_ROUTE_FLIGHT_CONFIRM_CANCEL")));
        // The question is found among the showing windows. Its option buttons are private to
        // GOptionPane and read by reflection; the first one is used as yes.
        UnconfirmReportOptionPane question = shown(UnconfirmReportOptionPane.class);
        Field options = GOptionPane.class.getDeclaredField("optionsBtn");
        options.setAccessible(true);
        Object yes = ((Object[]) options.get(question))[0];
        SwingUtilities.invokeAndWait(() -> question.actionPerformed(new ActionEvent(yes, 0, "")));
        // Withdrawal is confirmed when the reloaded flight's confirmTime is back at zero.
        await(() -> !panel.isLoading() && flight(panel, flight.departureTimePlan) != null && flight(panel, flight.departureTimePlan).confirmTime == 0);
    }

    @Test
    void historyItemOfAFlightShowsItsTrackPeriod() throws Exception {
        Report11Panel panel = new Report07_31Context(monitor).getExtraPanelTwo();
        panel.load(from, to, null);
        await(() -> !panel.isLoading() && rows(panel).stream().anyMatch(r -> ((BReport11) r).arrivalTimeFact > 0));
        int row = 0;
        // This loop ends because the await above guarantees at least one flight with an actual
        // arrival.
        while (((BReport11) rows(panel).get(row)).arrivalTimeFact == 0) {
            row++;
        }
        BReport11 flight = (BReport11) rows(panel).get(row);
        panel.table.getSelectionModel().setSelectionInterval(row, row);
        // The history action must set the monitor's date pickers to the flight's actual departure
        // and arrival, decoded from their stored form.
        SwingUtilities.invokeAndWait(() -> panel.actionPerformed(new ActionEvent(panel, 0, "ACTION_LOAD_HISTORY_TRACK")));
        assertEquals(CommonUtils.decodeDate(flight.departureTimeFact), monitor.getDateFromPicker().getDateSelected());
        assertEquals(CommonUtils.decodeDate(flight.arrivalTimeFact), monitor.getDateToPicker().getDateSelected());
    }

    @Test
    void closingAnAgroWorkStoresItsAreaAndOpeningClearsIt() throws Exception {
        AgroOrderWorkReportPanel panel = new ReportPanelBase(monitor).getWorksPanel();
        panel.load(from, to, null);
        await(() -> !panel.isLoading() && !rows(panel).isEmpty());
        // Each row holds the work item, the zone stay it was matched to, and the worked area
        // computed from the track, in that order.
        Object[] row = (Object[]) rows(panel).get(0);
        AgroOrderItem work = (AgroOrderItem) row[0];
        BReport04 stay = (BReport04) row[1];
        assertTrue((Double) row[2] > 0, "the worked area follows the track in the field");
        BAgroOrderWorkClose close = new BAgroOrderWorkClose();
        close.agroOrderWorkId = work.id;
        // The user-specified area and the stay's start and end times are sent as the closing data
        // of the work.
        close.areaSpecified = 125000;
        close.workStartTime = new int[]{stay.startTimeZone};
        close.workEndTime = new int[]{stay.endTimeZone};
        close.lng = work.closeLng;
        close.lat = work.closeLat;
        // The task is created and not kept; the test only watches its effect on the stored work,
        // which stored fetches again on each poll.
        new CloseWorkTask(panel, close);
        await(() -> stored(work.id).closeTime > 0);
        assertEquals(125000, stored(work.id).closeAreaSpecified, 1e-9);
        assertEquals("Operator One", stored(work.id).closeUserFIO);
        // Within an eighth of the table's area: for a table value of 8.0 the server's value may
        // lie between 7.0 and 9.0, and the next line also keeps it no larger than 8.0.
        assertEquals((Double) row[2], stored(work.id).closeAreaWork, (Double) row[2] / 8, "the processed area is that of the worked strip");
        assertTrue(stored(work.id).closeAreaWork <= (Double) row[2], "the worked strip is no wider than the implement");
        // Reopening must reset every closing field: the close time, the user and the processed
        // area.
        new OpenWorkTask(panel, work);
        await(() -> stored(work.id).closeTime == 0);
        assertNull(stored(work.id).closeUserFIO);
        assertEquals(0, stored(work.id).closeAreaWork);
    }

    @Test
    void confirmingTheTruckOfACropUploadStoresIt() throws Exception {
        Report30Panel uploads = new ReportsTabPanel3(monitor).getSecondaryPanel().getExtraPanel();
        uploads.load(from, to, null);
        await(() -> !uploads.isLoading() && rows(uploads).size() == 2);
        // The upload with no download truck yet, that is, with deviceIdDownload 0, is the one the
        // test assigns the van to.
        BReport30 upload = (BReport30) rows(uploads).stream().filter(r -> ((BReport30) r).deviceIdDownload == 0).findFirst().get();
        BAgroCropUploadDeviceIdDownload crop = new BAgroCropUploadDeviceIdDownload();
        crop.agroCropUploadId = upload.agroCropUploadId;
        crop.deviceIdDownload = VAN;
        new DistanceLoader(uploads, crop, upload);
        // The loader writes the van into the row object itself. The reload after it checks that
        // the server stored the choice with a confirmation time.
        await(() -> upload.deviceIdDownload == VAN);
        uploads.load(from, to, null);
        await(() -> !uploads.isLoading() && rows(uploads).stream().anyMatch(r -> ((BReport30) r).agroCropUploadId == upload.agroCropUploadId
                && ((BReport30) r).deviceIdDownload == VAN && ((BReport30) r).confirmTimeDownload > 0));
    }

    @Test
    void workReportOfADevicePickedInItsSettingsListsItsFieldWork() throws Exception {
        ReportTabsPanel4 works = new ReportsTabPanel3(monitor).getPrimaryPanel();
        Report25SettingPanel settings = (Report25SettingPanel) works.getReportSource();
        // the van picked with the tractor, then left out when the devices are picked again: its row goes
        for (int[] ids : new int[][]{{TRACTOR, VAN}, {TRACTOR}}) {
            // The add button opens the tracker dialog modally, so it is pressed with invokeLater
            // and the dialog is waited for before ids are selected in it.
            SwingUtilities.invokeLater(() -> settings.actionPerformed(new ActionEvent(field(settings, "addButton"), 0, "")));
            DialogDriver.awaitShown(monitor.getTrackerControl());
            monitor.getTrackerControl().selectIdsInMode(ids, -1);
            SwingUtilities.invokeAndWait(() -> monitor.getTrackerControl().actionPerformed(new ActionEvent(field(monitor.getTrackerControl(), "okButton"), 0, "")));
            // ids is the loop variable, so the count awaited is 2 after the first pick and 1 after
            // the second.
            await(() -> settings.getWorkOrders().length == ids.length);
        }
        assertEquals(TRACTOR, settings.getWorkOrders()[0].agroOrder.deviceId);
        assertEquals(1, settings.getWorkOrders()[0].agroOrder.agroEquipmentId, "the tractor's own implement");
        // the implement of the tractor's row, picked in the equipment dialog
        GTable orders = (GTable) field(settings, "table");
        // The equipment dialog acts on the selected row of the settings' order table, so the
        // tractor's row is selected first.
        SwingUtilities.invokeAndWait(() -> orders.setRowSelectionInterval(0, 0));
        AgroEquipmentPanel[] dialog = new AgroEquipmentPanel[1];
        // The dialog is fetched on the Swing thread and kept in a one-element array, since the
        // lambda cannot assign a local variable.
        SwingUtilities.invokeAndWait(() -> dialog[0] = monitor.getAgroControl().getEquipmentDialog());
        AgroEquipmentPanel equipment = dialog[0];
        GTable equipmentTable = (GTable) field(equipment, "equipmentTable");
        SwingUtilities.invokeLater(() -> settings.actionPerformed(new ActionEvent(field(settings, "equipmentField"), 0, "ACTION_SELECT_BTN")));
        // picked once the dialog's own load is done (it empties and refills the table, its OK off meanwhile)
        boolean[] picked = new boolean[1];
        // Each poll checks and clicks on the Swing thread. The flag makes sure the OK is pressed
        // only once, and checked exceptions are rethrown unchecked to fit BooleanSupplier.
        await(() -> {
            try {
                SwingUtilities.invokeAndWait(() -> {
                    if (!picked[0] && equipment.isShowing() && ((java.awt.Component) field(equipment, "okButton")).isEnabled() && equipmentTable.getRowCount() == 1) {
                        equipmentTable.setRowSelectionInterval(0, 0);
                        equipment.actionPerformed(new ActionEvent(field(equipment, "okButton"), 0, ""));
                        picked[0] = true;
                    }
                });
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return picked[0];
        });
        // A positive work width shows that the picked implement reached the tractor's work order.
        await(() -> settings.getWorkOrders()[0].agroOrder.widthWork > 0);
        works.load(from, to, null);
        ReportLoader tab = works.getReport();
        assertTrue(tab instanceof Report25Panel, "a tab of the work report is open");
        await(() -> !tab.isLoading() && !rows(tab).isEmpty());
        // the stays come from report 04 asked as {from, to, device}: the tractor's work in field 7
        Object[] work = (Object[]) rows(tab).get(0);
        assertEquals(TRACTOR, ((BReport04) work[1]).deviceId);
        assertEquals(3, ((BReport04) work[1]).zoneId);
        assertEquals(1, ((AgroOrderItem) work[0]).getAgroOrder().agroEquipmentId);
        // Columns 22, 20 and 23 of the work table are the worked area, the field's area and the
        // share processed; each must come out positive.
        assertTrue((Double) tab.getTableModel().getValue(work, 22) > 0, "the worked area");
        assertTrue((Double) tab.getTableModel().getValue(work, 20) > 0, "field 7's area");
        assertTrue((Double) tab.getTableModel().getValue(work, 23) > 0, "the share processed");
    }

    @Test
    void workSettingsFindTheDevicesInAFieldOverThePeriodPicked() throws Exception {
        Report25SettingPanel settings = (Report25SettingPanel) new ReportsTabPanel3(monitor).getPrimaryPanel().getReportSource();
        // The monitor's pickers are saved, because loadDevicesInField changes them and later tests
        // read the period from them.
        Date pickedFrom = monitor.getDateFromPicker().getDateSelected();
        Date pickedTo = monitor.getDateToPicker().getDateSelected();
        try {
            // over the stored days the tractor is found in field 7
            loadDevicesInField(settings, from, to);
            // The zones button is enabled again once the load has finished, so this waits for the
            // whole load and not just for its first rows.
            await(() -> settings.getWorkOrders().length > 0 && settings.loadZonesButton.isEnabled());
            assertEquals(TRACTOR, settings.getWorkOrders()[0].agroOrder.deviceId);
            // a week before them nobody was there: the list is emptied for the new load and stays so
            loadDevicesInField(settings, new Date(from.getTime() - 7L * 24 * 3600 * 1000), from);
            await(() -> settings.getWorkOrders().length == 0);
            await(() -> settings.loadZonesButton.isEnabled());
            assertEquals(0, settings.getWorkOrders().length);
        } finally {
            SwingUtilities.invokeAndWait(() -> {
                monitor.getDateFromPicker().setDateSelected(pickedFrom);
                monitor.getDateToPicker().setDateSelected(pickedTo);
            });
        }
    }

    /** Picks the period in the monitor's date pickers, then field 7 through the settings' zones button. */
    private static void loadDevicesInField(Report25SettingPanel settings, Date periodFrom, Date periodTo) throws Exception {
        // The pickers are set on the Swing thread before the zones button is pressed, so the
        // search uses this period.
        SwingUtilities.invokeAndWait(() -> {
            monitor.getDateFromPicker().setDateSelected(periodFrom);
            monitor.getDateToPicker().setDateSelected(periodTo);
        });
        MonitorForm picker = monitor.getZonesProfileHelper();
        // The zone picker is modal, hence invokeLater and a wait until DialogDriver sees it shown.
        SwingUtilities.invokeLater(() -> settings.actionPerformed(new ActionEvent(settings.loadZonesButton, 0, "")));
        DialogDriver.awaitShown(picker);
        GTable profiles = DialogDriver.field(picker, "profilesTable");
        GTable zones = DialogDriver.field(picker, "zonesTable");
        // Row 1 is selected, so the wait needs more than one profile. The next wait requires Field
        // 7 to be the first zone shown for that profile.
        await(() -> profiles.getModel().getRowCount() > 1);
        SwingUtilities.invokeAndWait(() -> profiles.setRowSelectionInterval(1, 1));
        await(() -> zones.getModel().getRowCount() > 0 && ((Zone) zones.getModel().getFilteredDataList().get(0)).name.equals("Field 7"));
        SwingUtilities.invokeAndWait(() -> {
            zones.setRowSelectionInterval(0, 0);
            // Ticking column 0 is what marks the zone as chosen; OK is then pressed in the same
            // Swing task.
            zones.getModel().setValueAt(true, 0, 0);
            picker.actionPerformed(new ActionEvent(field(picker, "okButton"), 0, ""));
        });
    }

    @Test
    void doubleClickOnADeviceRowOfTheRouteSummaryOpensItsFlights() throws Exception {
        Report07_31Context routes = new Report07_31Context(monitor);
        routes.load(from, to, null);
        ReportLoader devices = (ReportLoader) field(routes, "reportPanel18");
        await(() -> !routes.isLoading() && !rows(devices).isEmpty());
        GTable table = (GTable) field(devices, "table");
        SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(0, 0));
        // A two-click event at (5, 5) goes straight to the table's handler, with row 0 selected as
        // the row to open.
        table.mouseClicked(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false, MouseEvent.BUTTON1));
        ReportLoader flights = routes.getExtraPanelOne().getReport();
        assertTrue(flights instanceof Report10Panel, "the flights of the row's schedule and device are open");
        await(() -> !flights.isLoading() && !rows(flights).isEmpty());
    }

    @Test
    void routeSummaryShowsTheMileageOfTheFlights() throws Exception {
        Report07_31Context routes = new Report07_31Context(monitor);
        routes.load(from, to, null);
        ReportLoader summary = (ReportLoader) field(routes, "reportPanel00");
        await(() -> !routes.isLoading() && !rows(summary).isEmpty());
        BReport07_ route = (BReport07_) rows(summary).get(0);
        // Column 31 of the route summary holds the flights' total mileage.
        assertTrue((Double) summary.getTableModel().getValue(route, 31) > 0, "the flights' total mileage");
    }

    @Test
    void flightsNameTheirSchedule() throws Exception {
        Report11Panel panel = new Report07_31Context(monitor).getExtraPanelTwo();
        panel.load(from, to, null);
        await(() -> !panel.isLoading() && !rows(panel).isEmpty());
        assertEquals("Daily", panel.table.getModel().getValueAt(0, 5));
    }

    @Test
    void routeZoneVisitsByExecutorsCountTheVisitsOfTheExecutor() throws Exception {
        Report_22Panel panel = new Report07_31Context(monitor).getExtraPanelFive();
        panel.load(from, to, null);
        await(() -> !panel.isLoading() && !rows(panel).isEmpty());
        BReport22_00 route = (BReport22_00) rows(panel).get(0);
        // the week, month and custom views: the van's link is the only one, and it has the executor
        for (String view : new String[] {"reportView09", "reportView11", "reportView13"}) {
            List<?> rows = rows((ReportLoader) field(panel, view));
            assertEquals(1, rows.size(), view);
            assertEquals(CONTRACTOR, field(rows.get(0), "executorObjectId0"));
            assertEquals(route.arrivalsPlan, field(rows.get(0), "arrivalsPlan"));
            assertEquals(route.arrivalsFact, field(rows.get(0), "arrivalsFact"));
        }
        GTableModel week = ((ReportLoader) field(panel, "reportView10")).getTableModel();
        // Every cell of view 10 is read; the test only requires that none of these reads throws.
        for (int row = 0; row < week.getRowCount(); row++) {
            for (int column = 0; column < week.getColumnCount(); column++) {
                week.getValueAt(row, column);
            }
        }
    }

    @Test
    void cropConfirmMapKeepsItsCloseButtonOverTheMap() throws Exception {
        Report30Panel uploads = new ReportsTabPanel3(monitor).getSecondaryPanel().getExtraPanel();
        uploads.load(from, to, null);
        await(() -> !uploads.isLoading() && rows(uploads).size() == 2);
        Report30MapAdapter confirm = new Report30MapAdapter(uploads, (BReport30) rows(uploads).get(0));
        ((JTextField) field(confirm, "radiusField")).setText("20000");
        // The device field's select button opens the history map for picking, which blocks, so it
        // is pressed with invokeLater.
        SwingUtilities.invokeLater(() -> confirm.actionPerformed(new ActionEvent(field(confirm, "deviceField"), 0, "ACTION_SELECT_BTN")));
        MapControlPanel map = monitor.getHistoryMap();
        await(map::isShowing);
        // the map repaints under the title bar, which stays on top with its close button
        SwingUtilities.invokeAndWait(() -> monitor.getMapPanel().paintImmediately(0, 0, monitor.getMapPanel().getWidth(), monitor.getMapPanel().getHeight()));
        Component bar = (Component) field(map, "topBar");
        Point at = bar.getLocationOnScreen();
        // The screen pixel 5 units inside the title bar must still be the bar's own background
        // after the map has painted.
        assertEquals(bar.getBackground(), new Robot().getPixelColor(at.x + 5, at.y + 5));
        Component close = (Component) field(map, "closeButton");
        // The press is sent to the map's handler with the close button as source; the map must
        // then hide.
        SwingUtilities.invokeAndWait(() -> map.mousePressed(new MouseEvent(close, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
        await(() -> !map.isShowing());
    }

    @Test
    void pickingAPointOnTheCropConfirmMapSetsItsObjectAndLeavesTheMainMapRunning() throws Exception {
        // The monitor is put into mode 2 for this test and set back to 0 in the finally block, so
        // later tests start in mode 0.
        SwingUtilities.invokeAndWait(() -> monitor.setMode(2));
        try {
            Report30Panel uploads = new ReportsTabPanel3(monitor).getSecondaryPanel().getExtraPanel();
            uploads.load(from, to, null);
            await(() -> !uploads.isLoading() && rows(uploads).size() == 2);
            Report30MapAdapter confirm = new Report30MapAdapter(uploads, (BReport30) rows(uploads).get(0));
            ((JTextField) field(confirm, "radiusField")).setText("20000");
            SwingUtilities.invokeLater(() -> confirm.actionPerformed(new ActionEvent(field(confirm, "deviceField"), 0, "ACTION_SELECT_BTN")));
            MapControlPanel map = monitor.getHistoryMap();
            await(map::isShowing);
            // the marker of a track point of another object near the upload, as the map draws it
            // once it repaints after the points came in (a pointer move over it, say)
            Component[] marker = new Component[1];
            await(() -> {
                // Each poll repaints and rescans the report layer, because markers appear only
                // once the map has drawn the points that came in. The last enabled history point
                // found is kept.
                monitor.getMapPanel().repaint();
                for (Component c : monitor.getMapPanel().getReportLayer().getComponents()) {
                    if (c instanceof PlainTrackMarker && field(c, "trackPoint") instanceof ReportHistoryPoint point && point.isEnabled()) {
                        marker[0] = c;
                    }
                }
                return marker[0] != null;
            });
            ReportHistoryPoint point = (ReportHistoryPoint) field(marker[0], "trackPoint");
            SwingUtilities.invokeAndWait(() -> {
                // A press and a release are sent together on the Swing thread, as one click on the
                // marker.
                marker[0].dispatchEvent(new MouseEvent(marker[0], MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
                marker[0].dispatchEvent(new MouseEvent(marker[0], MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
            });
            await(point::isVisible);
            Component close = (Component) field(map, "closeButton");
            SwingUtilities.invokeAndWait(() -> map.mousePressed(new MouseEvent(close, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
            // Closing the map hands the picked point back, so the confirmation's device must be
            // the marker's device.
            await(() -> confirm.getDevice() != null);
            assertEquals(point.getDeviceId(), confirm.getDevice().getId());
            // the main map still follows a zoom with the tiles of the new scale
            SwingUtilities.invokeAndWait(() -> {
                monitor.getViewport().zoomOut();
                monitor.updateMapViewport();
            });
            // After a zoom out, the map layer's buffered viewport must reach the viewport's new
            // scale, which shows that the map still updates.
            await(() -> monitor.getMapPanel().getMapLayer().getBufferImgMapViewport() != null
                    && monitor.getMapPanel().getMapLayer().getBufferImgMapViewport().getScale() == monitor.getViewport().getScale());
        } finally {
            SwingUtilities.invokeAndWait(() -> monitor.setMode(0));
        }
    }

    @Test
    void zoneVisitsSettingsShowThePickedZoneByName() throws Exception {
        ReportSettingPanel04 settings = (ReportSettingPanel04) new Report04TabsPanel(monitor).getFirstPanel().getReportSource();
        MonitorForm picker = monitor.getZonesProfileHelper();
        SwingUtilities.invokeLater(() -> settings.actionPerformed(new ActionEvent(field(settings, "zoneSelectButton"), 0, "ACTION_SELECT_BTN")));
        DialogDriver.awaitShown(picker);
        GTable profiles = DialogDriver.field(picker, "profilesTable");
        GTable zones = DialogDriver.field(picker, "zonesTable");
        await(() -> profiles.getModel().getRowCount() > 0);
        SwingUtilities.invokeAndWait(() -> profiles.setRowSelectionInterval(0, 0));
        await(() -> zones.getModel().getRowCount() > 0);
        // The zone's name is read before the pick, so it can be compared with the text the
        // settings' button shows afterwards.
        String name = ((Zone) zones.getModel().getFilteredDataList().get(0)).name;
        SwingUtilities.invokeAndWait(() -> {
            zones.setRowSelectionInterval(0, 0);
            zones.getModel().setValueAt(true, 0, 0);
            picker.actionPerformed(new ActionEvent(field(picker, "okButton"), 0, ""));
        });
        await(() -> name.equals(((GLabelFieldBtn) field(settings, "zoneSelectButton")).getText()));
    }

    @Test
    void sensorIntervalsNameTheirPlaces() throws Exception {
        ReportListener sensors = new ReportListener(monitor);
        sensors.load(from, to, devices(TRUCK));
        ReportLoader tab = sensors.getReport();
        // The sensor report builds its own detail view. Selecting the first summary row fills the
        // detail table, whose first column must name a place in Kyiv.
        await(() -> !tab.isLoading() && tab.getTableModel() != null);
        Report17To19Panel view = (Report17To19Panel) field(tab, "detailView");
        GTable detail = (GTable) field(view, "detailTable");
        SwingUtilities.invokeAndWait(() -> view.summaryTable.setRowSelectionInterval(0, 0));
        await(() -> detail.getModel().getRowCount() > 0);
        assertTrue(String.valueOf(detail.getModel().getValueAt(0, 0)).contains("Kyiv"), String.valueOf(detail.getModel().getValueAt(0, 0)));
    }

    @Test
    void fuelStationLogShowsTheRemainderOfTheFuelTypeGivenOut() throws Exception {
        Report27Panel log = (Report27Panel) field(new Report26_7Panel(monitor, null), "report27");
        log.load(from, to, null);
        await(() -> !log.isLoading() && !rows(log).isEmpty());
        for (Object row : rows(log)) {
            BReport27 fuelling = (BReport27) row;
            double left = 0;
            // The balance is rebuilt from the catalog's fuel log: entries of the same station and
            // fuel type up to the fuelling's terminal time. Type 0 subtracts and other types add;
            // for example, +500 and a type 0 entry of 120 leave 380.
            for (BCatalogFuelLog entry : connection.getCatalogFuelLogs()) {
                if (entry.catalogFuelStationId == fuelling.catalogFuelStationId && entry.numberFuelType == fuelling.numberFuelType
                        && entry.valueTime <= fuelling.fuelTerminalTime) {
                    left += entry.type == 0 ? -entry.value : entry.value;
                }
            }
            assertEquals(left, fuelling.valueLogBalance, 1e-9);
        }
    }

    @Test
    void exportedReportHeadNamesTheDevice() throws Exception {
        SwingUtilities.invokeAndWait(() -> monitor.setMode(2));
        try {
            // The tracker control is synced after the mode change, before the report that is
            // exported is loaded.
            monitor.getTrackerControl().syncMode();
            ReportMapPanel panel = new ReportMapPanel(monitor);
            panel.load(from, to, devices(TRUCK));
            ReportLoader tab = panel.getReport();
            await(() -> !tab.isLoading() && !rows(tab).isEmpty());
            ReportExportThread export = new ReportExportThread(ReportExportThread.FORMAT_HTML, tab, null);
            // run is called directly, not started on a thread, so the file is written by the time
            // it returns and is deleted after being read.
            export.run();
            String html = Files.readString(export.getWrittenFile().toPath());
            Files.delete(export.getWrittenFile().toPath());
            // The export's head must hold UI string 57 followed by ": Truck 01".
            assertTrue(html.contains(UIManager.getStrings().get(57) + ": Truck 01"), html);
        } finally {
            SwingUtilities.invokeAndWait(() -> monitor.setMode(0));
        }
    }

    /** The rows of the tab a panel shows once it has loaded them. */
    private static List<?> loaded(ReportTabbedPanel2 panel) throws InterruptedException {
        // The panel's current tab must exist, be idle and hold rows, so it also waits for a tab
        // that an action has just opened.
        await(() -> panel.getReport() != null && !panel.getReport().isLoading() && !rows(panel.getReport()).isEmpty());
        return rows(panel.getReport());
    }

    @Test
    void zoneStaysTabListsTheStaysInTheChosenZone() throws Exception {
        Report04TabsPanel panel = new Report04TabsPanel(monitor);
        ((ReportSettingPanel04) panel.getFirstPanel().getReportSource()).setSelectedZone(monitor.getZonesManager().getZone(CLIENT_A));
        panel.load(from, to, devices(TRUCK));
        List<?> stays = loaded(panel);
        // The truck stops at client A once on each of three days, so there are exactly three stays
        // in that zone.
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
        // The counter plans three visits; the truck's three and the van's three give a count of 6.
        assertEquals(6, counter.count, "three visits of the truck and three of the van");

        GTable table = counters.getTablePanel().getTableModel().getTable();
        int row = rows(counters.getTablePanel()).indexOf(rows(counters.getTablePanel()).stream()
                .filter(r -> ((BReport15_3) r).deviceId == TRUCK).findFirst().get());
        // The double click is placed one unit inside the first cell of the truck's row, so the
        // table's handler resolves that row.
        Rectangle cell = table.getCellRect(row, 0, true);
        SwingUtilities.invokeAndWait(() -> {
            table.setRowSelectionInterval(row, row);
            table.mouseClicked(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                    cell.x + 1, cell.y + 1, 2, false));
        });
        List<?> visits = loaded(counters);
        assertEquals(3, visits.size());
        // The opened tab lists only the truck's three visits, each starting in client A's zone.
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
        // Three of the truck's places must be named "Client A", one for each daily stop.
        assertEquals(3, places.stream().filter(p -> "Client A".equals(((BReport13) p).place)).count());
    }

    @Test
    void trackOfASummaryRowNamesThePlacesOfItsPoints() throws Exception {
        ReportsPanel panel = new ReportsPanel(monitor);
        panel.load(from, to, devices(TRUCK));
        await(() -> !panel.isLoading() && rows(panel).size() == 1);
        panel.getTableModel().getTable().getSelectionModel().setSelectionInterval(0, 0);
        SwingUtilities.invokeAndWait(() -> panel.actionPerformed(new ActionEvent(panel, 0, "ACTION_OPEN_REPORT_01")));
        assertTrue(loaded(panel).stream().allMatch(p -> ((TrackPoint) p).getPlace().contains("Kyiv")), "the places of the truck's points");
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
    void fuelDetailTabsOfTheDevicesAreAddedOnSwingsThread() throws Exception {
        Report06Panel panel = new Report06Panel(monitor);
        // Tab 1 is selected before load, so the fuel detail view is what loads.
        panel.getTabbedPane().setSelectedIndex(1);
        JTabbedPane detailTabs = panel.detailPanel.getTabbedPane();
        List<Boolean> onSwing = new CopyOnWriteArrayList<>();
        // Both listeners record whether the detail tabs were added and selected on the event
        // dispatch thread.
        detailTabs.addContainerListener(new ContainerAdapter() {
            @Override
            public void componentAdded(ContainerEvent e) {
                onSwing.add(SwingUtilities.isEventDispatchThread());
            }
        });
        detailTabs.addChangeListener(e -> onSwing.add(SwingUtilities.isEventDispatchThread()));
        panel.load(from, to, devices(TRUCK, VAN));
        // One tab per device, and the second one selected, marks the end of the two loads.
        await(() -> detailTabs.getTabCount() == 2 && detailTabs.getSelectedIndex() == 1);
        assertTrue(!onSwing.isEmpty() && !onSwing.contains(false), "the tabs are added and selected on Swing's thread");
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
            // The amounts given by each station are summed: station 2 must give 120 and the other
            // station 35.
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
        // Three connections, one for each stored day, each with a connection time.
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
        // The flights tab is loaded with the schedule, the van and three false flags in the
        // argument array, not with a device list.
        routes.getExtraPanelOne().load(from, to, new Object[]{SCHEDULE, monitor.getDevices().getDevice(VAN), false, false, false});
        List<?> flights = loaded(routes.getExtraPanelOne());
        assertTrue(flights.stream().anyMatch(f -> ((BReport10) f).arrivalTimeFact > 0));
        // Flights without an arrival are skipped; for each arrived flight, the flight time must
        // equal arrival minus departure.
        assertTrue(flights.stream().allMatch(f -> ((BReport10) f).arrivalTimeFact == 0
                || ((BReport10) f).timeFlight == ((BReport10) f).arrivalTimeFact - ((BReport10) f).departureTimeFact));
    }

    @Test
    void deviationsTabListsTheStartedFlightsOfTheVan() throws Exception {
        Report20Panel panel = new Report07_31Context(monitor).getExtraPanelThree();
        panel.load(from, to, null);
        await(() -> !panel.isLoading() && !rows(panel).isEmpty());
        // Only the van runs the route, so every deviation row belongs to it.
        assertTrue(rows(panel).stream().allMatch(r -> ((BReport20) r).deviceId == VAN));
    }

    @Test
    void linksTabCountsThePlannedAndDoneFlightsOfTheRoute() throws Exception {
        Report23Panel panel = new Report07_31Context(monitor).getExtraPanelFour();
        panel.load(from, to, null);
        await(() -> !panel.isLoading() && !rows(panel).isEmpty());
        BReport23 link = (BReport23) rows(panel).get(0);
        // The link must have at least one actual flight, and no more actual flights than planned.
        assertTrue(link.countFlightsFact > 0 && link.countFlightsFact <= link.countFlightsPlan);
    }

    private static Object field(Object owner, String name) {
        // The search starts at the object's runtime class and climbs to its superclasses, so a
        // field declared in a subclass hides one of the same name further up.
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                // declared further up
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        // Thrown when no class in the chain declares the name, so a misspelt field fails at once
        // instead of yielding null.
        throw new IllegalArgumentException(name);
    }

    /** The panel of a type in a window on screen (a modal question the action opened). */
    private static <T> T shown(Class<T> type) throws InterruptedException {
        // This polls every 100 ms for up to 20 seconds, looking only at windows on screen, and
        // fails with the type's name if none appears.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            for (Window window : Window.getWindows()) {
                T found = window.isShowing() ? find(window, type) : null;
                if (found != null) {
                    return found;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static <T> T find(Container root, Class<T> type) {
        // Depth first: a child is tested before its own children, and only a showing component
        // counts as found.
        for (Component child : root.getComponents()) {
            if (type.isInstance(child) && child.isShowing()) {
                return type.cast(child);
            }
            T found = child instanceof Container ? find((Container) child, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    void flightTableExportsItsRowsAsCsv(@TempDir Path dir) throws Exception {
        Report07_31Context routes = new Report07_31Context(monitor);
        // Found in the component tree before the load and without requiring it to be shown,
        // because the flight table is not on screen.
        ReportTablePanel2 flights = component(routes, ReportTablePanel2.class);
        routes.load(from, to, null);
        await(() -> !routes.isLoading() && flights.table.getModel().getRowCount() > 0);
        JFileChooser chooser = new JFileChooser();
        chooser.setSelectedFile(dir.resolve("flights").toFile());
        // The export runs as UIManager.thread; the test treats that field's return to null as the
        // end of the export.
        UIManager.thread = new ExportTxtThread(flights, chooser);
        await(() -> UIManager.thread == null);
        // The file is read as flights.csv although the chooser was given flights, so the extension
        // comes from the export.
        List<String> lines = Files.readAllLines(dir.resolve("flights.csv"));
        assertEquals(1 + flights.table.getModel().getRowCount(), lines.size());
        // The header and the first row must have the same number of fields. With the -1 limit,
        // trailing empty fields still count.
        assertEquals(lines.get(0).split(";", -1).length, lines.get(1).split(";", -1).length);
    }

    /** A panel of a type inside another, shown or not. */
    private static <T> T component(Container root, Class<T> type) {
        for (Component child : root.getComponents()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            T found = child instanceof Container ? component((Container) child, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static BAgroOrderWork stored(int id) {
        // This fetches all works again from the connection on each call, so polls see the server's
        // current state. A missing id fails at once.
        for (BAgroOrderWork work : connection.fetchAgroOrderWorks(null)) {
            if (work.id == id) {
                return work;
            }
        }
        throw new AssertionError("no work " + id);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        // The condition is checked before any sleep, so one that already holds returns at once.
        // Otherwise it is polled every 100 ms for up to 20 seconds.
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "the report did not load in time");
            Thread.sleep(100);
        }
    }
}
