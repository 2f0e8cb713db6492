/*
 * Drives the zones panel's dialogs, map editor and background threads through a logged-in
 * MainMonitorPanel, with a BrokerStandIn server started once for the class. Each test builds or
 * finds a dialog and fills its fields by name through field0 and text. It then confirms the dialog
 * with DialogDriver.press, or by calling actionPerformed on the Swing event thread with the
 * dialog's okButton as the event source. The saves finish after the confirming call returns, so
 * checks poll through await and re-read the profiles until the stored data matches. The static
 * server and UIManager.mainFrame are shared by all tests, while login rebuilds the connection,
 * monitor, panel and session before each test.
 */
package gts.monitor.zonelinks;

import static gts.monitor.routes.DialogDriver.field;
import static gts.monitor.routes.DialogDriver.press;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gts.common.AppBrokerConnection;
import gts.monitor.routes.DialogDriver;
import gts.common.UIManager;
import gts.common.progress.UserSession;
import gts.common.zones.Zone;
import gts.common.zones.ZonesProfile;
import gts.monitor.map.MapZoneEditor;
import gts.monitor.map.ZoneShape;
import app.monitor.MainMonitorPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.broker.BrokerStandIn;

/**
 * The zone dialogs and zone threads of the zones panel, filled and
 * confirmed as the user does, against the stand-in.
 */
class ZoneDialogsIT {

    private static BrokerStandIn server;
    private AppBrokerConnection connection;
    private MainMonitorPanel monitor;
    private ZoneListPanel panel;
    /**
     * The panel's session, which the helpers refresh and read. The refresh flags after the profile
     * id load, in order, its zones, device links, zone links and counters.
     */
    private UserSession profiles;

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
        DialogDriver.forgetClosedDialogs();
        connection = new AppBrokerConnection();
        connection.setHosts("127.0.0.1", String.valueOf(server.getPort()));
        connection.login("user", "user");
        assertNotNull(connection.getSession(), "the user is logged in");
        monitor = new MainMonitorPanel(connection, 1024, 768);
        panel = monitor.getZonesControl();
        profiles = panel.getProfiles();
        panel.setZonesOpen(false);
    }

    @AfterEach
    void logout() {
        monitor.destroy();
        connection.logout();
    }

    @Test
    void profileDialogSavesANewProfileWithItsSecurityContacts() throws Exception {
        // A blank ZonesProfile is edited, so confirming it stores a new profile. Its id is not
        // known in advance, so the test finds it by name.
        ZoneEditPanel dialog = new ZoneEditPanel(new ZonesProfile(), panel.zoneNames, panel);
        // The first action opens the dialog and the second fills it once it is shown; okButton is
        // pressed after that. The new profile is polled for rather than read at once.
        press(() -> dialog.showDialog(UIManager.mainFrame, null, ""), dialog, () -> {
            text(dialog, "nameField", "Shops");
            // type 1: a security profile, whose contacts are kept
            ((javax.swing.JComboBox<?>) field0(dialog, "typeCombo")).setSelectedIndex(1);
            text(dialog, "securityPhone1Field", "+380 44 000 00 00");
        }, "okButton");
        await(() -> profile("Shops") != null);
        assertEquals("+380 44 000 00 00", profile("Shops").securityPhone1);
    }

    @Test
    void circleDrawnOnTheMapIsSavedThroughTheZoneDialog() throws Exception {
        // Loads profile 2's zones so that the editor is given a loaded profile.
        profiles.refresh(2, true, false, false, false);
        MapZoneEditor editor = monitor.getMapPanel().getZonesLayer();
        // invokeAndWait makes the profile and the circle mode take effect on the event thread
        // before any mouse event is sent.
        SwingUtilities.invokeAndWait(() -> {
            editor.setZoneProfile(profiles.getProfile(2));
            editor.setEditMode(ZoneShape.CIRCLE);
        });
        // pressed at the centre and dragged 60 pixels out; the release opens the zone dialog
        SwingUtilities.invokeLater(() -> {
            editor.mousePressed(new MouseEvent(editor, MouseEvent.MOUSE_PRESSED, 0, 0, 300, 300, 1, false, MouseEvent.BUTTON1));
            editor.mouseDragged(new MouseEvent(editor, MouseEvent.MOUSE_DRAGGED, 0, 0, 360, 300, 1, false, MouseEvent.BUTTON1));
            editor.mouseReleased(new MouseEvent(editor, MouseEvent.MOUSE_RELEASED, 0, 0, 360, 300, 1, false, MouseEvent.BUTTON1));
        });
        // A one-element array lets the await lambda store the dialog it finds, because a lambda
        // can capture only effectively final locals.
        ZoneEditDialog[] dialog = new ZoneEditDialog[1];
        // Searches the component tree of every open window for a ZoneEditDialog that is showing.
        await(() -> (dialog[0] = showing(ZoneEditDialog.class, Window.getWindows())) != null);
        DialogDriver.awaitShown(dialog[0]);
        SwingUtilities.invokeAndWait(() -> {
            text(dialog[0], "nameField", "Well");
            // The name is typed first, then OK is sent with okButton as the source, all in one
            // pass on the event thread.
            dialog[0].actionPerformed(new ActionEvent(field0(dialog[0], "okButton"), ActionEvent.ACTION_PERFORMED, ""));
        });
        await(() -> zone(2, "Well") != null);
        Zone stored = zone(2, "Well");
        // Kind 2 is the circle shape that the editor was set to draw. The dragged radius is only
        // checked to be positive.
        assertEquals(2, stored.kind);
        assertTrue(stored.radius > 0, "the dragged radius");
        // Tolerance 1: for a radius of 100, πr² is about 31415.93, so the stored area must lie
        // between about 31414.93 and 31416.93.
        assertEquals(Math.PI * stored.radius * stored.radius, stored.area, 1, "the circle's area");
        assertEquals(UIManager.settings.getColor("ZoneOutLineColor"), stored.getOutlineColor(), "the colour of new zones");
    }

    @Test
    void transparencyDialogSetsTheAlphaOfTheZonesFill() throws Exception {
        Zone client = zone(1, "Client A");
        // Client A belongs to profile 1. Its starting alpha of 128 is also passed to the dialog as
        // the current value.
        assertEquals(128, client.getFillColor().getAlpha(), "the seeded fill is half transparent");
        // The zones to change are passed as an array of ids, here only Client A's.
        ZoneTransparentColorDialog dialog = new ZoneTransparentColorDialog("", new int[] {client.id}, 128, panel);
        press(dialog::openDialog, dialog, () -> text(dialog, "transparentField", "40"), "okButton");
        await(() -> zone(1, "Client A").getFillColor().getAlpha() == 40);
        // Masking with 0xFFFFFF drops the alpha byte. For example, 0x80123456 (alpha 128) and
        // 0x28123456 (alpha 40) both give 0x123456.
        assertEquals(client.getFillColor().getRGB() & 0xFFFFFF, zone(1, "Client A").getFillColor().getRGB() & 0xFFFFFF, "the colour stays");
    }

    @Test
    void radiusOfTheCheckedCirclesIsSetThroughTheZonesTabsDialog() throws Exception {
        ZonesProfile profile = profiles.getProfile(1);
        SwingUtilities.invokeAndWait(() -> panel.showProfileTab(profile));
        ZoneMonitorPanel tab = (ZoneMonitorPanel) panel.getTabs().getSelectedComponent();
        // The tab's table fills after showProfileTab returns, so the rows are awaited before a
        // circle (kind 2) is taken from them.
        await(() -> tab.zoneTable.getModel().getRowCount() > 0);
        Zone circle = (Zone) tab.zoneTable.getModel().getFilteredDataList().stream().filter(z -> ((Zone) z).kind == 2).findFirst().orElseThrow();
        // Only checked zones are meant to be changed by the radius command, so one circle is
        // checked.
        circle.setChecked(true);
        // Sent later on the event thread because the command opens a ZoneRadiusDialog, which the
        // test then finds and fills.
        SwingUtilities.invokeLater(() -> tab.actionPerformed(new ActionEvent(tab, ActionEvent.ACTION_PERFORMED, ZoneMonitorPanel.ZONE_EDIT_RADIUS_COMMAND)));
        ZoneRadiusDialog[] dialog = new ZoneRadiusDialog[1];
        await(() -> (dialog[0] = showing(ZoneRadiusDialog.class, Window.getWindows())) != null);
        DialogDriver.awaitShown(dialog[0]);
        SwingUtilities.invokeAndWait(() -> {
            text(dialog[0], "radiusField", "450");
            dialog[0].actionPerformed(new ActionEvent(field0(dialog[0], "okButton"), ActionEvent.ACTION_PERFORMED, ""));
        });
        // Each poll reloads profile 1 and looks the circle up by name, because the zone objects
        // read earlier are not updated in place.
        await(() -> {
            profiles.refresh(1, true, false, false, false);
            return zone(1, circle.name).radius == 450;
        });
    }

    @Test
    void zonesAreCopiedAndMovedToAnotherProfile() throws Exception {
        ZonesProfile profile = profiles.getProfile(1);
        SwingUtilities.invokeAndWait(() -> panel.showProfileTab(profile));
        ZoneMonitorPanel tab = (ZoneMonitorPanel) panel.getTabs().getSelectedComponent();
        Zone polygon = (Zone) profile.getZones().stream().filter(z -> ((Zone) z).kind == 1).findFirst().orElseThrow();
        // The thread object is only constructed here, and the test waits for its result in profile
        // 2.
        new CopyZonesThread(tab, polygon, 2);
        await(() -> zone(2, polygon.name) != null);
        assertNotNull(zone(1, polygon.name), "a copy leaves the zone in its profile");

        // The copy now in profile 2 is moved back into profile 1, which should then hold two zones
        // with that name.
        new MoveZonesThread(tab, zone(2, polygon.name), 1);
        await(() -> zone(2, polygon.name) == null);
        // The await above reloaded only profile 2, so profile 1 is reloaded before the zones are
        // counted.
        profiles.refresh(1, true, false, false, false);
        assertEquals(2, profiles.getProfile(1).getZones().stream().filter(z -> polygon.name.equals(((Zone) z).name)).count(),
                "the moved copy is back in the first profile");
    }

    @Test
    void devicesTabSavesAnEventFlagOfAProfilesDeviceLink() throws Exception {
        // Loads only profile 1's device links, which the links panel lists.
        profiles.refresh(1, false, true, false, false);
        ZonesProfileDevicesLinksPanel links = new ZonesProfileDevicesLinksPanel(panel, profiles.getProfile(1));
        SwingUtilities.invokeAndWait(() -> panel.addTab(links));
        RuleTableModel model = (RuleTableModel) links.table.getModel();
        await(() -> model.getRowCount() > 0);
        // Rows follow the model's filtered list, so device 1's row is its link's index in that
        // list.
        int row = model.getFilteredDataList().indexOf(model.getFilteredDataList().stream()
                .filter(l -> ((gts.common.zones.DeviceRef) l).deviceId == 1).findFirst().orElseThrow());
        // column 11: a popup on entering; device 1 has one
        SwingUtilities.invokeAndWait(() -> model.setValueAt(false, row, 11));
        // Passes when device 1's stored link has the popup cleared while enterOn is still set, so
        // clearing one flag leaves the other alone.
        await(() -> {
            profiles.refresh(1, false, true, false, false);
            return profiles.getProfile(1).getProfileDeviceLinks().stream().anyMatch(l -> ((gts.common.zones.DeviceRef) l).deviceId == 1
                    && !((gts.common.zones.DeviceRef) l).enterPopup && ((gts.common.zones.DeviceRef) l).enterOn);
        });
    }

    @Test
    void eventsTabAddsAndRemovesADevicesLinkToAZone() throws Exception {
        // Loads zones, device links and zone links of profile 1 before the tab for device 1 is
        // built over that profile.
        profiles.refresh(1, true, true, true, false);
        ZoneDevicesLinksPanel events = new ZoneDevicesLinksPanel(panel, profiles.getProfile(1), monitor.getDevices().getDevice(1));
        SwingUtilities.invokeAndWait(() -> panel.addTab(events));
        ZoneLinksTableModel model = (ZoneLinksTableModel) ((gts.client.swing.gtable.GTable) field0(events, "table")).getModel();
        await(() -> model.getRowCount() > 0);
        // The zone's id is kept rather than its row, because the rows are rebuilt after each save.
        Zone zone = (Zone) model.getFilteredDataList().get(0);
        // column 2: the device reports entering the zone
        SwingUtilities.invokeAndWait(() -> model.setValueAt(true, 0, 2));
        // the tab's own reload gives its link the stored id
        ZonesProfile shown = (ZonesProfile) field0(events, "profile");
        await(() -> shown.getZoneLink(zone.id, 1) != null && shown.getZoneLink(zone.id, 1).id > 0);
        // the tab reloads its rows after a save: the zone's row is looked up again
        SwingUtilities.invokeAndWait(() -> model.setValueAt(false, row(model, zone.id), 2));
        // link reloads the zone links, and returns null once clearing the last event has removed
        // the link.
        await(() -> link(zone.id) == null);
        profiles.refresh(1, false, true, false, false);
        // Removing a zone's event link must leave profile 1's two device links in place.
        assertEquals(2, profiles.getProfile(1).getProfileDeviceLinks().size(), "the profile keeps its device links");
    }

    @Test
    void eventsTabShowsTheEventsSetBeforeANewLogin() throws Exception {
        // the exit alarm of Client A (zone 2) for device 2, kept by the stand-in
        gts.common.zones.ZoneDeviceLinkItem set = new gts.common.zones.ZoneDeviceLinkItem(2, 2);
        set.exitOn = true;
        set.exitAlarm = true;
        // Sending the item's key straight through the connection stores the link without any
        // panel; the reply type is expected to be 1.
        assertEquals(1, connection.send(set.toKey()).type, "the events are stored");
        // A new connection, monitor and session are built, so the tab can only show the exit alarm
        // by loading it from the server.
        logout();
        login();
        ZoneDevicesLinksPanel events = new ZoneDevicesLinksPanel(panel, profiles.getProfile(1), monitor.getDevices().getDevice(2));
        SwingUtilities.invokeAndWait(() -> panel.addTab(events));
        ZoneLinksTableModel model = (ZoneLinksTableModel) ((gts.client.swing.gtable.GTable) field0(events, "table")).getModel();
        // column 6: the exit alarm, shown once the tab has loaded the links
        await(() -> model.getRowCount() > 0 && Boolean.TRUE.equals(model.getValueAt(row(model, 2), 6)));
    }

    @Test
    void counterDialogAddsACounterToTheProfile() throws Exception {
        // Loads zones and counters, then records the counter count before the dialog is used.
        profiles.refresh(1, true, false, false, true);
        int before = profiles.getProfile(1).getCounters().size();
        // Only a name is typed; afterwards the profile must hold exactly one more counter.
        FormulaDialog dialog = new FormulaDialog("", new gts.common.zones.AlarmRule(1), panel);
        press(dialog::open, dialog, () -> text(dialog, "nameField", "Visits of the depot"), "okButton");
        // Counters are reloaded on each poll until the new one is listed.
        await(() -> {
            profiles.refresh(1, false, false, false, true);
            return profiles.getProfile(1).getCounters().size() == before + 1;
        });
    }

    @Test
    void counterDialogSavesTheFormulaThatTheCountersTableShows() throws Exception {
        profiles.refresh(1, false, false, false, true);
        // counter reloads the counters and returns the one with id 1, which the dialog edits.
        FormulaDialog dialog = new FormulaDialog("", counter(1), panel);
        // the seeded "s=0,t>5,1": its time limit is the only value field
        press(dialog::open, dialog, () -> ((List<?>) field0(dialog, "rows")).stream().filter(c -> c instanceof JTextField)
                .map(c -> (JTextField) c).findFirst().orElseThrow().setText("10"), "okButton");
        // The rest of the formula is kept as it was; only the limit changes from 5 to 10.
        await(() -> "s=0,t>10,1".equals(counter(1).formula));
        // The expected cell text is built from two localised string lists, split on "::".
        String[] state = UIManager.getStrings().get(746).split("::");
        String[] onOff = UIManager.getStrings().get(747).split("::");
        CountersPanel counters = new CountersPanel(panel, profiles.getProfile(1));
        int row = counters.countersTable.getModel().getFilteredDataList().indexOf(counter(1));
        // The expected cell joins entries 0 and 4 of the first list, the limit 10 and entry 0 of
        // the second list, separated by commas.
        assertEquals(state[0] + "," + state[4] + "10," + onOff[0], counters.countersTable.getModel().getValueAt(row, 2));
    }

    private static int row(ZoneLinksTableModel model, int zoneId) {
        // Linear search by zone id. It throws an AssertionError instead of returning -1, so a
        // missing zone fails with a message rather than a bad index.
        List<?> rows = model.getFilteredDataList();
        for (int i = 0; i < rows.size(); i++) {
            if (((Zone) rows.get(i)).id == zoneId) {
                return i;
            }
        }
        throw new AssertionError("the zone is listed");
    }

    private gts.common.zones.ZoneDeviceLinkItem link(int zoneId) {
        // Reloads only profile 1's zone links, and always looks up device 1's link to the zone.
        profiles.refresh(1, false, false, true, false);
        return profiles.getProfile(1).getZoneLink(zoneId, 1);
    }

    private gts.common.zones.AlarmRule counter(int id) {
        // Reloads the counters first. It throws when no counter has the id, whereas profile and
        // zone return null.
        profiles.refresh(1, false, false, false, true);
        return (gts.common.zones.AlarmRule) profiles.getProfile(1).getCounters().stream().filter(c -> ((gts.common.zones.AlarmRule) c).id == id)
                .findFirst().orElseThrow();
    }

    private ZonesProfile profile(String name) {
        // Does not refresh. It reads the session's current list, so a new profile is found only
        // once the session's list holds it.
        return Arrays.stream(profiles.toProfileArray()).filter(p -> name.equals(p.name)).findFirst().orElse(null);
    }

    private Zone zone(int profileId, String name) {
        // Reloads the profile's zones on every call, so polling with it sees stored changes. It
        // returns null when no zone has the name.
        profiles.refresh(profileId, true, false, false, false);
        return (Zone) profiles.getProfile(profileId).getZones().stream().filter(z -> name.equals(((Zone) z).name)).findFirst().orElse(null);
    }

    /** The shown dialog panel of the type among the windows' components. */
    private static <T> T showing(Class<T> type, Component... components) {
        // Depth-first search: a matching component that is showing is returned before its children
        // are searched, then the first match inside a container. It returns null when nothing
        // matches.
        for (Component c : components) {
            if (type.isInstance(c) && c.isShowing()) {
                return type.cast(c);
            }
            T inner = c instanceof Container ? showing(type, ((Container) c).getComponents()) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    private static Object field0(Object owner, String name) {
        // Wraps the checked reflection exception in an AssertionError, so that Runnable and
        // BooleanSupplier lambdas can call it.
        try {
            return field(owner, name);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void text(Object dialog, String name, String text) {
        ((JTextField) field0(dialog, name)).setText(text);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls every 100 ms for up to 20 s, which is at most about 200 checks. The condition is
        // checked before the deadline, so a condition that is already true passes without
        // sleeping.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "the dialog's thread did not finish in time");
            Thread.sleep(100);
        }
    }
}
