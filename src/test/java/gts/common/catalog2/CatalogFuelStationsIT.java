/*
 * Each test starts its own BrokerStandIn from the seeded data folder and logs in as the user, so
 * edits made by one test are not seen by another. The panel under test is the record panel of a
 * DeviceTabsPanel, reloaded before use and passed as owner to every dialog and task. The
 * CatalogRefresher holds the client-side stations, terminals and logs that the tests poll. Saves
 * and deletes are started by constructing task threads or by firing button actions, and each
 * outcome is awaited and then checked against the broker's stored records. The monitor test also
 * sets the shared UIManager.mainFrame and destroys its monitor in a finally block.
 */
package gts.common.catalog2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.monitor.MainMonitorPanel;
import gts.broker.catalogs.BCatalogFuelLog;
import gts.broker.catalogs.BCatalogFuelStation;
import gts.broker.catalogs.BCatalogFuelTerminal;
import gts.common.AppBrokerConnection;
import gts.common.UIManager;
import gts.common.catalog.CatalogRefresher;
import gts.common.catalog.FuelEntry;
import gts.common.catalog.FuelStation;
import gts.common.catalog.FuelTerminal;
import gts.monitor.routes.DialogDriver;

import java.awt.event.ActionEvent;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.broker.BrokerStandIn;

/**
 * Catalog window, fuel stations tab, logged in as the user: a stored station edited in its
 * dialog keeps its new name in the stand-in, and a terminal and a fuel log added to a station are
 * stored and listed with it until their delete tasks remove them again.
 */
class CatalogFuelStationsIT {

    private BrokerStandIn server;
    private AppBrokerConnection connection;
    private CatalogRefresher refresher;
    private CatalogPanel panel;

    @BeforeAll
    static void resources() {
        UIManager.Initialize();
        UIManager.InitializeLocale();
        app.Resources.initialize();
    }

    @BeforeEach
    void login() throws Exception {
        // each test gets the seeded data afresh
        server = BrokerStandIn.start(0, Paths.get("stubs/broker/data"));
        connection = new AppBrokerConnection() {
        };
        connection.setHosts("127.0.0.1", String.valueOf(server.getPort()));
        connection.login("user", "user");
        refresher = new CatalogRefresher(connection);
        // The first test expects this reload to fill the stations table with two rows, so the
        // refresher must be populated before any lookup by id.
        panel = new DeviceTabsPanel(connection, refresher, null).getRecordPanel().reload(false);
    }

    @AfterEach
    void logout() throws Exception {
        connection.logout();
        server.close();
    }

    @Test
    void aStationEditedInItsDialogIsStored() throws Exception {
        assertEquals(2, panel.getStationsTable().getModel().getFilteredDataList().size());
        FuelStation depot = refresher.findFuelStation(1);

        // The new name is awaited through findFuelStation(1), so the test passes only once the
        // refresher holds the saved value.
        LocationDialog dialog = new LocationDialog("", depot.copy(), panel);
        FuelStation edited = dialog.station.copy();
        edited.name = "Depot pump 2";
        new LocationSaveThread(dialog, edited);
        await(() -> "Depot pump 2".equals(refresher.findFuelStation(1).name));

        assertTrue(Arrays.stream(connection.getCatalogFuelStations())
                .anyMatch((BCatalogFuelStation s) -> s.id == 1 && s.name.equals("Depot pump 2")));
    }

    @Test
    void aTerminalAndAFuelLogAreAddedAndDeleted() throws Exception {
        FuelStation field = refresher.findFuelStation(2);
        // The log count is taken before adding, so the later checks compare against this baseline
        // rather than a fixed seeded number.
        int logs = field.getFuelLogs().size();

        FuelTerminal terminal = new FuelTerminal(field.id);
        terminal.serialNumber = "T-0003";
        terminal.name = "Pump 3";
        new SaveFuelTerminalThread(new FuelTerminalEditPanel("", new FuelTerminal(field.id), panel), terminal);
        // Station 2 starts with one terminal, as the check after the delete shows, so a count of
        // two means the new terminal was added.
        await(() -> field.getTerminals().size() == 2);
        FuelEntry log = new FuelEntry(field.id);
        log.numberFuelType = 2;
        log.value = 40;
        log.valueTime = 1000;
        // The dialog is given the refresher's fuel type list along with a blank entry for the same
        // station, while the filled entry goes to the save thread.
        new RefillSaveThread(new RefillDialog("", new FuelEntry(field.id), refresher.getFuelTypeList(), panel), log);
        await(() -> field.getFuelLogs().size() == logs + 1);
        assertTrue(Arrays.stream(connection.getCatalogFuelTerminals())
                .anyMatch((BCatalogFuelTerminal t) -> "T-0003".equals(t.serialNumber) && t.catalogFuelStationId == field.id));

        // The delete is given the instance held in the station's terminal list, found by name,
        // rather than the object that was passed to the save thread.
        FuelTerminal stored = (FuelTerminal) field.getTerminals().stream().filter(t -> "Pump 3".equals(((FuelTerminal) t).name)).findFirst().get();
        new DeleteFuelTerminalThread(panel, stored);
        await(() -> field.getTerminals().size() == 1);
        // The value 40 identifies the added log; its id is then used to confirm that the broker no
        // longer stores it.
        FuelEntry storedLog = (FuelEntry) field.getFuelLogs().stream().filter(l -> ((FuelEntry) l).value == 40).findFirst().get();
        new DeleteEntryThread(panel, storedLog);
        await(() -> field.getFuelLogs().size() == logs);
        assertTrue(Arrays.stream(connection.getCatalogFuelLogs()).noneMatch((BCatalogFuelLog l) -> l.id == storedLog.id));
    }

    @Test
    void aStationPlacedByATruckIsMovedToTheVanPickedInTheMonitorsCatalogsWindow() throws Exception {
        // Station 2 is marked as placed by device 1 and sent straight to the broker before any
        // dialog exists, so the dialog opens in the device-placed mode.
        BCatalogFuelStation placed = Arrays.stream(connection.getCatalogFuelStations()).filter(s -> s.id == 2).findFirst().get();
        placed.deviceId = 1;
        connection.send(placed);
        UIManager.mainFrame = new JFrame("GTS");
        // the device selector opens over the program's window, which has a size
        UIManager.mainFrame.setSize(1024, 768);
        MainMonitorPanel monitor = new MainMonitorPanel(connection, 1024, 768);
        try {
            // The monitor loads its devices in the background; waiting for device 1 ensures the
            // picker has devices to offer before it is opened.
            await(() -> monitor.getDevices().getDevice(1) != null);
            CatalogPanel stations = monitor.getCatalogControl().getRecordPanel();
            // Reloading lets the refresher pick up the deviceId sent earlier, because the dialog
            // below is built from refresher.findFuelStation(2).
            panel.reload(false);
            LocationDialog dialog = new LocationDialog("", refresher.findFuelStation(2).copy(), stations);
            // placed by a device: the device field's button offers the monitor's devices, the van is picked there
            Object picker = DialogDriver.field(dialog, "devicePicker");
            // This is posted with invokeLater so the test thread is free to wait for the tracker
            // control to appear; invokeAndWait would not return until the action's handling had
            // finished.
            SwingUtilities.invokeLater(() -> dialog.actionPerformed(new ActionEvent(picker, 0, "ACTION_SELECT_BTN")));
            DialogDriver.awaitShown(monitor.getTrackerControl());
            monitor.getTrackerControl().selectIdsInMode(new int[]{2}, -1);
            Object pick = DialogDriver.field(monitor.getTrackerControl(), "okButton");
            // invokeAndWait makes the tracker control's OK handling finish before the dialog's own
            // OK is pressed.
            SwingUtilities.invokeAndWait(() -> monitor.getTrackerControl().actionPerformed(new ActionEvent(pick, 0, "")));
            // the save stores the van and drops the coordinates
            Field ok = LocationDialog.class.getDeclaredField("okButton");
            ok.setAccessible(true);
            Object button = ok.get(dialog);
            SwingUtilities.invokeLater(() -> dialog.actionPerformed(new ActionEvent(button, 0, "")));
            // A longitude of 0 on station 2 together with deviceId 2 is how the test sees that the
            // van was stored and the coordinates were dropped.
            await(() -> Arrays.stream(connection.getCatalogFuelStations()).anyMatch(s -> s.id == 2 && s.deviceId == 2 && s.longitude == 0));
        } finally {
            monitor.destroy();
        }
    }

    @Test
    void aStationAddedThroughThePanelIsItsUsersToEdit() throws Exception {
        // DialogDriver.opened returns the dialog that the add action opens.
        LocationDialog dialog = DialogDriver.opened(() -> panel.actionPerformed(new ActionEvent(panel, 0, CatalogPanel.FUEL_STATION_ADD_ACTION)));
        JTextComponent name = DialogDriver.field(dialog, "nameField");
        Object coordinates = DialogDriver.field(dialog, "coordsRadio");
        // the radio buttons name the two ways to place a station, not the table's yes/no
        assertEquals(UIManager.getStrings().get(2321), ((AbstractButton) coordinates).getText());
        // The middle step picks the coordinates placement and types the name before okButton is
        // pressed.
        DialogDriver.press(() -> { }, dialog, () -> {
            dialog.actionPerformed(new ActionEvent(coordinates, 0, ""));
            name.setText("North");
        }, "okButton");
        // The edit flag is checked to show that the new station is editable by the user who
        // created it.
        await(() -> Arrays.stream(connection.getCatalogFuelStations()).anyMatch(s -> "North".equals(s.name) && s.edit));
    }

    /**
     * Polls every 50 ms for up to 10 seconds and fails with a message when the time runs out.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "the task did not finish in time");
            Thread.sleep(50);
        }
    }
}
