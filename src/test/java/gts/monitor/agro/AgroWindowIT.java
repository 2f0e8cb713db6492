/*
 * Opens the monitoring screen the way the program does, with a BrokerStandIn server, a named main
 * frame and a logged-in connection, and checks that the agro orders reach its data with and
 * without the orders tab. Each test builds everything itself and tears it down in a finally block,
 * so a failed check still closes the server and the frame.
 */
package gts.monitor.agro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.monitor.MainMonitorPanel;
import gts.common.AppBrokerConnection;
import gts.common.UIManager;

import java.nio.file.Paths;
import java.util.Date;
import java.util.function.BooleanSupplier;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import stubs.broker.BrokerStandIn;

/**
 * The agro window as the monitoring screen opens it, logged in as the user: its orders
 * tab lists the stand-in's order of today without a Refresh.
 */
class AgroWindowIT {

    @Test
    void theOrdersTabIsFilledWhenTheWindowOpens() throws Exception {
        // Strings, locale and resources come first, since the panels MainMonitorPanel builds read
        // them.
        UIManager.Initialize();
        UIManager.InitializeLocale();
        app.Resources.initialize();
        BrokerStandIn server = BrokerStandIn.start(0, Paths.get("stubs/broker/data"));
        JFrame frame = new JFrame("GTS");
        frame.setName("Main");
        frame.setSize(1024, 768);
        // Set as the main frame before the monitor is built, which also takes its size from this
        // frame.
        UIManager.mainFrame = frame;
        AppBrokerConnection connection = new AppBrokerConnection();
        connection.setHosts("127.0.0.1", String.valueOf(server.getPort()));
        connection.login("user", "user");
        MainMonitorPanel monitor = new MainMonitorPanel(connection, frame.getWidth(), frame.getHeight());
        try {
            // A one-element array carries the panel out of the lambda run on the event thread.
            AgroOrdersPanel[] agro = new AgroOrdersPanel[1];
            SwingUtilities.invokeAndWait(() -> agro[0] = monitor.getAgroControl());

            // the stand-in's order runs from 2025 to 2030, so today's period holds it
            await(() -> agro[0].getAgroOrdersPanel().getOrdersTable().getModel().getFilteredDataList().size() == 1);
            // The monitor's agro data holds the same single order the table shows.
            assertEquals(1, monitor.getAgroData().getOrdersList().size());
        } finally {
            // Teardown runs in the reverse order of setup: monitor, connection, server, frame.
            monitor.destroy();
            connection.logout();
            server.close();
            frame.dispose();
        }
    }

    /** A user without the orders tab (mon_func_agro_order off) still gets the orders refreshed while the agro window is open. */
    @Test
    void theOrdersRefreshWithoutTheOrdersTab() throws Exception {
        UIManager.Initialize();
        UIManager.InitializeLocale();
        app.Resources.initialize();
        BrokerStandIn server = BrokerStandIn.start(0, Paths.get("stubs/broker/data"));
        JFrame frame = new JFrame("GTS");
        frame.setName("Main");
        frame.setSize(1024, 768);
        UIManager.mainFrame = frame;
        AppBrokerConnection connection = new AppBrokerConnection();
        connection.setHosts("127.0.0.1", String.valueOf(server.getPort()));
        connection.login("user", "user");
        // Switched off after login and before the monitor is built, so the agro control is made
        // without its orders panel.
        connection.getSession().getAppSetting().put("mon_func_agro_order", false);
        MainMonitorPanel monitor = new MainMonitorPanel(connection, frame.getWidth(), frame.getHeight());
        try {
            AgroOrdersPanel[] agro = new AgroOrdersPanel[1];
            SwingUtilities.invokeAndWait(() -> agro[0] = monitor.getAgroControl());
            // With no orders panel there is no table to wait on, so the test asks the agro data to
            // refresh itself.
            assertNull(agro[0].getAgroOrdersPanel());

            Date now = new Date();
            // A period of the last 24 hours, 86,400,000 ms back from now; the order is counted
            // right after the call returns, with no wait.
            monitor.getAgroData().refreshOrders(new Date(now.getTime() - 24L * 3600 * 1000), now);
            assertEquals(1, monitor.getAgroData().getOrdersList().size());
        } finally {
            monitor.destroy();
            connection.logout();
            server.close();
            frame.dispose();
        }
    }

    /**
     * Polls every 100 ms for up to 20 s and fails with the message below once time runs out.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "the orders were not loaded in time");
            Thread.sleep(100);
        }
    }
}
