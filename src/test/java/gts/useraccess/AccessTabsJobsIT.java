/*
 * Runs the link-all and unlink-all jobs of eight user access panels against a BrokerStandIn and
 * checks both the tables and the links the server stores. Each test loads its panel and takes the
 * number of offered rows as its expected count. It then runs the link task and waits until every
 * offered row has moved into the links table, and the unlink task reverses that. One server serves
 * the whole class, while the connection logs in as manager before each test and logs out after it.
 * Waiting is by polling with a ten-second limit, because the tasks finish on their own threads.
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
 * A user's access tabs for drivers, companies, fuel stations, client objects, vehicle groups,
 * agro equipment groups, routes and zone profiles, run
 * through each panel's own link-all and unlink-all tasks against the stand-in, logged in as the
 * manager with the manager account as the panels' owner (as AccessLinksIT does), so the seeded
 * catalog records, owned by the user, are all offered for linking.
 */
class AccessTabsJobsIT {

    private static BrokerStandIn server;
    private AppBrokerConnection connection;
    private UserNode owner;

    @BeforeAll
    static void startServer() throws Exception {
        // Started once on a free port and shared by every test in the class.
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
        // The owner is the logged-in manager's own account.
        owner = new UserNode(connection.getSession());
    }

    @AfterEach
    void logout() {
        connection.logout();
    }

    @Test
    void driversAreLinkedAndUnlinked() throws Exception {
        UserAccessCatalogDriversPanel panel = new UserAccessCatalogDriversPanel(connection, owner) {
            // Returns null for every id.
            protected UserNode findUser(int userId) {
                return null;
            }
        };
        panel.reloadData();
        // awaitRows returns the count as soon as at least one row shows, so this assumes the table
        // fills in one step.
        int offered = awaitRows(panel.driversTable);
        // Construction alone runs the task; its effect is awaited below.
        new AddAllDriversTask(panel);
        await(() -> rows(panel.linksTable) == offered && rows(panel.driversTable) == 0);
        // The server must hold exactly as many driver links as rows were offered.
        assertEquals(offered, length(connection.getUserCatalogDriverLinks(owner.getId())));
        new RemoveAllLinksTask7(panel);
        // Unlinking must return every link to the offered table.
        await(() -> rows(panel.linksTable) == 0 && rows(panel.driversTable) == offered);
        assertEquals(0, length(connection.getUserCatalogDriverLinks(owner.getId())));
    }

    @Test
    void companiesAreLinkedAndUnlinked() throws Exception {
        UserAccessCatalogCompaniesPanel panel = new UserAccessCatalogCompaniesPanel(connection, owner) {
            protected UserNode getUserById(int id) {
                return null;
            }
        };
        panel.reloadData();
        // Offered companies are read from the panel's cropsTable.
        int offered = awaitRows(panel.cropsTable);
        new AssignAllCompaniesTask(panel);
        await(() -> rows(panel.linksTable) == offered && rows(panel.cropsTable) == 0);
        assertEquals(offered, length(connection.getUserCatalogCompanyLinks(owner.getId())));
        new RemoveAllLinksTask6(panel);
        await(() -> rows(panel.linksTable) == 0 && rows(panel.cropsTable) == offered);
        // A null reply from the server counts as zero links.
        assertEquals(0, length(connection.getUserCatalogCompanyLinks(owner.getId())));
    }

    @Test
    void fuelStationsAreLinkedAndUnlinked() throws Exception {
        UserAccessCatalogFuelStationsPanel panel = new UserAccessCatalogFuelStationsPanel(connection, owner) {
            protected UserNode findUser(int id) {
                return null;
            }
        };
        // This panel loads through refresh.
        panel.refresh();
        int offered = awaitRows(panel.catalogTable);
        new AddStationLinksTask(panel);
        await(() -> rows(panel.linkTable) == offered && rows(panel.catalogTable) == 0);
        assertEquals(offered, length(connection.getUserCatalogFuelStationLinks(owner.getId())));
        new RemoveAllLinksTask4(panel);
        await(() -> rows(panel.linkTable) == 0 && rows(panel.catalogTable) == offered);
        assertEquals(0, length(connection.getUserCatalogFuelStationLinks(owner.getId())));
    }

    @Test
    void clientObjectsAreLinkedAndUnlinked() throws Exception {
        UserCatalogObjectsPanel panel = new UserCatalogObjectsPanel(connection, owner) {
            protected UserNode findUser(int id) {
                return null;
            }
        };
        panel.reload();
        int offered = awaitRows(panel.clientsTable);
        new AddAllLinksAction(panel);
        await(() -> rows(panel.linksTable) == offered && rows(panel.clientsTable) == 0);
        // The same second argument, 2, is passed when counting after linking and after unlinking.
        assertEquals(offered, length(connection.getUserCatalogObjectLinks(owner.getId(), 2)));
        new RemoveAllLinksAction(panel);
        await(() -> rows(panel.linksTable) == 0 && rows(panel.clientsTable) == offered);
        assertEquals(0, length(connection.getUserCatalogObjectLinks(owner.getId(), 2)));
    }

    @Test
    void routesAreLinkedAndUnlinked() throws Exception {
        UserAccessRoutesPanel panel = new UserAccessRoutesPanel(connection, owner) {
            protected UserNode findManager(int id) {
                return null;
            }
        };
        // Loading for this panel starts from openEditorDialog.
        panel.openEditorDialog();
        int offered = awaitRows(panel.routesTable);
        new AssignAllRoutesTask(panel);
        await(() -> rows(panel.linksTable) == offered && rows(panel.routesTable) == 0);
        assertEquals(offered, length(connection.getUserRouteLinksOf(owner.getId())));
        new RemoveAllRoutesTask(panel);
        await(() -> rows(panel.linksTable) == 0 && rows(panel.routesTable) == offered);
        assertEquals(0, length(connection.getUserRouteLinksOf(owner.getId())));
    }

    @Test
    void zoneProfilesAreLinkedAndUnlinked() throws Exception {
        UserAccessZonesPanel panel = new UserAccessZonesPanel(connection, owner) {
            protected UserNode findUserById(int id) {
                return null;
            }
        };
        // Zone profiles load through runRefreshTask.
        panel.runRefreshTask();
        int offered = awaitRows(panel.usersZonesTable);
        new ProfileLinkSelectAllTask(panel);
        await(() -> rows(panel.usersZonesLinkTable) == offered && rows(panel.usersZonesTable) == 0);
        assertEquals(offered, length(connection.getZoneProfileLinks(owner.getId())));
        // Expected to empty the links table and offer every profile again.
        new ProfileLinkUpdateAllTask(panel);
        await(() -> rows(panel.usersZonesLinkTable) == 0 && rows(panel.usersZonesTable) == offered);
        assertEquals(0, length(connection.getZoneProfileLinks(owner.getId())));
    }

    @Test
    void vehicleGroupsAreLinkedAndUnlinked() throws Exception {
        VehicleGroupsPanel panel = new VehicleGroupsPanel(connection, owner) {
            protected UserNode getUserAt(int userId) {
                return null;
            }
        };
        panel.reloadTables();
        int offered = awaitRows(panel.vehicleGroupsTable);
        new LinkAllGroupsTask(panel);
        await(() -> rows(panel.linksTable) == offered && rows(panel.vehicleGroupsTable) == 0);
        assertEquals(offered, length(connection.getUserCatalogVehicleGroupLinks(owner.getId())));
        // This unlink task works on the selection, so rows 0 through offered - 1 are first
        // selected on the event thread; with 3 offered, that is rows 0 to 2.
        javax.swing.SwingUtilities.invokeAndWait(() -> panel.linksTable.setRowSelectionInterval(0, offered - 1));
        new UnlinkSelectedGroupsTask(panel);
        await(() -> rows(panel.linksTable) == 0 && rows(panel.vehicleGroupsTable) == offered);
        assertEquals(0, length(connection.getUserCatalogVehicleGroupLinks(owner.getId())));
    }

    @Test
    void agroEquipmentGroupsAreLinkedAndUnlinked() throws Exception {
        // The second constructor argument is passed as null.
        UserAgroEquipmentGroupsPanel panel = new UserAgroEquipmentGroupsPanel(connection, null, owner) {
            protected UserNode findUser(int id) {
                return null;
            }
        };
        panel.reloadData();
        int offered = awaitRows(panel.groupsTable);
        new AddAllGroupsTask2(panel);
        await(() -> rows(panel.linksTable) == offered && rows(panel.groupsTable) == 0);
        assertEquals(offered, length(connection.getUserAgroEquipmentGroupLinks(owner.getId())));
        new RemoveAllLinksTask3(panel);
        await(() -> rows(panel.linksTable) == 0 && rows(panel.groupsTable) == offered);
        assertEquals(0, length(connection.getUserAgroEquipmentGroupLinks(owner.getId())));
    }

    private static int awaitRows(GTable table) throws InterruptedException {
        // Waits only for the first row and then reads the count; it does not wait for the count to
        // settle.
        await(() -> rows(table) > 0);
        return rows(table);
    }

    private static int rows(GTable table) {
        // Rows after the table's filter.
        return table.getModel().getFilteredDataList().size();
    }

    private static int length(Object[] array) {
        // A null array counts as empty.
        return array == null ? 0 : array.length;
    }

    /**
     * Polls every 50 ms and fails once 10000 ms pass without the condition holding.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "the task did not finish in time");
            Thread.sleep(50);
        }
    }
}
