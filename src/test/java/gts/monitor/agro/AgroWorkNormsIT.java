/*
 * Saves and deletes a work norm through the agro works panel's own tasks against a BrokerStandIn
 * server started for each test, checking the cache, the panel's group tree and the server's list
 * of works after each step. The tasks run in the background, so each step waits on the cache
 * before checking.
 */
package gts.monitor.agro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gts.broker.agro.BAgroWork;
import gts.common.AppBrokerConnection;
import gts.common.UIManager;
import gts.common.agrocache.AgroDataCache;
import gts.common.agrocache.WorkNode;
import gts.common.device.DeviceList;

import java.nio.file.Paths;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.broker.BrokerStandIn;

/**
 * Device work norms of the agro window, logged in as the user: a norm saved through the
 * norm dialog's task is stored by the stand-in and listed under the group of its work type, and
 * the delete task removes it from both.
 */
class AgroWorkNormsIT {

    /**
     * New for each test and closed after it together with the login.
     */
    private BrokerStandIn server;
    private AppBrokerConnection connection;

    @BeforeAll
    static void resources() {
        UIManager.Initialize();
        UIManager.InitializeLocale();
        app.Resources.initialize();
    }

    @BeforeEach
    void login() throws Exception {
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
    void aNormIsListedUnderItsWorkTypesGroupUntilDeleted() throws Exception {
        AgroDataCache cache = new AgroDataCache(connection);
        // showSelecting gives the panel the test works with, built on the cache created just
        // above.
        AgroWorksPanel panel = new AgroWorksPanel(connection, cache, new DeviceList(connection), null, null).showSelecting(false, true);

        WorkNode norm = new WorkNode();
        // Device 3, equipment 1 and work type 3 are the three keys that findWork looks the norm up
        // by below, in that order.
        norm.deviceId = 3;
        norm.agroEquipmentId = 1;
        norm.agroWorkTypeId = 3;
        norm.widthWork = 1.75;
        norm.fuelNormArea = 9.5;
        // The task starts when constructed; the AgroNormPanel over an empty node ties it to the
        // works panel.
        new NormSaveTask(new AgroNormPanel("", new WorkNode(), panel), norm);
        await(() -> cache.findWork(3, 1, 3) != null);

        // Selecting group 2 in the tree filters the table to the one norm and group 1 to none, so
        // work type 3 lies under group 2.
        panel.groupTree.findNodeTree(2);
        assertEquals(1, panel.workTable.getModel().getFilteredDataList().size());
        panel.groupTree.findNodeTree(1);
        assertEquals(0, panel.workTable.getModel().getFilteredDataList().size());
        // The server's list of works holds the saved norm, matched by device and fuel norm.
        assertTrue(Arrays.stream(connection.getAgroWorks()).anyMatch((BAgroWork w) -> w.deviceId == 3 && w.fuelNormArea == 9.5));

        new RemoveItemThread(panel, cache.findWork(3, 1, 3));
        await(() -> cache.findWork(3, 1, 3) == null);
        // After the delete the server holds no works at all, so the user's data starts without
        // any.
        assertEquals(0, connection.getAgroWorks().length);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "the task did not finish in time");
            Thread.sleep(50);
        }
    }
}
