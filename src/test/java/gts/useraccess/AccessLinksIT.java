/*
 * Drives the user access panels for fuel types and agro crops through their own link and unlink
 * tasks against a BrokerStandIn loaded from stubs/broker/data. It checks both the panels' tables
 * and the links the server stores. One server, the UI manager, the locale and the resources are
 * set up once for the class. Each test logs in as manager afresh and logs out afterwards. The
 * tasks finish on their own threads, so every step polls row counts with await until they match or
 * ten seconds pass.
 */
package gts.useraccess;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gts.client.swing.gtable.GTable;
import gts.common.AppBrokerConnection;
import gts.common.UIManager;
import gts.common.catalog2.UserNode;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.broker.BrokerStandIn;

/**
 * Catalog and agro access jobs of the user access screen, run through the panels' own tasks
 * against the stand-in, logged in as the manager. The panel's owner is the manager account itself,
 * so the seeded fuel types and crops (owned by the user) are all offered for linking.
 */
class AccessLinksIT {

    private static BrokerStandIn server;
    private AppBrokerConnection connection;
    private UserNode owner;

    @BeforeAll
    static void startServer() throws Exception {
        // Port 0 lets the server pick a free port, which is read back with getPort when
        // connecting.
        server = BrokerStandIn.start(0, Paths.get("stubs/broker/data"));
        UIManager.Initialize();
        UIManager.InitializeLocale();
        app.Resources.initialize();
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
        connection.login("manager", "manager");
        // The owner is built from the logged-in session, so the manager account is the user whose
        // links are edited.
        owner = new UserNode(connection.getSession());
    }

    @AfterEach
    void logout() {
        connection.logout();
    }

    @Test
    void fuelTypesAreLinkedAndUnlinked() throws Exception {
        UserCatalogPanel panel = new UserCatalogPanel(connection, owner) {
            // Returns null for every id.
            protected UserNode getUser(int userId) {
                return null;
            }
        };
        panel.reloadTables();
        // The seeded data offers two fuel types.
        await(() -> rows(panel.fuelTypesTable) == 2);

        // No start call follows; the test relies on construction alone to run the job and polls
        // for its effect.
        new AddAllTypesTask(panel);
        // Both fuel types must move from the offered table to the links table.
        await(() -> rows(panel.linkTable) == 2 && rows(panel.fuelTypesTable) == 0);
        assertEquals(2, connection.getUserCatalogFuelTypeLinks(owner.getId()).length);

        new RemoveAllLinksTask5(panel);
        await(() -> rows(panel.linkTable) == 0 && rows(panel.fuelTypesTable) == 2);
        // length counts a null reply as no links.
        assertEquals(0, length(connection.getUserCatalogFuelTypeLinks(owner.getId())));
    }

    @Test
    void selectedCropIsLinkedWithEditFlag() throws Exception {
        UserAccessAgroCropsPanel panel = new UserAccessAgroCropsPanel(connection, null, owner) {
            protected UserNode findUser(int id) {
                return null;
            }
        };
        panel.reloadTables();
        await(() -> rows(panel.cropsTable) == 2);

        // Only the second offered crop (row 1) is selected.
        panel.cropsTable.setRowSelectionInterval(1, 1);
        // Links the selected row only, which leaves one crop offered.
        new SaveSelectedCropLinksThread(panel);
        await(() -> rows(panel.cropLinksTable) == 1 && rows(panel.cropsTable) == 1);
        assertEquals(1, connection.getUserAgroCropLinks(owner.getId()).length);

        // Must remove every crop link, leaving the links table empty.
        new SaveAllLinksThread(panel);
        await(() -> rows(panel.cropLinksTable) == 0);
        assertEquals(0, length(connection.getUserAgroCropLinks(owner.getId())));
    }

    private static int rows(GTable table) {
        // Counts the rows after the table's filter is applied.
        return table.getModel().getFilteredDataList().size();
    }

    private static int length(Object[] array) {
        return array == null ? 0 : array.length;
    }

    /**
     * Checks the condition, fails the assertion once 10000 ms have passed, and otherwise sleeps 50
     * ms before checking again.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "the task did not finish in time");
            Thread.sleep(50);
        }
    }
}
