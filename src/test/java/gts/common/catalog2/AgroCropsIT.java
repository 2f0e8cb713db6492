/*
 * An integration test of the crops dialog against a BrokerStandIn server seeded from
 * stubs/broker/data. Each test starts its own server on a free port and logs in as "user"; the
 * server is closed after the test. Save and delete tasks run in the background, so the test polls
 * with await until the cache, table or server shows the result. It then reads crops back through
 * the connection to check what the server stored.
 */
package gts.common.catalog2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gts.broker.agro.BAgroCrop;
import gts.common.AppBrokerConnection;
import gts.common.UIManager;
import gts.common.agrocache.AgroDataCache;
import gts.common.agrocache.CatalogRecord;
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
 * Crops of the agro window, logged in as the user: a crop saved through the edit dialog's
 * task is stored by the stand-in and listed, and the delete task removes a crop from both.
 */
class AgroCropsIT {

    private BrokerStandIn server;
    private AppBrokerConnection connection;

    @BeforeAll
    static void resources() {
        // Shared UI and resource setup runs once, before any dialog is built.
        UIManager.Initialize();
        UIManager.InitializeLocale();
        app.Resources.initialize();
    }

    @BeforeEach
    void login() throws Exception {
        // Port 0 lets the server pick a free port, which getPort reports to the connection below.
        server = BrokerStandIn.start(0, Paths.get("stubs/broker/data"));
        connection = new AppBrokerConnection() {
        };
        connection.setHosts("127.0.0.1", String.valueOf(server.getPort()));
        connection.login("user", "user");
    }

    @AfterEach
    void logout() throws Exception {
        connection.logout();
        server.close();
    }

    @Test
    void aCropIsAddedAndDeleted() throws Exception {
        AgroDataCache cache = new AgroDataCache(connection);
        // The seed data holds two crops.
        AgroCropsDialog panel = new AgroCropsDialog(connection, cache, null).reload(false, true);
        assertEquals(2, panel.cropsTable.getModel().getFilteredDataList().size());

        CatalogRecord barley = new CatalogRecord();
        barley.name = "Barley";
        // The task starts from its constructor; the only sign it has finished is the third row,
        // which await polls for.
        new SaveRecordTask(new EntityEditPanel("", new CatalogRecord(), panel), barley);
        await(() -> panel.cropsTable.getModel().getFilteredDataList().size() == 3);
        // The crop is looked up on the server, not in the cache, to show it was stored.
        assertTrue(Arrays.stream(connection.getAgroCrops()).map((BAgroCrop c) -> c.name).anyMatch("Barley"::equals));

        // Crop 1 comes from the seed data.
        CatalogRecord wheat = cache.getCrop(1);
        new RemoveItemThread(panel, wheat);
        // Waits for the cache to drop crop 1, then checks the table and the server.
        await(() -> cache.getCrop(1) == null);
        assertEquals(2, panel.cropsTable.getModel().getFilteredDataList().size());
        assertTrue(Arrays.stream(connection.getAgroCrops()).noneMatch(c -> c.id == 1));
    }

    @Test
    void aCropAddedThroughThePanelIsItsUsersToEdit() throws Exception {
        AgroCropsDialog panel = new AgroCropsDialog(connection, new AgroDataCache(connection), null).reload(false, true);
        // The add action opens the edit dialog, which opened hands back.
        EntityEditPanel dialog = DialogDriver.opened(() -> panel.actionPerformed(new ActionEvent(panel, 0, AgroCropsDialog.ADD_ACTION)));
        JTextComponent name = DialogDriver.field(dialog, "nameField");
        // Types the name into the dialog's field, then presses OK.
        DialogDriver.press(() -> { }, dialog, () -> name.setText("Rye"), "okButton");
        // The stored crop must carry the edit flag, so the user who added it may edit it.
        await(() -> Arrays.stream(connection.getAgroCrops()).anyMatch(c -> "Rye".equals(c.name) && c.edit));
    }

    /**
     * Polls every 50 ms for up to 10 seconds and fails the test with a message if the condition
     * never holds.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "the task did not finish in time");
            Thread.sleep(50);
        }
    }
}
