package app;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gts.broker.users.BUser;
import gts.client.swing.GDialog;
import gts.client.swing.GOptionPane;
import gts.common.AppBrokerConnection;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.useraccess.AdminPanel;
import app.monitor.MainMonitorPanel;

import java.awt.Container;
import java.awt.EventQueue;
import java.awt.event.WindowListener;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import stubs.broker.BrokerStandIn;

/**
 * The program started as a user starts it: its server list saved as the network
 * settings dialog saves it, then main; each role reaches its screen, logout brings the login
 * screen back, and a wrong password or an ended access period keeps it.
 */
class ProgramStartIT {

    @Test
    void eachRoleReachesItsScreenAndLogoutReturnsToTheLoginScreen() throws Exception {
        File ini = new File("app.ini");
        File saved = new File("app.ini.it-saved");
        if (ini.exists()) {
            Files.move(ini.toPath(), saved.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        UIManager.Initialize();
        UIManager.InitializeLocale();
        String hosts = UIManager.settings.getString("BrokerHosts", null);
        String ports = UIManager.settings.getString("BrokerPorts", null);
        try (BrokerStandIn server = BrokerStandIn.start(0, Paths.get("stubs/broker/data"))) {
            AppBrokerConnection settings = new AppBrokerConnection() {
            };
            settings.setHosts("127.0.0.1", String.valueOf(server.getPort()));
            settings.saveHostSettings();

            MainGTS.main(new String[0]);
            assertInstanceOf(LoginPanel.class, content());

            // a second start in the same folder ends at once while this one holds the lock
            Process second = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                    "-jar", "target/gts-client.jar").redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            try {
                assertTrue(second.waitFor(20, TimeUnit.SECONDS), "a second instance kept running");
            } finally {
                second.destroy();
            }

            logIn("root", "root");
            await(() -> content() instanceof AdminPanel);
            assertSame(MainGTS.adminPanel, content());
            logOut();
            // a user types the next name while the admin screen's last tasks finish on the connection,
            // those that still wait for their start among them
            await(() -> Thread.getAllStackTraces().entrySet().stream().noneMatch(thread -> adminTask(thread.getKey())
                    || Arrays.stream(thread.getValue()).anyMatch(f -> f.getClassName().startsWith("gts.useraccess."))));

            logIn("user", "user");
            await(() -> content() instanceof MainMonitorPanel);
            assertSame(MainGTS.monitorPanel, content());
            logOut();

            LoginPanel login = MainGTS.contentPanel;
            logIn("root", "wrong");
            // The server's refusal is shown in a dialog over the login screen.
            await(() -> !GDialog.DIALOGS_LIST.isEmpty());
            GDialog dialog = GDialog.DIALOGS_LIST.get(0);
            EventQueue.invokeAndWait(dialog::hideDialog);
            assertSame(login, content());
            assertNull(MainGTS.adminPanel);
            assertNull(MainGTS.monitorPanel);

            // An account whose access period has ended (set as the admin screen's user dialog
            // stores it) is refused with the message of that refusal.
            AppBrokerConnection root = new AppBrokerConnection() {
            };
            root.setHosts("127.0.0.1", String.valueOf(server.getPort()));
            root.login("root", "root");
            BUser user = (BUser) Arrays.stream(root.getUsers())
                    .filter(u -> u instanceof BUser && "user".equals(((BUser) u).name)).findFirst().get();
            user.accessTo = CommonUtils.encodeDate(new Date(System.currentTimeMillis() - 24L * 3600 * 1000));
            root.saveUser(user);
            root.logout();
            logIn("user", "user");
            await(() -> showing().anyMatch(d -> d.getContentPane() instanceof GOptionPane
                    && ((GOptionPane) d.getContentPane()).getMessageLabel().getText().contains(UIManager.getStrings().get(1004))));
            for (GDialog shown : showing().toList()) {
                EventQueue.invokeAndWait(shown::hideDialog);
            }
            assertSame(login, content());
            assertNull(MainGTS.monitorPanel);
        } finally {
            UIManager.settings.put("BrokerHosts", hosts);
            UIManager.settings.put("BrokerPorts", ports);
            if (MainGTS.mainFrame != null) {
                // Closing the frame would end the program (MainWindowListener), and the test JVM.
                for (WindowListener listener : MainGTS.mainFrame.getWindowListeners()) {
                    MainGTS.mainFrame.removeWindowListener(listener);
                }
                MainGTS.mainFrame.dispose();
            }
            // Lets the settings writer store the last changes before the file is put back.
            Thread.sleep(500);
            ini.delete();
            if (saved.exists()) {
                Files.move(saved.toPath(), ini.toPath());
            }
            new File("app.ini.new").delete();
            new File("app.lock").delete();
        }
    }

    /** The dialogs on screen (the list also keeps hidden ones for a while). */
    private static Stream<GDialog> showing() {
        return Arrays.stream(GDialog.DIALOGS_LIST.toArray(new GDialog[0])).filter(d -> d != null && d.isShowing());
    }

    /** The thread of a task of the admin screen (a GThread's thread knows its task), also while it waits to run. */
    private static boolean adminTask(Thread thread) {
        try {
            java.lang.reflect.Field task = thread.getClass().getDeclaredField("this$0");
            task.setAccessible(true);
            return task.get(thread).getClass().getName().startsWith("gts.useraccess.");
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

    private static Container content() {
        return MainGTS.mainFrame.getContentPane();
    }

    /**
     * What the login screen's OK button does with the name and password typed into it.
     */
    private static void logIn(String user, String password) throws Exception {
        LoginPanel login = MainGTS.contentPanel;
        login.setUserName(user);
        login.setPassword(password);
        UIManager.propertyChangeSupport.firePropertyChange("PROP_TO_LOGIN", null, login);
    }

    /**
     * What the exit button of the admin screen does.
     */
    private static void logOut() throws Exception {
        UIManager.propertyChangeSupport.firePropertyChange("PROP_TO_LOGOUT", null, null);
        await(() -> content() instanceof LoginPanel);
        assertSame(MainGTS.contentPanel, content());
        assertNull(MainGTS.adminPanel);
        assertNull(MainGTS.monitorPanel);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "the screen did not change in time");
            Thread.sleep(50);
        }
    }
}
