/*
 * Runs the fuel type catalog against one BrokerStandIn that serves every test in the class, with a
 * login before each test and a logout after it. Each test builds its own CatalogRefresher and
 * reloads the detail panel of a DeviceTabsPanel, then starts saves either through a task thread or
 * by pressing the panel's add dialog. Results are polled for in the refresher or the broker's
 * stored types. The add test leaves its CNG entry on the shared server, so counts are measured
 * relative to a baseline taken at the start of a test.
 */
package gts.common.catalog2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.Resources;
import gts.broker.catalogs.BCatalogFuelType;
import gts.common.AppBrokerConnection;
import gts.common.UIManager;
import gts.common.catalog.CatalogRefresher;
import gts.common.catalog.FuelType;
import gts.monitor.routes.DialogDriver;

import java.awt.event.ActionEvent;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.broker.BrokerStandIn;

/**
 * Catalog window, fuel types tab, logged in as the user: a fuel type saved through the
 * edit dialog's task is stored by the stand-in and found by its number; once deleted it is found
 * neither by id nor by number.
 */
class CatalogFuelTypesIT {

    private static BrokerStandIn server;
    private AppBrokerConnection connection;

    @BeforeAll
    static void startServer() throws Exception {
        UIManager.Initialize();
        UIManager.InitializeLocale();
        Resources.initialize();
        server = BrokerStandIn.start(0, Paths.get("stubs/broker/data"));
    }

    @AfterAll
    static void stopServer() throws Exception {
        server.close();
    }

    @BeforeEach
    void login() {
        connection = new AppBrokerConnection() {
        };
        connection.setHosts("127.0.0.1", String.valueOf(server.getPort()));
        connection.login("user", "user");
    }

    @AfterEach
    void logout() {
        connection.logout();
    }

    @Test
    void fuelTypeIsSavedAndDeleted() throws Exception {
        CatalogRefresher refresher = new CatalogRefresher(connection);
        FuelTypeCatalogPanel panel = new DeviceTabsPanel(connection, refresher, null).getDetailPanel().reload(false);
        // This baseline keeps the count checks valid whatever the other test has already left on
        // the shared server.
        int types = refresher.getFuelTypeList().size();

        FuelType type = new FuelType();
        type.number = 7;
        type.name = "LPG";
        // The task only receives the filled type, while its dialog holds a blank one; the save is
        // awaited by looking up number 7.
        new SaveFuelTypeThread(new FuelTypeEditPanel("", new FuelType(), panel), type);
        await(() -> refresher.findFuelTypeByNumber(7) != null);
        // The array view is checked against the same baseline as the list, so both views must show
        // the new type.
        assertEquals(types + 1, refresher.getFuelTypeArray().length);
        FuelType stored = refresher.findFuelTypeByNumber(7);
        assertTrue(Arrays.stream(connection.getCatalogFuelTypes()).map((BCatalogFuelType t) -> t.name).anyMatch("LPG"::equals));

        new DeleteFuelTypeThread(panel, stored);
        await(() -> refresher.findFuelTypeByNumber(7) == null);
        // After the delete is seen by number, a lookup by the stored id must also return null, and
        // the list must return to the baseline.
        assertNull(refresher.findFuelType(stored.id));
        assertEquals(types, refresher.getFuelTypeList().size());
    }

    @Test
    void aFuelTypeAddedThroughThePanelIsItsUsersToEdit() throws Exception {
        FuelTypeCatalogPanel panel = new DeviceTabsPanel(connection, new CatalogRefresher(connection), null).getDetailPanel().reload(false);
        // The add command opens the edit dialog, which DialogDriver.opened returns.
        FuelTypeEditPanel dialog = DialogDriver.opened(() -> panel.actionPerformed(new ActionEvent(panel, 0, FuelTypeCatalogPanel.ADD_COMMAND)));
        JTextComponent name = DialogDriver.field(dialog, "nameField");
        // Only the name is typed, so the type's number keeps whatever the dialog starts with.
        DialogDriver.press(() -> { }, dialog, () -> name.setText("CNG"), "okButton");
        await(() -> Arrays.stream(connection.getCatalogFuelTypes()).anyMatch(t -> "CNG".equals(t.name) && t.edit));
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
