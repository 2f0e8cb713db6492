/*
 * Runs the vehicle, driver and client-object pickers, each against its own BrokerStandIn and
 * login, with one CatalogRefresher per test. Every test checks a fixed seeded row count in the
 * panel's filtered table model. It then saves a new record, either by constructing a task thread
 * with a template dialog or by pressing OK in the dialog the panel's add action opens. Finally it
 * polls until the table has one more row and checks that the broker stores the record. Starting
 * fresh data in each test keeps those absolute counts of 2, 2 and 1 valid.
 */
package gts.common.catalog2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gts.broker.catalogs.BCatalogDriver;
import gts.broker.catalogs.BCatalogObject;
import gts.broker.catalogs.BCatalogVehicle;
import gts.common.AppBrokerConnection;
import gts.common.UIManager;
import gts.common.catalog.CatalogRefresher;
import gts.common.catalog.CatalogVehicle;
import gts.common.catalog.ComboItem;

import gts.monitor.routes.DialogDriver;

import java.awt.event.ActionEvent;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.broker.BrokerStandIn;

/**
 * Catalog pickers of the device dialog and the reports, logged in as the
 * user: each panel lists the stored records, and a record saved through its edit dialog's task is
 * stored by the stand-in and listed after the panel's reload.
 */
class CatalogPickersIT {

    private BrokerStandIn server;
    private AppBrokerConnection connection;
    private CatalogRefresher refresher;

    @BeforeAll
    static void resources() {
        UIManager.Initialize();
        UIManager.InitializeLocale();
        app.Resources.initialize();
    }

    @BeforeEach
    void login() throws Exception {
        // Each test gets its own server because the tests assert exact seeded row counts that an
        // earlier save would change.
        server = BrokerStandIn.start(0, Paths.get("stubs/broker/data"));
        connection = new AppBrokerConnection() {
        };
        connection.setHosts("127.0.0.1", String.valueOf(server.getPort()));
        connection.login("user", "user");
        refresher = new CatalogRefresher(connection);
    }

    @AfterEach
    void logout() throws Exception {
        connection.logout();
        server.close();
    }

    @Test
    void aVehicleIsAddedToTheSelectedGroup() throws Exception {
        // The broker check below expects group id 1, the same id that is passed here and to both
        // CatalogVehicle constructors.
        CatalogVehiclesPanel panel = new CatalogVehiclesPanel(connection, refresher, null).openDialogAt(false, null, 1);
        assertEquals(2, panel.vehicleTable.getModel().getFilteredDataList().size());

        CatalogVehicle vehicle = new CatalogVehicle(1);
        vehicle.name = "Iveco Daily";
        // Constructing the thread starts the save; the template dialog only serves as the owner,
        // while the filled vehicle is the one stored.
        new SaveItemThread(new CatalogItemNameDialog("", new CatalogVehicle(1), panel), vehicle);
        await(() -> panel.vehicleTable.getModel().getFilteredDataList().size() == 3);
        assertTrue(Arrays.stream(connection.getCatalogVehicles())
                .anyMatch((BCatalogVehicle v) -> v.name.equals("Iveco Daily") && v.catalogVehicleGroupId == 1));
    }

    @Test
    void aDriverIsAddedAndListed() throws Exception {
        CatalogDriversPanel panel = new CatalogDriversPanel(connection, refresher, null).refresh(false);
        assertEquals(2, panel.driverTable.getModel().getFilteredDataList().size());

        // The ACTION_ADD command opens the person dialog, whose private fields DialogDriver.field
        // then reaches by name.
        PersonEditPanel dialog = DialogDriver.opened(() -> panel.actionPerformed(new ActionEvent(panel, 0, CatalogDriversPanel.ACTION_ADD)));
        JTextComponent fio = DialogDriver.field(dialog, "fioField");
        JTextComponent rfid = DialogDriver.field(dialog, "rfidField");
        DialogDriver.press(() -> { }, dialog, () -> {
            fio.setText("Lesya Ukrainka");
            rfid.setText("0004411225");
        }, "okButton");
        await(() -> panel.driverTable.getModel().getFilteredDataList().size() == 3);
        // a driver its user just made is the user's to edit
        assertTrue(Arrays.stream(connection.getCatalogDrivers()).anyMatch((BCatalogDriver d) -> "Lesya Ukrainka".equals(d.fio) && d.edit));
    }

    @Test
    void aClientObjectIsAddedAndListed() throws Exception {
        // This panel is reloaded, whereas the drivers panel is refreshed; each panel is brought up
        // through its own call before its count is read.
        CatalogObjectsClientsPanel panel = new CatalogObjectsClientsPanel(connection, refresher, null).reload(false);
        // the panel lists the objects of group 2 only
        assertEquals(1, panel.table.getModel().getFilteredDataList().size());

        // Group byte 2 matches the group this panel lists and the group queried from the broker
        // below.
        ComboItem client = new ComboItem((byte) 2, "Builder Co");
        client.info = "executor";
        new CatalogObjectSaveThread(new CatalogObjectEditPanel("", new ComboItem(), panel), client);
        await(() -> panel.table.getModel().getFilteredDataList().size() == 2);
        assertTrue(Arrays.stream(connection.getCatalogObjects(2)).anyMatch((BCatalogObject o) -> "Builder Co".equals(o.name)));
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
