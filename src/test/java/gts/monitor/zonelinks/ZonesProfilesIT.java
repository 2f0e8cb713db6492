/*
 * Checks the zones profiles list through the zones panel's SaveProfileThread and
 * DeleteProfileThread against a BrokerStandIn server. A new profile is saved, renamed and deleted,
 * and the session's count is checked after each step. A separate test opens a profile's zones tab.
 * Here login only connects and each test builds its own MainMonitorPanel, so logout destroys the
 * monitor only when one was built.
 */
package gts.monitor.zonelinks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gts.common.AppBrokerConnection;
import gts.common.UIManager;
import gts.common.progress.UserSession;
import gts.common.zones.ZonesProfile;
import app.monitor.MainMonitorPanel;

import java.nio.file.Paths;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.swing.JFrame;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.broker.BrokerStandIn;

/**
 * Zones profiles list, logged in as the user: a profile added, renamed and deleted
 * through the zones panel's own save and delete threads is stored by the stand-in and shows up in
 * the session's list after the panel's reload.
 */
class ZonesProfilesIT {

    private static BrokerStandIn server;
    private AppBrokerConnection connection;
    /**
     * Set by each test rather than by login; logout checks it for null.
     */
    private MainMonitorPanel monitor;

    @BeforeAll
    static void startServer() throws Exception {
        UIManager.Initialize();
        UIManager.InitializeLocale();
        app.Resources.initialize();
        server = BrokerStandIn.start(0, Paths.get("stubs/broker/data"));
        JFrame frame = new JFrame("GTS");
        frame.setSize(1024, 768);
        UIManager.mainFrame = frame;
    }

    @AfterAll
    static void stopServer() throws Exception {
        server.close();
        UIManager.mainFrame.dispose();
    }

    @BeforeEach
    void login() {
        connection = new AppBrokerConnection();
        connection.setHosts("127.0.0.1", String.valueOf(server.getPort()));
        connection.login("user", "user");
        assertNotNull(connection.getSession(), "the user is logged in");
    }

    @AfterEach
    void logout() {
        if (monitor != null) {
            monitor.destroy();
        }
        connection.logout();
    }

    @Test
    void profileIsAddedRenamedAndDeletedThroughThePanelsThreads() throws Exception {
        monitor = new MainMonitorPanel(connection, 1024, 768);
        ZoneListPanel panel = monitor.getZonesControl();
        UserSession profiles = panel.getProfiles();
        panel.setZonesOpen(false);
        // The user's stored profiles are counted before anything is added.
        assertEquals(2, profiles.size(), "the user's two stored profiles are listed");

        ZonesProfile added = new ZonesProfile();
        added.name = "Warehouses";
        added.info = "added by the test";
        // The thread is only constructed. It is given an edit panel over the same profile object,
        // and the result is awaited by name.
        new SaveProfileThread(panel, new ZoneEditPanel(added, panel.zoneNames, panel), added);
        await(() -> find(profiles, "Warehouses") != null);
        assertEquals(3, profiles.size());
        ZonesProfile stored = find(profiles, "Warehouses");
        assertTrue(stored.id > 0, "the stand-in gave the new profile an id");

        // The rename is a copy made from the stored profile's broker form, so the check goes
        // through stored.id and expects no new profile.
        ZonesProfile renamed = new ZonesProfile(stored.getBrokerProfile());
        renamed.name = "Warehouses 2";
        new SaveProfileThread(panel, new ZoneEditPanel(renamed, panel.zoneNames, panel), renamed);
        // getProfile may return null while the list reloads; the null check keeps the poll from
        // failing.
        await(() -> "Warehouses 2".equals(profiles.getProfile(stored.id) != null ? profiles.getProfile(stored.id).name : null));
        assertEquals(3, profiles.size(), "renaming keeps the profile and adds none");

        // Deletes the session's current object for the id, which must then vanish and bring the
        // count back to 2.
        new DeleteProfileThread(panel, profiles.getProfile(stored.id));
        await(() -> profiles.getProfile(stored.id) == null);
        assertEquals(2, profiles.size());
        assertNull(find(profiles, "Warehouses 2"));
    }

    @Test
    void aProfilesZonesTabOpensFromTheList() throws Exception {
        monitor = new MainMonitorPanel(connection, 1024, 768);
        ZoneListPanel panel = monitor.getZonesControl();
        UserSession profiles = panel.getProfiles();
        panel.setZonesOpen(false);
        ZonesProfile profile = profiles.toProfileArray()[0];
        // the tab lists the other profiles, sorted by name, as copy/move targets
        panel.showProfileTab(profile);
        ZoneMonitorPanel tab = (ZoneMonitorPanel) panel.getTabs().getSelectedComponent();
        // The selected tab shows the profile that was opened.
        assertEquals(profile.id, tab.getProfile().id);
    }

    private static ZonesProfile find(UserSession profiles, String name) {
        // Reads the session's current list without refreshing it.
        return Arrays.stream(profiles.toProfileArray()).filter(p -> name.equals(p.name)).findFirst().orElse(null);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls every 100 ms for up to 20 s, and passes at once if the condition already holds.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "the panel's thread did not finish in time");
            Thread.sleep(100);
        }
    }
}
