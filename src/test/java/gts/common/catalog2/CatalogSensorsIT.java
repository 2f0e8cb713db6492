/*
 * Runs the sensor catalog as root against a BrokerStandIn that each test starts fresh, so the
 * seeded "door" sensor exists for the rename test and the added sensor's internal name is
 * predictable. For an edit, an EditDialogHelper is shared by the panel, the edit dialog and the
 * sensor; after the dialog's name field is typed into, helper.actionOK starts the save. Outcomes
 * are polled for in the refresher or read from the broker through stored.
 */
package gts.common.catalog2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gts.broker.catalogs.BCatalogSensor;
import gts.common.AppBrokerConnection;
import gts.common.UIManager;
import gts.common.catalog.CatalogRefresher;
import gts.common.catalog.CatalogSensorDef;

import java.nio.file.Paths;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.broker.BrokerStandIn;

/**
 * Sensor catalog of the administration screen, logged in as root: a sensor renamed in
 * its edit dialog is stored so by the stand-in, and the delete task removes it.
 */
class CatalogSensorsIT {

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
        connection.login("root", "root");
    }

    @AfterEach
    void logout() throws Exception {
        connection.logout();
        server.close();
    }

    @Test
    void aSensorIsRenamedAndDeleted() throws Exception {
        CatalogRefresher refresher = new CatalogRefresher(connection);
        CatalogSensorsPanel panel = new CatalogSensorsPanel(connection, refresher).refresh(false);
        // The seeded sensor is found by its internal name, which stays the same while the display
        // name is changed.
        CatalogSensorDef door = refresher.findSensorByInternalName("door");

        EditDialogHelper helper = new EditDialogHelper(panel, door);
        CatalogSensorEditPanel dialog = new CatalogSensorEditPanel(panel, "", helper, door);
        dialog.nameField.setText("Дверца");
        // The save is started through the helper rather than the dialog, which is why the same
        // helper was passed to the dialog.
        helper.actionOK();
        await(() -> "Дверца".equals(stored("door").name[0]));
        // Renaming must keep the sensor in group 2.
        assertEquals(2, stored("door").catalogSensorGroupId);

        // The delete thread takes the locale entry found by internal name, not the sensor
        // definition used for editing.
        new DeleteThread2(panel, refresher.findSensorLocaleByInternalName("door"));
        await(() -> refresher.findSensorByInternalName("door") == null);
        assertTrue(Arrays.stream(connection.getCatalogSensors()).noneMatch(s -> "door".equals(s.internalName)));
    }

    /**
     * Reads the broker's current sensors; get() throws if none has this internal name, which is
     * why every read follows an await.
     */
    private BCatalogSensor stored(String internalName) {
        return Arrays.stream(connection.getCatalogSensors()).filter(s -> internalName.equals(s.internalName)).findFirst().get();
    }

    @Test
    void anAddedSensorIsNamedByTheServerAndListed() throws Exception {
        CatalogRefresher refresher = new CatalogRefresher(connection);
        CatalogSensorsPanel panel = new CatalogSensorsPanel(connection, refresher).refresh(false);
        CatalogSensorDef tilt = new CatalogSensorDef();
        EditDialogHelper helper = new EditDialogHelper(panel, tilt);
        // The dialog is only needed for its name field, so it is not kept.
        new CatalogSensorEditPanel(panel, "", helper, tilt).nameField.setText("Наклон");
        helper.actionOK();
        // A sensor added with no internal name shows up as sensor_1, so the test waits for that
        // name before reading what the broker stored.
        await(() -> refresher.findSensorLocaleByInternalName("sensor_1") != null);
        assertEquals("Наклон", stored("sensor_1").name[0]);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "the task did not finish in time");
            Thread.sleep(50);
        }
    }
}
