/*
 * Runs jobs of the zones window through a logged-in MainMonitorPanel against a BrokerStandIn
 * server, rebuilt before each test. The file jobs are given a JFileChooser with the file already
 * selected, which is never shown. Each job is stored in UIManager.thread, and the test waits until
 * UIManager.thread is null again before checking the written file or the reloaded zones. Table
 * edits go through a tab's model on the Swing event thread, and stored results are polled by
 * refreshing the session's profiles.
 */
package gts.monitor.zonelinks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gts.client.swing.GColorChooser;
import gts.client.swing.gtable.GTable;
import gts.common.AppBrokerConnection;
import gts.common.device.DeviceSensor;
import gts.common.zones.AlarmRule;
import gts.common.zones.CounterDeviceLinkItem;
import gts.common.zones.DeviceRef;
import gts.common.UIManager;
import gts.common.progress.UserSession;
import gts.common.zones.Zone;
import gts.monitor.routes.DialogDriver;
import app.monitor.MainMonitorPanel;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipFile;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.broker.BrokerStandIn;

/**
 * Jobs of the zones window against the stand-in: a profile's zones tab's files
 * (KML/KMZ export and import, crops from a text file, the zones as text) and colours, the
 * counters tab's sensor binding and the zone picker of the report settings.
 */
class ZoneJobsIT {

    private static BrokerStandIn server;
    /**
     * Temporary directory created once for the class; each test writes its own file name into it.
     */
    private static Path folder;
    private AppBrokerConnection connection;
    private MainMonitorPanel monitor;
    private ZoneListPanel panel;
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
        folder = Files.createTempDirectory("zones");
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
    void zonesTabExportsItsZonesToAKmz() throws Exception {
        File file = folder.resolve("depots.kmz").toFile();
        // UIManager.thread returning to null is what the test takes as the job being finished.
        UIManager.thread = new SaveFileThread(tab(1), chooser(file));
        await(() -> UIManager.thread == null);
        // The KMZ is read as a zip; its doc.kml entry must name Depot North.
        try (ZipFile zip = new ZipFile(file)) {
            String kml = new String(zip.getInputStream(zip.getEntry("doc.kml")).readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(kml.contains("<name>Depot North</name>"), kml);
        }
        // imported again, the circle Client A (radius 300 m) is a zone of about its area
        JFileChooser chooser = chooser(file);
        chooser.setMultiSelectionEnabled(true);
        chooser.setSelectedFiles(new File[] {file});
        // The file is imported into profile 2, where Client A is looked up afterwards.
        UIManager.thread = new ImportZonesThread(tab(2), chooser);
        await(() -> UIManager.thread == null && zone(2, "Client A") != null);
        // Tolerance is 1% of the area: πr² for r = 300 is about 282743, so the area may be off by
        // about 2827.
        assertEquals(Math.PI * 300 * 300, zone(2, "Client A").area, 0.01 * Math.PI * 300 * 300);
    }

    @Test
    void zonesTabImportsAKmlIntoItsProfile() throws Exception {
        File file = folder.resolve("pond.kml").toFile();
        // The ring is closed by repeating its first point.
        Files.writeString(file.toPath(), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document>"
                + "<name>Ponds</name><Placemark><name>Pond</name><Polygon><outerBoundaryIs><LinearRing><coordinates>"
                + "30.71,50.56 30.72,50.56 30.72,50.57 30.71,50.56</coordinates></LinearRing></outerBoundaryIs></Polygon></Placemark>"
                + "</Document></kml>\n");
        JFileChooser chooser = chooser(file);
        chooser.setMultiSelectionEnabled(true);
        chooser.setSelectedFiles(new File[] {file});
        UIManager.thread = new ImportZonesThread(tab(2), chooser);
        await(() -> UIManager.thread == null && zone(2, "Pond") != null);
        assertEquals(1, zone(2, "Pond").kind, "a polygon");
    }

    @Test
    void zonesTabSetsTheCropsNamedInATextFile() throws Exception {
        // a space also parts the fields: the zone's name has none
        gts.broker.zones.BZone meadow = new gts.broker.zones.BZone();
        meadow.zonesProfileId = 2;
        meadow.kind = 2;
        meadow.radius = 100;
        meadow.name = "Meadow";
        // Meadow is saved straight through the connection as a circle of radius 100 in profile 2.
        meadow.longitude = new int[][] {{30710000}};
        meadow.latitude = new int[][] {{50560000}};
        connection.saveZone(meadow);
        File file = folder.resolve("crops.txt").toFile();
        // One line per zone: the zone's name and the crop's name, separated by ';'.
        Files.writeString(file.toPath(), "Meadow;Corn\n");
        // the crops, as the monitor's refresh loads them
        monitor.getAgroData().refreshCrops();
        UIManager.thread = new OpenFileThread(tab(2), chooser(file));
        // The crop is matched by name; the zone must end up with crop id 2.
        await(() -> UIManager.thread == null && zone(2, "Meadow").agroCropId == 2);
    }

    @Test
    void zonesTabExportsTheListedZonesAsText() throws Exception {
        File file = folder.resolve("depots.txt").toFile();
        ZoneMonitorPanel tab = tab(1);
        // The rows are awaited first, because the text export writes the zones listed in the tab.
        await(() -> tab.zoneTable.getModel().getRowCount() > 0);
        UIManager.thread = new ExportReportThread(tab, chooser(file));
        await(() -> UIManager.thread == null);
        String text = Files.readString(file.toPath());
        assertTrue(text.contains("Depot North") && text.contains("Client A"), text);
    }

    @Test
    void colourChooserOfTheZonesTabStoresTheFillColour() throws Exception {
        ZoneMonitorPanel tab = tab(1);
        await(() -> tab.zoneTable.getModel().getRowCount() > 0);
        // Only Depot North's row is selected, so the fill colour is applied to it alone.
        SwingUtilities.invokeAndWait(() -> tab.zoneTable.setRowSelectionInterval(row(tab.zoneTable.getModel().getFilteredDataList(), "Depot North"),
                row(tab.zoneTable.getModel().getFilteredDataList(), "Depot North")));
        ObjectCellComponent colours = panel.getHandler();
        // Sent later on the event thread because the action opens the colour chooser that the test
        // then waits for.
        SwingUtilities.invokeLater(() -> tab.actionPerformed(new ActionEvent(tab, ActionEvent.ACTION_PERFORMED, ObjectCellComponent.ACTION_FILL_COLOR)));
        DialogDriver.awaitShown(colours.colorChooser);
        SwingUtilities.invokeAndWait(() -> {
            colours.colorChooser.setColor(new Color(0x12, 0x34, 0x56));
            // Confirms the chooser as its OK action does, once the colour is set.
            colours.actionPerformed(new ActionEvent(colours, ActionEvent.ACTION_PERFORMED, GColorChooser.OK_ACTION_COLORCHOOSE));
        });
        // Alpha is masked off, so only the RGB value 0x123456 is compared.
        await(() -> (zone(1, "Depot North").getFillColor().getRGB() & 0xFFFFFF) == 0x123456);
    }

    @Test
    void countersTabBindsADevicesBooleanSensorToTheCounter() throws Exception {
        profiles.refresh(1, true, true, false, true);
        // Loads zones, device links and counters, and all device info so that device 1's sensors
        // are available.
        monitor.getDevices().refreshAllInfo();
        CountersPanel counters = new CountersPanel(panel, profiles.getProfile(1));
        SwingUtilities.invokeAndWait(() -> {
            panel.addTab(counters);
            // Counter row 0 is selected before the binding table is read.
            counters.countersTable.setRowSelectionInterval(0, 0);
        });
        // DialogDriver.field is called directly because the test already declares throws
        // Exception.
        DeviceBindingTableModel model = (DeviceBindingTableModel) ((GTable) DialogDriver.field(counters, "propertyTable")).getModel();
        await(() -> model.getRowCount() > 0);
        List<?> rows = model.getFilteredDataList();
        DeviceRef device1 = (DeviceRef) rows.stream().filter(l -> ((DeviceRef) l).deviceId == 1).findFirst().orElseThrow();
        DeviceSensor ignition = (DeviceSensor) monitor.getDevices().getDevice(1).getValidParams().stream()
                .filter(p -> p instanceof DeviceSensor && ((DeviceSensor) p).internalNumber == 1).findFirst().orElseThrow();
        // column 9: the device's boolean sensor that counts
        SwingUtilities.invokeAndWait(() -> model.setValueAt(ignition, rows.indexOf(device1), 9));
        // The link is looked up by device1's link id, not by its deviceId. The sensor number must
        // match the one chosen.
        await(() -> {
            profiles.refresh(1, false, true, false, true);
            AlarmRule counter = (AlarmRule) profiles.getProfile(1).getCounters().get(0);
            CounterDeviceLinkItem link = counter.findDeviceLink(device1.id);
            return link != null && link.internalNumberBoolSensor == 1;
        });
    }

    @Test
    void zonePickerOfTheReportsReturnsTheTickedZone() throws Exception {
        profiles.refresh(1, true, false, false, false);
        MonitorForm picker = monitor.getZonesProfileHelper();
        String[] result = new String[1];
        // as the report settings open it: the profile and zone chosen before, one zone to pick
        SwingUtilities.invokeLater(() -> result[0] = picker.showWithSelection(1, new int[] {2}, false));
        DialogDriver.awaitShown(picker);
        GTable zones = DialogDriver.field(picker, "zonesTable");
        // Waits until OK is enabled and the zones are listed before picking.
        await(() -> picker.okButton.isEnabled() && zones.getModel().getRowCount() > 0);
        SwingUtilities.invokeAndWait(() -> {
            int depot = row(zones.getModel().getFilteredDataList(), "Depot North");
            zones.setRowSelectionInterval(depot, depot);
            // The row is selected and its column 0 ticked before OK is sent.
            zones.getModel().setValueAt(true, depot, 0);
            picker.actionPerformed(new ActionEvent(picker.okButton, ActionEvent.ACTION_PERFORMED, ""));
        });
        await(() -> "ACTION_OK".equals(result[0]));
        // The picked zones are read back from the session, not from the picker.
        List<?> picked = profiles.getSelectedZones();
        assertEquals(1, picked.size(), "one zone is picked");
        assertEquals("Depot North", ((Zone) picked.get(0)).name);
    }

    private static int row(List<?> zones, String name) {
        // Search by name; throws an AssertionError so that a missing zone fails with its name.
        for (int i = 0; i < zones.size(); i++) {
            if (name.equals(((Zone) zones.get(i)).name)) {
                return i;
            }
        }
        throw new AssertionError(name + " is listed");
    }

    private ZoneMonitorPanel tab(int profileId) throws Exception {
        // Loads the profile's zones and opens its tab on the event thread. The selected tab is
        // then returned as the new one.
        profiles.refresh(profileId, true, false, false, false);
        SwingUtilities.invokeAndWait(() -> panel.showProfileTab(profiles.getProfile(profileId)));
        return (ZoneMonitorPanel) panel.getTabs().getSelectedComponent();
    }

    private static JFileChooser chooser(File file) {
        // Never shown; it only carries the selected file to the job.
        JFileChooser chooser = new JFileChooser();
        chooser.setSelectedFile(file);
        return chooser;
    }

    private Zone zone(int profileId, String name) {
        // Reloads the profile's zones on each call. It returns null when no zone has the name.
        profiles.refresh(profileId, true, false, false, false);
        return (Zone) profiles.getProfile(profileId).getZones().stream().filter(z -> name.equals(((Zone) z).name)).findFirst().orElse(null);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls every 100 ms for up to 20 s, and passes at once if the condition already holds.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "the tab's thread did not finish in time");
            Thread.sleep(100);
        }
    }
}
