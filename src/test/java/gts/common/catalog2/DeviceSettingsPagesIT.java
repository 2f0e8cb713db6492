/*
 * Tests device settings pages with no shared setup: each test initialises UIManager and resources
 * itself, starts its own BrokerStandIn, logs in, and cleans up in a finally block. The vehicle-tab
 * test makes a visible frame, sets it as UIManager.mainFrame, and shows the device dialog on a
 * separate thread. It then waits for the dialog's controls, reaches private fields through field,
 * types a number, and fires OK on the event thread. Last, it saves the device the dialog returns
 * and reads device 3 back. The combo test builds the page from the van's settings and sensors and
 * compares its value with them.
 */
package gts.common.catalog2;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gts.broker.devices.BDeviceSensor;
import gts.common.AppBrokerConnection;
import gts.common.UIManager;
import gts.common.catalog.CatalogRefresher;
import gts.common.device.Device2;

import java.awt.event.ActionEvent;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

import stubs.broker.BrokerStandIn;

/**
 * Device settings pages of the device dialog, logged in as the user: the government
 * number typed on the vehicle tab reaches the device the dialog hands over on OK, and the stand-in
 * stores it with the device.
 */
class DeviceSettingsPagesIT {

    @Test
    void theVehicleTabsNumberIsSavedWithTheDevice() throws Exception {
        UIManager.Initialize();
        UIManager.InitializeLocale();
        app.Resources.initialize();
        // The dialog is shown over UIManager.mainFrame, so the frame is given a size and made
        // visible before the dialog opens.
        JFrame frame = new JFrame("GTS");
        frame.setSize(1024, 768);
        frame.setVisible(true);
        UIManager.mainFrame = frame;
        BrokerStandIn server = BrokerStandIn.start(0, Paths.get("stubs/broker/data"));
        AppBrokerConnection connection = new AppBrokerConnection() {
        };
        connection.setHosts("127.0.0.1", String.valueOf(server.getPort()));
        connection.login("user", "user");
        try {
            CatalogRefresher refresher = new CatalogRefresher(connection);
            DeviceEditDialogPanel dialog = new DeviceEditDialogPanel(connection, new Device2(connection.loadDevice(3)),
                    new CatalogCompaniesPanel(connection, refresher, null), new CatalogVehiclesPanel(connection, refresher, null), null, 0, null);
            // once shown, the dialog builds its pages in the background
            new Thread(() -> dialog.showDialog(UIManager.mainFrame, null, "")).start();
            // okButton is fetched by name through the class hierarchy, because the dialog does not
            // expose it.
            JComponent ok = (JComponent) field(dialog, "okButton");
            // All three conditions are needed: the page list is filled in the background, so
            // get(0) on an empty list would fail even after the dialog shows.
            await(() -> dialog.isShowing() && ok.isEnabled() && !((List<?>) field(dialog, "panels")).isEmpty());
            DeviceSettingsPanel2 page = (DeviceSettingsPanel2) ((List<?>) field(dialog, "panels")).get(0);
            ((JTextComponent) field(page, "autoGovNumberField")).setText("AA 9999 CT");

            // invokeAndWait makes the dialog's OK handling finish on the event thread before
            // getDevice is read.
            SwingUtilities.invokeAndWait(() -> dialog.actionPerformed(new ActionEvent(ok, 0, "")));
            // OK only hands the device back; the test stores it itself through saveDeviceData and
            // checks the returned type.
            assertEquals(1, connection.saveDeviceData(dialog.getDevice()).type);

            assertEquals("AA 9999 CT", connection.getDeviceInfo(3).deviceAutoInfo.autoGovNumber);
            // Besides the number, the stored device info must also have its auto flag set.
            assertTrue(connection.getDeviceInfo(3).auto);
        } finally {
            frame.dispose();
            connection.logout();
            server.close();
        }
    }

    @Test
    void theComboPageShowsTheStoredPositionsAndSensor() throws Exception {
        UIManager.Initialize();
        UIManager.InitializeLocale();
        app.Resources.initialize();
        BrokerStandIn server = BrokerStandIn.start(0, Paths.get("stubs/broker/data"));
        AppBrokerConnection connection = new AppBrokerConnection() {
        };
        connection.setHosts("127.0.0.1", String.valueOf(server.getPort()));
        connection.login("user", "user");
        try {
            // four positions, then sensor 3 by its number (the van's sensors are numbers 1 and 3)
            Device2 van = new Device2(connection.loadDevice(2));
            BDeviceSensor[] sensors = connection.fetchDeviceSensors(2);
            // The five-element setting is the input that the page must hand back unchanged through
            // getValue.
            van.setSetting(new String[] {"0", "1", "2", "3", "3"});
            // A page that reads the positions and the sensor number from the van and returns them
            // again yields an array equal to the setting, element by element.
            assertArrayEquals(van.getSetting(), (String[]) new ComboOptionsPanel(connection, "", van, sensors).getValue());
        } finally {
            connection.logout();
            server.close();
        }
    }

    /**
     * Takes a Callable because the conditions call field, which throws checked exceptions that
     * BooleanSupplier cannot.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue(System.currentTimeMillis() < end, "the dialog did not open in time");
            Thread.sleep(50);
        }
    }

    /**
     * Walks up from the object's class because getDeclaredField only sees fields declared on that
     * exact class; a field declared on a superclass is found in a later round. When the climb
     * passes Object, NoSuchFieldException is thrown with the name.
     */
    private static Object field(Object owner, String name) throws Exception {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                // declared further up
            }
        }
        throw new NoSuchFieldException(name);
    }
}
