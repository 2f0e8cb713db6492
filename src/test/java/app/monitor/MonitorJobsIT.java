package app.monitor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gts.broker.events.BEventUnconfirmed;
import gts.broker.events.BEventZone;
import gts.broker.location.BLocation;
import gts.client.swing.GButton;
import gts.client.swing.GCheckBox;
import gts.client.swing.GComponent;
import gts.client.swing.GDialog;
import gts.client.swing.GImagePanel;
import gts.client.swing.GOptionPane;
import gts.client.swing.GRadioButton;
import gts.common.AppBrokerConnection;
import gts.common.CommonUtils;
import gts.common.DelegatingListener;
import gts.common.UIManager;
import gts.common.catalog2.ColorChooserDialog;
import gts.client.swing.gtable.GTableModel;
import gts.common.device.Device;
import gts.common.map.MapLinkObject;
import gts.common.map.MapViewport;
import gts.monitor.history.HistoryControlPanel;
import gts.monitor.map.AlertMarker;
import gts.monitor.map.MapCompositePanel;
import gts.monitor.map.MapMarkerLabel;
import gts.monitor.map.MarkerTooltipPanel;
import gts.monitor.map.TrackOverlayLayer;
import gts.monitor.map.TrackPointMarker;
import gts.common.routes.Route;
import gts.common.routes.RouteChecker;
import gts.common.routes.RouteZone;
import gts.monitor.routes.DialogDriver;
import gts.monitor.routes.RouteEditorPanel;
import gts.common.event.EventTrackPoint;
import gts.common.history.HistoryTrackPoint;
import gts.common.track.TrackPoint;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FilenameFilter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.imageio.ImageIO;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.broker.BrokerStandIn;

/**
 * Jobs of the monitoring screen driven through its own panels against the stand-in.
 */
class MonitorJobsIT {

    private static BrokerStandIn server;
    private AppBrokerConnection connection;
    private MainMonitorPanel monitor;

    @BeforeAll
    static void startServer() throws Exception {
        UIManager.Initialize();
        UIManager.InitializeLocale();
        app.Resources.initialize();
        // the paint buffers of the screen's components, as MainGTS sets them up
        GComponent.InitializeHeapForBufferedImages();
        server = BrokerStandIn.start(0, Paths.get("stubs/broker/data"));
        JFrame frame = new JFrame("GTS");
        frame.setName("Main");
        frame.setSize(1024, 768);
        // shown: the map makes its markers when it paints
        frame.setVisible(true);
        UIManager.mainFrame = frame;
    }

    @AfterAll
    static void stopServer() throws Exception {
        server.close();
        UIManager.mainFrame.dispose();
        GComponent.DestroyHeapForBufferedImages();
    }

    @BeforeEach
    void login() throws Exception {
        connection = new AppBrokerConnection();
        connection.setHosts("127.0.0.1", String.valueOf(server.getPort()));
        connection.login("user", "user");
        assertNotNull(connection.getSession(), "the user is logged in");
        JFrame frame = UIManager.mainFrame;
        monitor = new MainMonitorPanel(connection, frame.getWidth(), frame.getHeight());
        monitor.setSize(frame.getSize());
        frame.setContentPane(monitor);
        frame.validate();
        await(() -> monitor.getDevices().getDevice(1) != null);
    }

    @AfterEach
    void logout() {
        monitor.destroy();
        connection.logout();
    }

    /** The zone-entry events of the stand-in's track reach the events window, and acknowledging one there confirms it on the server. */
    @Test
    void eventsWindowListsTheUnconfirmedZoneEventsAndAcknowledgesTheClickedOne() throws Exception {
        // the table names each event's state from string 126, which must list the 11 states Event reads
        BEventUnconfirmed[] served = connection.fetchEventsUnconfirmed(0);
        assertTrue(served.length > 0, "device 1 enters zones of a profile linked with the entry popup on");
        EventsPanel panel = monitor.getEventsPanel();
        await(() -> panel.eventTable.getRowCount() == served.length);
        // the top bar's events button opens the window
        SwingUtilities.invokeAndWait(() -> click(monitor.getTopPanel().getEventsButton()));
        assertTrue(panel.isVisible());
        int[] acknowledged = new int[1];
        SwingUtilities.invokeAndWait(() -> {
            Rectangle cell = panel.eventTable.getCellRect(0, 1, true);
            panel.eventTable.mouseClicked(new MouseEvent(panel.eventTable, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                    cell.x + 2, cell.y + 2, 1, false, MouseEvent.BUTTON1));
            assertEquals(1, panel.selectedPoints.size(), "the click selects the row");
            EventTrackPoint point = (EventTrackPoint) panel.selectedPoints.get(0);
            acknowledged[0] = point.getEvent().getId();
            GButton acknowledge = find(panel, GButton.class, b -> UIManager.getStrings().get(128).equals(b.getText()));
            click(acknowledge);
        });
        await(() -> monitor.getTrackPoints().size() == served.length - 1);
        BEventUnconfirmed[] left = connection.fetchEventsUnconfirmed(0);
        assertEquals(served.length - 1, left.length);
        assertFalse(Arrays.stream(left).anyMatch(e -> ((BEventZone) e.event).id == acknowledged[0]), "the server keeps it confirmed");
        assertEquals(served.length - 1, connection.getEventUnconfirmedCount());
    }

    /** The track button of a device's map popup tracks it, and the follow button then centres the map on it. */
    @Test
    void popupTrackButtonAndFollowButtonCentreTheMapOnTheTrackedDevice() throws Exception {
        await(() -> monitor.getDevices().getDevice(1).getLastPoint().getId() != 0);
        Device truck = monitor.getDevices().getDevice(1);
        SwingUtilities.invokeAndWait(() -> {
            // ticked in the trackers window, the truck is shown on the map
            GTableModel trackers = monitor.getTrackerControl().trackerTable.getModel();
            trackers.setValueAt(Boolean.TRUE, trackers.getFilteredDataList().indexOf(truck), 0);
        });
        // the map makes its markers when it paints
        await(() -> monitor.getMapPanel().getTrackingLayer().getMarker(1) != null);
        MapToolbar toolbar = monitor.getBottomPanel().getMapSearchPanel();
        AlertMarker marker = monitor.getMapPanel().getTrackingLayer().getMarker(1);
        SwingUtilities.invokeAndWait(() -> {
            // following is on at start: the first press turns it off
            click(toolbar.getCenterTrackingButton());
            // a click on the truck's marker opens its popup
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED}) {
                marker.dispatchEvent(new MouseEvent(marker, id, System.currentTimeMillis(), 0,
                        marker.getWidth() / 2, marker.getHeight() / 2, 1, false, MouseEvent.BUTTON1));
            }
        });
        await(() -> marker.getTrail() != null && marker.getTrail().isShowing()
                && find(marker.getTrail(), GButton.class, b -> MarkerTooltipPanel.ACTION_BUTTON0.equals(b.getActionCommand())).getWidth() > 0);
        SwingUtilities.invokeAndWait(() -> {
            click(find(marker.getTrail(), GButton.class, b -> MarkerTooltipPanel.ACTION_BUTTON0.equals(b.getActionCommand())));
            MapViewport away = monitor.getViewport().clone();
            away.setCenterLonLat(24.03, 49.84);
            monitor.applyViewport(away);
        });
        assertFalse(monitor.isFollowTrack());
        assertTrue(truck.isTracking() && monitor.getDevices().isTracking(), "the popup's button tracks the truck");
        assertFalse(monitor.getViewport().getMapRect().contains(truck.getLastPoint().getCoord().lon, truck.getLastPoint().getCoord().lat));
        SwingUtilities.invokeAndWait(() -> click(toolbar.getCenterTrackingButton()));
        assertTrue(monitor.isFollowTrack());
        assertTrue(monitor.getViewport().getMapRect().contains(truck.getLastPoint().getCoord().lon, truck.getLastPoint().getCoord().lat),
                "the map shows the tracked truck");
    }

    /** Two devices tracked from their markers' popups, with no layer over the markers at start, are both kept in view by the follow button. */
    @Test
    void followButtonKeepsTwoDevicesTrackedFromTheirMarkersInView() throws Exception {
        await(() -> monitor.getDevices().getDevice(1).getLastPoint().getId() != 0 && monitor.getDevices().getDevice(3).getLastPoint().getId() != 0);
        List<Device> tracked = List.of(monitor.getDevices().getDevice(1), monitor.getDevices().getDevice(3));
        SwingUtilities.invokeAndWait(() -> {
            GTableModel trackers = monitor.getTrackerControl().trackerTable.getModel();
            tracked.forEach(d -> trackers.setValueAt(Boolean.TRUE, trackers.getFilteredDataList().indexOf(d), 0));
            // following is on at start: the first press turns it off
            click(monitor.getBottomPanel().getMapSearchPanel().getCenterTrackingButton());
        });
        for (Device device : tracked) {
            await(() -> monitor.getMapPanel().getTrackingLayer().getMarker(device.getId()) != null);
            AlertMarker marker = monitor.getMapPanel().getTrackingLayer().getMarker(device.getId());
            SwingUtilities.invokeAndWait(() -> {
                Point centre = SwingUtilities.convertPoint(marker, marker.getWidth() / 2, marker.getHeight() / 2, monitor.getMapPanel());
                // no layer is over the marker; another device that the stand-in drives by the clock may pass over it
                Component top = SwingUtilities.getDeepestComponentAt(monitor.getMapPanel(), centre.x, centre.y);
                assertTrue(SwingUtilities.isDescendingFrom(top, marker) || SwingUtilities.getAncestorOfClass(AlertMarker.class, top) != null
                        || top instanceof AlertMarker, "a click on the marker reaches it");
                for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED}) {
                    marker.dispatchEvent(new MouseEvent(marker, id, System.currentTimeMillis(), 0,
                            marker.getWidth() / 2, marker.getHeight() / 2, 1, false, MouseEvent.BUTTON1));
                }
            });
            Predicate<GButton> track = b -> MarkerTooltipPanel.ACTION_BUTTON0.equals(b.getActionCommand());
            await(() -> marker.getTrail() != null && marker.getTrail().isShowing() && find(marker.getTrail(), GButton.class, track).getWidth() > 0);
            SwingUtilities.invokeAndWait(() -> click(find(marker.getTrail(), GButton.class, track)));
        }
        SwingUtilities.invokeAndWait(() -> {
            MapViewport away = monitor.getViewport().clone();
            away.setCenterLonLat(24.03, 49.84);
            monitor.applyViewport(away);
            click(monitor.getBottomPanel().getMapSearchPanel().getCenterTrackingButton());
        });
        for (Device device : tracked) {
            assertTrue(device.isTracking());
            assertTrue(monitor.getViewport().getMapRect().contains(device.getLastPoint().getCoord().lon, device.getLastPoint().getCoord().lat),
                    device.getName() + " is in view");
        }
    }

    /** The save button writes the map picture to ./history.png. */
    @Test
    void saveButtonWritesTheMapPicture() throws Exception {
        File file = new File("history.png");
        file.delete();
        try {
            SwingUtilities.invokeAndWait(() -> {
                MapToolbar toolbar = monitor.getBottomPanel().getMapSearchPanel();
                GButton save = find(toolbar, GButton.class, b -> UIManager.getStrings().get(201).equals(b.getToolTipText()));
                click(save);
            });
            BufferedImage picture = ImageIO.read(file);
            assertNotNull(picture, "a PNG is written");
            assertEquals(monitor.getMapPanel().getBufferImage().getWidth(), picture.getWidth());
            assertEquals(monitor.getMapPanel().getBufferImage().getHeight(), picture.getHeight());
        } finally {
            file.delete();
        }
    }

    /** Typing a name in the map search lists the server's matching places; picking one shows it on the map. */
    @Test
    void mapSearchListsMatchingPlacesAndPickingOneShowsIt() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            monitor.getMapSearchFrame().close();
            MapToolbar toolbar = monitor.getBottomPanel().getMapSearchPanel();
            click(toolbar.getLayersButton());
        });
        assertTrue(monitor.getMapSearchFrame().isVisible(), "the search window opens");
        MapSearchPanel search = monitor.mapModeControl;
        // the place types are loaded when the panel is built
        await(() -> search.typeCombo.getItemCount() > 1);
        // picking the first type lists its places (Ukraine: its cities)
        await(() -> search.objectTable.getModel().getFilteredDataList().stream().anyMatch(o -> o instanceof MapLinkObject));
        SwingUtilities.invokeAndWait(() -> search.nameFilterField.setText("khresh"));
        await(() -> search.objectTable.getModel().getFilteredDataList().size() == 1
                && search.objectTable.getModel().getFilteredDataList().get(0) instanceof MapLinkObject
                && "Khreshchatyk Street".equals(((MapLinkObject) search.objectTable.getModel().getFilteredDataList().get(0)).getName()));
        MapLinkObject street = (MapLinkObject) search.objectTable.getModel().getFilteredDataList().get(0);
        assertEquals("Khreshchatyk Street", street.getName());
        SwingUtilities.invokeAndWait(() -> search.objectTable.setRowSelectionInterval(0, 0));
        assertTrue(monitor.getViewport().getMapRect().contains(street.getAnchorX(), street.getAnchorY()), "the map shows the street");
    }

    /** "remove from group" in a ticked device's menu of the trackers window deletes its group link on the server. */
    @Test
    void trackersWindowDeviceMenuRemovesTheDeviceFromItsGroup() throws Exception {
        await(() -> monitor.getDevices().getDevice(2) != null && monitor.getDevices().getDevice(2).getGroup() != null
                && monitor.getDevices().getDevice(2).getGroup().getId() == 1);
        Device van = monitor.getDevices().getDevice(2);
        DeviceSelector trackers = monitor.getTrackerControl();
        SwingUtilities.invokeAndWait(() -> {
            monitor.getTrackerFrame().open();
            if (!trackers.showGroupsButton.isState()) {
                click(trackers.showGroupsButton);
            }
            GTableModel model = trackers.trackerTable.getModel();
            int row = model.getFilteredDataList().indexOf(van);
            model.setValueAt(Boolean.TRUE, row, 0);
            Rectangle cell = trackers.trackerTable.getCellRect(row, 1, true);
            trackers.trackerTable.popupTrigger(new MouseEvent(trackers.trackerTable, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0,
                    cell.x + 2, cell.y + 2, 1, true, MouseEvent.BUTTON3));
            JMenuItem remove = (JMenuItem) trackers.contextMenu.getComponent(1);
            assertTrue(remove.isEnabled(), "a ticked device in a group can be removed from it");
            remove.doClick();
            // a click on the item also closes the menu
            MenuSelectionManager.defaultManager().clearSelectedPath();
        });
        await(() -> Arrays.stream(connection.getDeviceGroupLinks()).noneMatch(link -> link.deviceId == 2));
        await(() -> monitor.getDevices().getDevice(2).getGroup() == null || monitor.getDevices().getDevice(2).getGroup().getId() == 0);
    }

    /** The player's forward button steps to the next point of the loaded track, play runs along it and a second press pauses. */
    @Test
    void historyPlayerStepsForwardPlaysAndPauses() throws Exception {
        Device truck = loadTruckHistory();
        HistoryControlPanel player = monitor.getBottomPanel().getDateRangePanel().getPlayerPanel();
        GButton forward = find(player, GButton.class, b -> UIManager.getStrings().get(235).equals(b.getToolTipText()));
        GButton play = find(player, GButton.class, b -> UIManager.getStrings().get(234).equals(b.getToolTipText()));
        SwingUtilities.invokeAndWait(() -> {
            monitor.getHistoryTracker().seekTo(0);
            click(forward);
        });
        assertEquals(1, monitor.getHistoryTracker().getPosition(), 0);
        assertEquals(truck.getHistoryTrack().getTrack().get(1), monitor.getHistoryTracker().currentPoint());
        SwingUtilities.invokeAndWait(() -> click(play));
        await(() -> monitor.getHistoryTracker().getPosition() > 1);
        assertTrue(monitor.getHistoryTracker().isRunning());
        SwingUtilities.invokeAndWait(() -> click(play));
        assertTrue(monitor.getHistoryTracker().isPaused());
        double paused = monitor.getHistoryTracker().getPosition();
        Thread.sleep(500);
        assertEquals(paused, monitor.getHistoryTracker().getPosition(), 0);
    }

    /** The back button, pressed while playback is paused between the first two points, goes back to the first point. */
    @Test
    void historyPlayerBackButtonFromBetweenTheFirstTwoPointsGoesToTheFirst() throws Exception {
        Device truck = loadTruckHistory();
        HistoryControlPanel player = monitor.getBottomPanel().getDateRangePanel().getPlayerPanel();
        GButton back = find(player, GButton.class, b -> UIManager.getStrings().get(233).equals(b.getToolTipText()));
        GButton play = find(player, GButton.class, b -> UIManager.getStrings().get(234).equals(b.getToolTipText()));
        SwingUtilities.invokeAndWait(() -> {
            // at the closest scale the first segment is many pixels long, so playback crosses it in several steps
            MapViewport closest = monitor.getViewport().clone();
            closest.setCenterLonLat(((TrackPoint) truck.getHistoryTrack().getTrack().get(0)).getCoord());
            closest.setScaleStepIndex(0);
            monitor.applyViewport(closest);
            monitor.getHistoryTracker().seekTo(0);
            click(play);
        });
        await(() -> monitor.getHistoryTracker().getPosition() > 0);
        SwingUtilities.invokeAndWait(() -> click(play));
        assertTrue(monitor.getHistoryTracker().getPosition() < 1, "paused before the second point");
        SwingUtilities.invokeAndWait(() -> click(back));
        assertEquals(0, monitor.getHistoryTracker().getPosition(), 0);
    }

    /** The settings window opens from the top bar with its tabs; OK saves the user's e-mail on the server and keeps the user's rights. */
    @Test
    void settingsWindowSavesTheUsersEmail() throws Exception {
        // the save also stores the connection settings, which later logins read: they are put back afterwards
        Map<String, Class<?>> keys = Map.of("BrokerHosts", String.class, "BrokerPorts", String.class, "ProxyType", Integer.class,
                "ProxyHost", String.class, "ProxyPort", Integer.class, "ProxyAuth", Boolean.class, "ProxyAuthLogin", String.class,
                "ProxyAuthPassword", String.class);
        Map<String, Object> saved = new HashMap<>();
        keys.forEach((key, type) -> saved.put(key, UIManager.settings.getObject(key, type)));
        try {
            saveEmailInSettingsWindow();
        } finally {
            saved.forEach(UIManager.settings::put);
        }
    }

    private void saveEmailInSettingsWindow() throws Exception {
        SwingUtilities.invokeAndWait(() -> click(monitor.getTopPanel().getToggleButton()));
        ControlPanel settings = monitor.settingsPanel;
        assertNotNull(settings, "the settings window is built when it opens");
        // the tabs are filled by a loader thread, the user's own fields from the session
        await(() -> settings.mainTabs.getTabCount() > 1 && "user@example.org".equals(settings.emailField.getText()));
        SwingUtilities.invokeAndWait(() -> {
            settings.emailField.setText("ops@example.org");
            click(settings.okButton);
        });
        AppBrokerConnection other = new AppBrokerConnection();
        other.setHosts("127.0.0.1", String.valueOf(server.getPort()));
        try {
            await(() -> {
                other.login("user", "user");
                return "ops@example.org".equals(other.getSession().getEmails());
            });
            // a user's own save keeps the rights the program leaves out of it
            assertTrue(other.getSession().getFlag("mon_func_agro", false) && other.getSession().getFlag("mon_user_setting", false));
        } finally {
            other.logout();
        }
    }

    /** A click on the icon of a device's map label opens the icon choice; the picked icon is kept for the device and shown on the label. */
    @Test
    void markerLabelIconClickChoosesTheDevicesIcon() throws Exception {
        Device truck = monitor.getDevices().getDevice(1);
        SwingUtilities.invokeAndWait(() -> {
            GTableModel trackers = monitor.getTrackerControl().trackerTable.getModel();
            trackers.setValueAt(Boolean.TRUE, trackers.getFilteredDataList().indexOf(truck), 0);
        });
        await(() -> monitor.getMapPanel().getTrackingLayer().getMarker(1) != null);
        MapMarkerLabel label = monitor.getMapPanel().getTrackingLayer().getMarker(1).getMarker();
        GImagePanel icon = find(label, GImagePanel.class, p -> true);
        String key = "MapMarkerTooltipIndexIcon" + truck.getId();
        Integer before = UIManager.settings.getInteger(key);
        int chosen = Integer.valueOf(7).equals(before) ? 8 : 7;
        try {
            DialogDriver.forgetClosedDialogs();
            SwingUtilities.invokeLater(() -> icon.mouseClicked(new MouseEvent(icon, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                    1, 1, 1, false, MouseEvent.BUTTON1)));
            IconSelectDialog[] dialog = new IconSelectDialog[1];
            await(() -> {
                for (Window w : Window.getWindows()) {
                    if (w.isShowing() && find(w, IconSelectDialog.class, d -> true) != null) {
                        dialog[0] = find(w, IconSelectDialog.class, d -> true);
                    }
                }
                return dialog[0] != null;
            });
            DialogDriver.awaitShown(dialog[0]);
            SwingUtilities.invokeAndWait(() -> {
                IconCellPanel cell = find(dialog[0], IconCellPanel.class, c -> c.getIndex() == chosen);
                cell.mousePressed(new MouseEvent(cell, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 1, 1, 1, false, MouseEvent.BUTTON1));
                GButton ok = find(dialog[0], GButton.class, b -> GComponent.GetResourceString("OK").equals(b.getText()));
                dialog[0].actionPerformed(new ActionEvent(ok, ActionEvent.ACTION_PERFORMED, "GButton"));
            });
            await(() -> !dialog[0].isShowing());
            assertEquals(chosen, UIManager.settings.getInteger(key));
            assertTrue(icon.getImage() == UIManager.getMapIcon(chosen), "the label shows the picked icon");
        } finally {
            UIManager.settings.put(key, before);
        }
    }

    /** A colour picked with a device's swatch in the tracker table and confirmed with OK goes to its live track and its history track. */
    @Test
    void swatchColourGoesToTheLiveAndTheHistoryTrack() throws Exception {
        Device truck = monitor.getDevices().getDevice(1);
        ColorCellPanel cell = new ColorCellPanel(monitor.getTrackerControl());
        cell.setDevice(truck);
        GComponent swatch = DialogDriver.field(cell, "colorButton");
        ColorChooserDialog chooser = DialogDriver.field(cell, "colorDialog");
        GButton ok = DialogDriver.field(chooser, "okBtn");
        String key = "MapHistoryTrackColor-" + truck.getId();
        Color before = UIManager.settings.getColor(key);
        Color chosen = new Color(200, 30, 40);
        try {
            DialogDriver.forgetClosedDialogs();
            SwingUtilities.invokeLater(() -> cell.mouseClicked(new MouseEvent(swatch, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                    1, 1, 1, false, MouseEvent.BUTTON1)));
            DialogDriver.awaitShown(chooser);
            SwingUtilities.invokeAndWait(() -> {
                chooser.setColor(chosen);
                click(ok);
            });
            await(() -> !chooser.isShowing());
            assertEquals(chosen.getRGB() & 0xFFFFFF, truck.getHistoryRecorder().getLineStyle().getColor().getRGB() & 0xFFFFFF, "the live track");
            assertEquals(chosen.getRGB() & 0xFFFFFF, truck.getHistoryTrack().getLineStyle().getColor().getRGB() & 0xFFFFFF, "the history track");
        } finally {
            UIManager.settings.put(key, before);
        }
    }

    /** The track bar's button opens the track display options of the history device; ticking "stops" there shows its stop flags. */
    @Test
    void trackStylePopupSetsTheHistoryTracksStopFlags() throws Exception {
        Device truck = loadTruckHistory();
        boolean before = truck.getHistoryTrack().isShowStopsFlags();
        SwingUtilities.invokeAndWait(() -> {
            assertTrue(monitor.getTrackingPanel().isVisible(), "history mode shows the track bar");
            click(find(monitor.getTrackingPanel(), GButton.class, b -> UIManager.getStrings().get(786).equals(b.getText())));
            assertTrue(monitor.getInfoPopup().isVisible(), "the button opens the display options");
            GCheckBox stops = find(monitor.getInfoPopup(), GCheckBox.class, c -> UIManager.getStrings().get(490).equals(c.getText()));
            assertEquals(before, stops.isSelected(), "the options show the device's track");
            stops.doClick();
        });
        assertEquals(!before, truck.getHistoryTrack().isShowStopsFlags());
    }

    /** The payment dialog prices the months picked for a device from the tariff in force; pay sends the payment, which the stand-in leaves unpaid: no payment page is written and the dialog stays open. */
    @Test
    void paymentDialogPricesThePickedMonthsAndSendsThePayment() throws Exception {
        Device truck = monitor.getDevices().getDevice(1);
        FilenameFilter pages = (dir, name) -> name.startsWith("liqpay_");
        int pagesBefore = new File(".").list(pages).length;
        FuelMonitorPanel[] payment = new FuelMonitorPanel[1];
        DialogDriver.forgetClosedDialogs();
        // as the trackers window's payment button opens it for its row's device
        SwingUtilities.invokeLater(() -> {
            payment[0] = new FuelMonitorPanel(monitor, new ArrayList<>(List.of(truck)));
            payment[0].showPaymentDialog();
        });
        await(() -> payment[0] != null);
        DialogDriver.awaitShown(payment[0]);
        // the tariff in force and its prices per protocol are loaded when the dialog opens
        await(() -> payment[0].tariff != null && !payment[0].tariffPrices.isEmpty());
        SwingUtilities.invokeAndWait(() -> {
            payment[0].table.editCellAt(0, 8);
            // 3 months of the service at the Teltonika price, 120 UAH; the pick ends the editing
            ((JComboBox<?>) payment[0].table.getEditorComponent()).setSelectedIndex(1);
        });
        assertEquals(360, payment[0].total, 1e-9);
        assertEquals("360.0UAH", payment[0].totalLabel.getText());
        try {
            SwingUtilities.invokeAndWait(() -> payment[0].actionPerformed(new ActionEvent(payment[0].payButton, ActionEvent.ACTION_PERFORMED, "GButton")));
            await(() -> payment[0].payButton.isEnabled());
            assertEquals(pagesBefore, new File(".").list(pages).length, "an unpaid answer writes no payment page");
            assertTrue(payment[0].isShowing(), "the dialog stays open");
        } finally {
            SwingUtilities.invokeAndWait(() -> payment[0].hideDialog());
        }
    }

    /** Escape on the monitoring screen closes the dialog on top, here the device info dialog. */
    @Test
    void escapeClosesTheDialogOnTop() throws Exception {
        Device truck = monitor.getDevices().getDevice(1);
        DialogDriver.forgetClosedDialogs();
        SwingUtilities.invokeLater(() -> monitor.showDeviceInfo(truck, null));
        DeviceEditDialog[] info = new DeviceEditDialog[1];
        await(() -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && find(w, DeviceEditDialog.class, d -> true) != null) {
                    info[0] = find(w, DeviceEditDialog.class, d -> true);
                }
            }
            return info[0] != null;
        });
        DialogDriver.awaitShown(info[0]);
        // the dialog can be closed once it has loaded the device
        await(() -> GDialog.DIALOGS_LIST.get(GDialog.DIALOGS_LIST.size() - 1).isClosed());
        // a load running meanwhile (the background refresh, say) takes an Escape first, as the
        // monitor sets out, so Escape is pressed again while the dialog stays, as a user does
        long[] pressed = {0};
        await(() -> {
            if (info[0].isShowing() && System.currentTimeMillis() - pressed[0] > 1000) {
                pressed[0] = System.currentTimeMillis();
                SwingUtilities.invokeAndWait(() -> monitor.dispatchKeyEvent(new KeyEvent(monitor, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                        KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED)));
            }
            return !info[0].isShowing();
        });
    }

    /** Zoom in on the bottom bar moves the map one scale closer and the scale label names it; a scale picked from the label's menu is applied to the map. */
    @Test
    void zoomButtonAndScaleMenuSetTheMapScale() throws Exception {
        MapViewport viewport = monitor.getViewport();
        ZoomPanel zoom = monitor.getBottomPanel().getModePanel();
        awaitFirstRefresh();
        // a scale in the middle of the steps, which earlier sessions may have left at one end
        SwingUtilities.invokeAndWait(() -> {
            MapViewport middle = viewport.clone();
            middle.setScaleStepIndex(middle.getScaleSteps().length / 2);
            monitor.applyViewport(middle);
        });
        int start = viewport.getScaleStepIndex();
        SwingUtilities.invokeAndWait(() -> click(find(zoom, GButton.class, b -> UIManager.getStrings().get(572).equals(b.getToolTipText()))));
        // one scale closer
        await(() -> viewport.getScaleStepIndex() < start);
        int closer = viewport.getScaleStepIndex();
        assertEquals(viewport.getScaleStepName(closer), zoom.scaleLabel.getText());
        assertEquals(closer, monitor.getScaleMenu().getPosotion());
        SwingUtilities.invokeAndWait(() -> {
            zoom.scaleLabel.mousePressed(new MouseEvent(zoom.scaleLabel, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0,
                    2, 2, 1, false, MouseEvent.BUTTON1));
            assertTrue(monitor.getScaleMenu().isVisible(), "the label opens the scale menu");
            find(monitor.getScaleMenu(), JList.class, l -> true).setSelectedIndex(start);
        });
        assertEquals(start, viewport.getScaleStepIndex());
        assertEquals(viewport.getScaleStepName(start), zoom.scaleLabel.getText());
    }

    /** The map-mode button opens the map source window; Yandex with its second type, confirmed with OK, becomes the map's source and is kept in the settings. */
    @Test
    void mapSourceWindowSwitchesTheMapToYandex() throws Exception {
        MapViewport viewport = monitor.getViewport();
        int mode = viewport.getMapMode();
        int type = viewport.getMapType();
        Object saved = UIManager.settings.getString("MapMode0");
        try {
            SwingUtilities.invokeAndWait(() -> {
                click(monitor.getBottomPanel().getMapSearchPanel().getMapModeButton());
                assertTrue(monitor.getMapSettingsFrame().isVisible(), "the button opens the map source window");
                MapSettingsDialog sources = monitor.getMapSettingsControl();
                // the source radios in the window: none, Google, its three types, Yandex, its two types
                List<GRadioButton> radios = new ArrayList<>();
                collect(sources, GRadioButton.class, radios);
                radios.get(5).doClick();
                radios.get(7).doClick();
                GButton ok = find(sources, GButton.class, b -> GComponent.GetResourceString("OK").equals(b.getText()));
                sources.actionPerformed(new ActionEvent(ok, ActionEvent.ACTION_PERFORMED, "GButton"));
            });
            assertEquals(2, viewport.getMapMode());
            assertEquals(4, viewport.getMapType());
            assertEquals("24", UIManager.settings.getString("MapMode0"));
            assertFalse(monitor.getMapSettingsFrame().isVisible(), "OK closes the window");
        } finally {
            SwingUtilities.invokeAndWait(() -> {
                viewport.setMapType(type);
                monitor.setMapMode(mode);
            });
            UIManager.settings.put("MapMode0", saved);
        }
    }

    /** The pointer over a point of the history track shows its popup; a click on the point pins that popup, with its close button. */
    @Test
    void historyTrackPointPopupShowsOnHoverAndPinsOnClick() throws Exception {
        Device truck = loadTruckHistory();
        HistoryTrackPoint point = (HistoryTrackPoint) truck.getHistoryTrack().getTrack().get(truck.getHistoryTrack().getTrack().size() / 2);
        TrackOverlayLayer layer = monitor.getMapPanel().getHistoryLayer();
        Point[] at = new Point[1];
        SwingUtilities.invokeAndWait(() -> {
            // following is on at start: the map would keep to the player's point
            click(monitor.getBottomPanel().getMapSearchPanel().getCenterTrackingButton());
            assertFalse(monitor.isFollowTrack());
            // windows that earlier sessions left open would cover the map's centre
            monitor.getMapSettingsFrame().close();
            monitor.getMapSearchFrame().close();
            monitor.getTrackerFrame().close();
        });
        // the map is centred on the point at the closest scale, which keeps the points apart, once
        // the loaded track has been fitted into the map
        int[] closest = {-1};
        await(() -> {
            at[0] = monitor.getViewport().transform(point.getCoord());
            if (at[0] != null && monitor.getViewport().getScaleStepIndex() == closest[0]
                    && at[0].distance(layer.getWidth() / 2, layer.getHeight() / 2) < 3) {
                return point.isShowPoint() && layer.isShowing();
            }
            SwingUtilities.invokeAndWait(() -> {
                MapViewport centred = monitor.getViewport().clone();
                centred.setCenterLonLat(point.getCoord());
                centred.setScaleStepIndex(0);
                closest[0] = centred.getScaleStepIndex();
                monitor.applyViewport(centred);
            });
            Thread.sleep(500);
            return false;
        });
        SwingUtilities.invokeAndWait(() -> {
            Point inFrame = SwingUtilities.convertPoint(layer, at[0], UIManager.mainFrame.getContentPane());
            assertTrue(SwingUtilities.isDescendingFrom(SwingUtilities.getDeepestComponentAt(UIManager.mainFrame.getContentPane(),
                    inFrame.x, inFrame.y), monitor.getMapPanel()), "nothing covers the point");
        });
        // the pointer is moved onto the point as the user does, over the program's window
        SwingUtilities.invokeAndWait(() -> {
            // windows of earlier test classes would lie between the pointer and the map
            for (Window window : Window.getWindows()) {
                if (window.isShowing() && window != UIManager.mainFrame && window.getOwner() != UIManager.mainFrame) {
                    window.setVisible(false);
                }
            }
            UIManager.mainFrame.toFront();
        });
        Point screen = layer.getLocationOnScreen();
        Robot robot = new Robot();
        robot.mouseMove(screen.x + at[0].x - 20, screen.y + at[0].y - 20);
        robot.mouseMove(screen.x + at[0].x, screen.y + at[0].y);
        // the popup of the point under the pointer (the track's points lie close together)
        TrackPointMarker[] hover = new TrackPointMarker[1];
        await(() -> (hover[0] = find(layer, TrackPointMarker.class, m -> m.isVisible() && m.getTrackPoint() != null
                && at[0].distance(monitor.getViewport().transform(m.getTrackPoint().getCoord())) < 20)) != null);
        TrackPoint hovered = hover[0].getTrackPoint();
        assertFalse(hover[0].isCloseButtonVisible(), "a hover popup has no close button");
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        await(() -> find(layer, TrackPointMarker.class, m -> m.isVisible() && m.isCloseButtonVisible() && m.getTrackPoint() == hovered) != null);
    }

    /** The trackers window shows a device's satellites and speed; with no GPS-loss or stop time (0, no date) neither reads as a time since 2000. */
    @Test
    void trackersWindowShowsSatellitesAndSpeedWithoutStopTimes() throws Exception {
        GTableModel trackers = monitor.getTrackerControl().trackerTable.getModel();
        await(() -> monitor.getDevices().stream().allMatch(d -> ((Device) d).getLastPoint().getId() != 0 && trackers.getFilteredDataList().contains(d)));
        for (Object row : monitor.getDevices()) {
            TrackPoint point = ((Device) row).getLastPoint();
            int index = trackers.getFilteredDataList().indexOf(row);
            assertEquals(point.getSatellites() > 0 ? point.getSatellites() : "", trackers.getValueAt(index, 24));
            // a device that stands shows the time from its stop to its last point, when there is one
            Date stop = ((Device) row).getRecord().getStopDate();
            int stood = stop == null ? 0 : CommonUtils.encodeDate(point.getDateTimeTrack()) - CommonUtils.encodeDate(stop);
            assertEquals(point.getSpeed() > 0 ? point.getSpeed() : stood != 0 ? CommonUtils.formatDuration(stood) : "", trackers.getValueAt(index, 25));
        }
    }

    /** The speed column of a device that stands shows since when it stands (a stand-in whose tractor stands all its newest day). */
    @Test
    void trackersWindowShowsHowLongAStandingDeviceStands() throws Exception {
        Path data = Files.createTempDirectory("parked");
        try (Stream<Path> files = Files.list(Paths.get("stubs/broker/data"))) {
            for (Path file : files.toList()) {
                Files.copy(file, data.resolve(file.getFileName().toString()));
            }
        }
        Files.writeString(data.resolve("tracks.txt"), "3|2025-06-05 08:00:00|50.562100|30.709400|0|0|7|190\n"
                + "3|2025-06-05 09:00:00|50.562100|30.709400|0|0|7|190\n", StandardOpenOption.APPEND);
        try (BrokerStandIn parked = BrokerStandIn.start(0, data)) {
            AppBrokerConnection own = new AppBrokerConnection();
            own.setHosts("127.0.0.1", String.valueOf(parked.getPort()));
            own.login("user", "user");
            MainMonitorPanel standing = new MainMonitorPanel(own, 1024, 768);
            try {
                GTableModel trackers = standing.getTrackerControl().trackerTable.getModel();
                await(() -> standing.getDevices().getDevice(3) != null && standing.getDevices().getDevice(3).getLastPoint().getId() != 0
                        && trackers.getFilteredDataList().contains(standing.getDevices().getDevice(3)));
                Device tractor = standing.getDevices().getDevice(3);
                assertEquals(0, tractor.getLastPoint().getSpeed());
                Object shown = trackers.getValueAt(trackers.getFilteredDataList().indexOf(tractor), 25);
                assertTrue(shown instanceof String && !((String) shown).isEmpty(), "the column shows how long the tractor stands");
            } finally {
                standing.destroy();
                own.logout();
            }
        }
    }

    /** The trackers window's mileage is the distance of the stand-in's track in km, today's counted once. */
    @Test
    void trackersWindowShowsTheTracksMileageInKilometres() throws Exception {
        Device truck = monitor.getDevices().getDevice(1);
        double metres = Arrays.stream(connection.fetchReport01(new Object[]{1, CommonUtils.encodeDate(new Date()), 1})).mapToDouble(r -> r.s).sum();
        GTableModel trackers = monitor.getTrackerControl().trackerTable.getModel();
        await(() -> UIManager.twoDecimalFormat.format(metres / 1000).equals(trackers.getValueAt(trackers.getFilteredDataList().indexOf(truck), 15)));
    }

    /** The trackers window's CSV export writes each device's location as the table shows it, the current one once the device moved. */
    @Test
    void trackersCsvExportWritesTheLocationTheTableShows() throws Exception {
        Device truck = monitor.getDevices().getDevice(1);
        DeviceSelector trackers = monitor.getTrackerControl();
        GTableModel table = trackers.trackerTable.getModel();
        SwingUtilities.invokeAndWait(() -> monitor.getTrackerFrame().open());
        await(() -> truck.getLastPoint().getId() != 0 && table.getFilteredDataList().contains(truck));
        // the table has shown an earlier position when the refresh brings the current one, as DeviceList does
        BLocation current = truck.getLastPoint().getBLocation();
        BLocation earlier = new BLocation();
        earlier.longitude = current.longitude - 5000;
        earlier.latitude = current.latitude - 5000;
        truck.getLastPoint().initialize(earlier);
        table.getValueAt(table.getFilteredDataList().indexOf(truck), 28);
        truck.getLastPoint().initialize(current);
        File file = File.createTempFile("trackers", ".csv");
        try {
            JFileChooser chooser = new JFileChooser();
            chooser.setSelectedFile(file);
            new ExportThread(trackers, chooser);
            await(() -> Files.readAllLines(file.toPath()).size() >= 1 + monitor.getDevices().size());
            List<String> lines = Files.readAllLines(file.toPath());
            List<String> header = Arrays.asList(lines.get(0).split(";"));
            String[] names = UIManager.getStrings().get(383).split("::");
            String[] row = lines.stream().filter(l -> l.contains(truck.getName())).findFirst().get().split(";");
            Object shown = table.getValueAt(table.getFilteredDataList().indexOf(truck), 28);
            assertEquals(new TrackPoint(truck.getLastPoint().getBLocation()).getCoordString(), shown);
            assertEquals(shown, row[header.indexOf(names[28])]);
        } finally {
            file.delete();
        }
    }

    /** The trackers window's CSV export into a folder that is gone says that the file could not be saved. */
    @Test
    void trackersCsvExportThatCannotWriteSaysSo() throws Exception {
        File gone = Files.createTempDirectory("gone").toFile();
        gone.delete();
        JFileChooser chooser = new JFileChooser();
        chooser.setSelectedFile(new File(gone, "trackers.csv"));
        new ExportThread(monitor.getTrackerControl(), chooser);
        String message = String.format(UIManager.getStrings().get(2106), "trackers.csv");
        GDialog[] error = new GDialog[1];
        await(() -> (error[0] = Arrays.stream(GDialog.DIALOGS_LIST.toArray(new GDialog[0])).filter(d -> d != null && d.isShowing()
                && d.getContentPane() instanceof GOptionPane && ((GOptionPane) d.getContentPane()).getMessageLabel().getText().contains(message))
                .findFirst().orElse(null)) != null);
        SwingUtilities.invokeAndWait(error[0]::hideDialog);
    }

    /** The device menu's create-route item makes a route of the history device's track; it is stored with its start and end zones, numbered. */
    @Test
    void routeMadeFromTheTrackIsStoredWithItsNumberedZones() throws Exception {
        Device truck = loadTruckHistory();
        DeviceSelector trackers = monitor.getTrackerControl();
        SwingUtilities.invokeAndWait(() -> {
            int row = trackers.trackerTable.getModel().getFilteredDataList().indexOf(truck);
            trackers.trackerTable.setRowSelectionInterval(row, row);
        });
        RouteEditorPanel dialog = DialogDriver.opened(() -> SwingUtilities.invokeLater(
                () -> trackers.actionPerformed(new ActionEvent(trackers, ActionEvent.ACTION_PERFORMED, "ACTION_CREATE_ROUTE"))));
        Object ok = DialogDriver.field(dialog, "okButton");
        JTextField name = DialogDriver.field(dialog, "nameFirstPart");
        SwingUtilities.invokeAndWait(() -> {
            name.setText("From track");
            dialog.actionPerformed(new ActionEvent(ok, ActionEvent.ACTION_PERFORMED, "GButton"));
        });
        RouteChecker routes = monitor.getRoutesControl().getRouteChecker();
        await(() -> Arrays.stream(routes.toRouteArray()).anyMatch(r -> "From track".equals(r.name[0])));
        Route made = Arrays.stream(routes.toRouteArray()).filter(r -> "From track".equals(r.name[0])).findFirst().get();
        routes.refreshZonesAndLines(made.id);
        assertEquals(List.of(1, 2), made.getZones().stream().map(z -> (int) ((RouteZone) z).internalNumber).toList());
        assertEquals(UIManager.getStrings().get(2289), ((RouteZone) made.getZones().get(0)).shortName, "the start zone comes first");
    }

    /** The first refresh has fitted the laid-out map to the devices once their positions are in. */
    private void awaitFirstRefresh() throws Exception {
        await(() -> monitor.getDevices().getDevice(1).getLastPoint().getId() != 0 && monitor.getBusyCount() == 0
                && monitor.getMapPanel().getWidth() > 0);
    }

    /** History mode with the truck's last five days loaded, as the user picks them in the bottom bar. */
    private Device loadTruckHistory() throws Exception {
        Device truck = monitor.getDevices().getDevice(1);
        CountDownLatch loaded = new CountDownLatch(1);
        SwingUtilities.invokeAndWait(() -> {
            assertTrue(monitor.setMode(1));
            monitor.selectDevice(truck);
            Date to = new Date();
            monitor.getDateFromPicker().setDateSelected(new Date(to.getTime() - 5L * 24 * 3600 * 1000));
            monitor.getDateToPicker().setDateSelected(to);
            // the load's own listener is told last, once the player and the tables have the new track
            monitor.loadHistoryWithCallback(new DelegatingListener() {
                @Override
                public void onValueRemoved(Object value) {
                    loaded.countDown();
                }
            });
        });
        await(() -> loaded.getCount() == 0 && truck.getHistoryTrack().getTrack().size() > 2);
        return truck;
    }

    /** A mouse click on the button: press and release over it. */
    static void click(GButton button) {
        MouseEvent e = new MouseEvent(button, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0,
                button.getWidth() / 2, button.getHeight() / 2, 1, false, MouseEvent.BUTTON1);
        button.mousePressed(e);
        button.mouseReleased(e);
    }

    static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && test.test(type.cast(c))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static <T extends Component> void collect(Container root, Class<T> type, List<T> found) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                collect((Container) c, type, found);
            }
        }
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    static void await(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.holds()) {
            assertTrue(System.currentTimeMillis() < end, "the screen did not get there in time");
            Thread.sleep(100);
        }
    }

    /** The loaded track, which the tile layer draws into its history image, is painted over the map. */
    @Test
    void historyTrackIsPaintedOverTheMap() throws Exception {
        Device truck = loadTruckHistory();
        MapCompositePanel map = monitor.getMapPanel();
        // the map shows the drawn track where it differs from the tiles alone (other layers cover a few points)
        await(() -> {
            BufferedImage tiles = new BufferedImage(map.getWidth(), map.getHeight(), BufferedImage.TYPE_INT_RGB);
            SwingUtilities.invokeAndWait(() -> {
                map.repaintBufferForce();
                map.getMapLayer().paint(tiles.getGraphics());
            });
            BufferedImage shown = map.getBufferImage(), history = map.getMapLayer().getBuffImgForHistory();
            int drawn = 0, painted = 0;
            for (int x = 0; x < tiles.getWidth(); x++) {
                for (int y = 0; y < tiles.getHeight(); y++) {
                    if (history.getRGB(x, y) >>> 24 >= 128) {
                        drawn++;
                        painted += shown.getRGB(x, y) != tiles.getRGB(x, y) ? 1 : 0;
                    }
                }
            }
            return drawn > 100 && painted > drawn * 0.8;
        });
    }

    /** Zones job: while a profile's zones tab is open (no shape picked), the map shows the profile's zones over the tiles, after a zoom too. */
    @Test
    void zonesOfTheEditedProfileArePaintedOverTheMap() throws Exception {
        awaitFirstRefresh();
        gts.common.progress.UserSession profiles = monitor.getZonesControl().getProfiles();
        profiles.refresh(1, true, false, false, false);
        gts.common.zones.ZonesProfile depots = profiles.getProfile(1);
        gts.common.zones.Zone depot = (gts.common.zones.Zone) depots.getZones().stream()
                .filter(z -> "Depot North".equals(((gts.common.zones.Zone) z).name)).findFirst().orElseThrow();
        MapCompositePanel map = monitor.getMapPanel();
        MapViewport viewport = monitor.getViewport();
        SwingUtilities.invokeAndWait(() -> {
            // as the profile's tab sets the editor, then the map zoomed to the zone
            map.getZonesLayer().setZoneProfile(depots);
            map.getZonesLayer().setEditMode(gts.monitor.map.ZoneShape.NONE);
            monitor.zoomToRect(viewport.getMapRectForZone(depot));
            monitor.updateMapViewport();
        });
        // a point inside the zone's south-west corner, away from its name and the depot's markers
        await(() -> {
            BufferedImage tiles = new BufferedImage(map.getWidth(), map.getHeight(), BufferedImage.TYPE_INT_RGB);
            Point inside = viewport.transform(30.4578, 50.4765);
            SwingUtilities.invokeAndWait(() -> {
                map.repaintBufferForce();
                map.getMapLayer().paint(tiles.getGraphics());
            });
            return map.getBufferImage().getRGB(inside.x, inside.y) != tiles.getRGB(inside.x, inside.y);
        });
    }

    /** A rectangle drawn in zoom-to-rectangle mode zooms the map in and asks for the tiles of the new view at once. */
    @Test
    void zoomRectangleAsksForTheTilesOfTheNewScale() throws Exception {
        MapViewport viewport = monitor.getViewport();
        MapCompositePanel map = monitor.getMapPanel();
        awaitFirstRefresh();
        SwingUtilities.invokeAndWait(() -> {
            MapViewport middle = viewport.clone();
            middle.setScaleStepIndex(middle.getScaleSteps().length / 2);
            monitor.applyViewport(middle);
            monitor.updateMapViewport();
            int scale = viewport.getScale(), x = map.getWidth() / 2, y = map.getHeight() / 2;
            map.setZoomRectMode(true);
            map.mousePressed(new MouseEvent(map, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
            map.mouseDragged(new MouseEvent(map, MouseEvent.MOUSE_DRAGGED, 0, 0, x + 40, y + 30, 1, false, MouseEvent.BUTTON1));
            map.mouseReleased(new MouseEvent(map, MouseEvent.MOUSE_RELEASED, 0, 0, x + 40, y + 30, 1, false, MouseEvent.BUTTON1));
            map.setZoomRectMode(false);
            assertTrue(viewport.getScale() < scale, "the map zooms in to the rectangle");
            assertEquals(viewport.getScale(), monitor.getMapRenderer().getViewport().getScale(), "the tiles of the new scale are asked for");
        });
    }

    /** A zoom rectangle dragged up and to the left keeps the corner it was pressed at, so the map centres on the whole rectangle. */
    @Test
    void zoomRectangleDraggedUpAndLeftKeepsThePressedCorner() throws Exception {
        MapViewport viewport = monitor.getViewport();
        MapCompositePanel map = monitor.getMapPanel();
        awaitFirstRefresh();
        SwingUtilities.invokeAndWait(() -> {
            MapViewport middle = viewport.clone();
            middle.setScaleStepIndex(middle.getScaleSteps().length / 2);
            monitor.applyViewport(middle);
            monitor.updateMapViewport();
            int x = map.getWidth() / 2, y = map.getHeight() / 2;
            java.awt.geom.Rectangle2D.Double drawn = viewport.untransform(new Rectangle(x - 40, y - 30, 40, 30));
            map.setZoomRectMode(true);
            map.mousePressed(new MouseEvent(map, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
            map.mouseDragged(new MouseEvent(map, MouseEvent.MOUSE_DRAGGED, 0, 0, x - 20, y - 15, 1, false, MouseEvent.BUTTON1));
            map.mouseDragged(new MouseEvent(map, MouseEvent.MOUSE_DRAGGED, 0, 0, x - 40, y - 30, 1, false, MouseEvent.BUTTON1));
            map.mouseReleased(new MouseEvent(map, MouseEvent.MOUSE_RELEASED, 0, 0, x - 40, y - 30, 1, false, MouseEvent.BUTTON1));
            map.setZoomRectMode(false);
            assertEquals(drawn.x + drawn.width / 2, viewport.getCenterLon(), drawn.width / 10, "the map centres on the drawn rectangle");
            assertEquals(drawn.y + drawn.height / 2, viewport.getCenterLat(), Math.abs(drawn.height) / 10, "the map centres on the drawn rectangle");
        });
    }

    /** A right click on a group row of the trackers window shows the group menu, acting on that group and listing its devices' commands. */
    @Test
    void trackersWindowGroupRowShowsTheGroupMenu() throws Exception {
        DeviceSelector trackers = monitor.getTrackerControl();
        SwingUtilities.invokeAndWait(() -> {
            monitor.getTrackerFrame().open();
            if (!trackers.showGroupsButton.isState()) {
                click(trackers.showGroupsButton);
            }
        });
        // the menu lists the commands the group's devices hold, which come in a refresh after the groups
        await(() -> trackers.trackerTable.getModel().getFilteredDataList().contains(monitor.getDevices().getGroup(1))
                && !monitor.getDevices().getDevicesByGroup(1).isEmpty()
                && monitor.getDevices().getDevicesByGroup(1).stream().noneMatch(device -> ((Device) device).getCommands().isEmpty()));
        SwingUtilities.invokeAndWait(() -> {
            int row = trackers.trackerTable.getModel().getFilteredDataList().indexOf(monitor.getDevices().getGroup(1));
            Rectangle cell = trackers.trackerTable.getCellRect(row, 1, true);
            trackers.trackerTable.popupTrigger(new MouseEvent(trackers.trackerTable, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0,
                    cell.x + 2, cell.y + 2, 1, true, MouseEvent.BUTTON3));
            assertTrue(trackers.groupPopupMenu.isVisible(), "the group row shows the group menu");
            assertEquals("ACTION_DEVICEGROUP_EDIT-1", ((JMenuItem) trackers.groupPopupMenu.getComponent(3)).getActionCommand());
            // out1_on and out1_off, which the truck and the van both have
            assertEquals(2, trackers.commandMenu.getMenuComponentCount());
            trackers.groupPopupMenu.setVisible(false);
            // the groups view is a saved setting: the next tests see the devices again
            click(trackers.showGroupsButton);
        });
    }

    /** In history mode the period's date fields in the bottom bar are wide enough to read and show the picked dates. */
    @Test
    void historyPeriodFieldsShowThePickedDates() throws Exception {
        SwingUtilities.invokeAndWait(() -> assertTrue(monitor.setMode(1)));
        IntervalSelectPanel period = monitor.getBottomPanel().getDateRangePanel().getChartPanel();
        await(() -> period.isShowing() && period.getDateFromField().getWidth() >= period.getDateFromField().getPreferredSize().width
                && period.getDateToField().getWidth() >= period.getDateToField().getPreferredSize().width);
        Date picked = new Date(monitor.getDateToPicker().getDateSelected().getTime() - 2L * 24 * 3600 * 1000);
        SwingUtilities.invokeAndWait(() -> monitor.getDateFromPicker().setDateSelected(picked));
        assertEquals(UIManager.dateTimeFormat.format(picked), period.getDateFromField().getText());
    }

    /** A click on a device's marker opens its popup by the marker, not at the map's corner. */
    @Test
    void markerPopupOpensByItsMarker() throws Exception {
        Device truck = monitor.getDevices().getDevice(1);
        SwingUtilities.invokeAndWait(() -> {
            GTableModel trackers = monitor.getTrackerControl().trackerTable.getModel();
            trackers.setValueAt(Boolean.TRUE, trackers.getFilteredDataList().indexOf(truck), 0);
        });
        await(() -> monitor.getMapPanel().getTrackingLayer().getMarker(1) != null);
        AlertMarker marker = monitor.getMapPanel().getTrackingLayer().getMarker(1);
        SwingUtilities.invokeAndWait(() -> {
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED}) {
                marker.dispatchEvent(new MouseEvent(marker, id, System.currentTimeMillis(), 0,
                        marker.getWidth() / 2, marker.getHeight() / 2, 1, false, MouseEvent.BUTTON1));
            }
        });
        await(() -> marker.getTrail() != null && marker.getTrail().isShown());
        assertTrue(marker.getTrail().getLocation().distance(marker.getLocation()) < 50, "the popup opens by the marker");
    }

    /** The truck's link asks for payment: the trackers window offers the payment in the ticked truck's menu and in its status cell, whose button opens the payment dialog. */
    @Test
    void paymentIsOfferedInTheTrackersWindow() throws Exception {
        Device truck = monitor.getDevices().getDevice(1);
        DeviceSelector trackers = monitor.getTrackerControl();
        TrackerStatusPanel status = new TrackerStatusPanel(trackers);
        await(() -> truck.getRecord().getSensorSettings() != null);
        SwingUtilities.invokeAndWait(() -> {
            monitor.getTrackerFrame().open();
            GTableModel model = trackers.trackerTable.getModel();
            int row = model.getFilteredDataList().indexOf(truck);
            model.setValueAt(Boolean.TRUE, row, 0);
            Rectangle cell = trackers.trackerTable.getCellRect(row, 1, true);
            trackers.trackerTable.popupTrigger(new MouseEvent(trackers.trackerTable, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0,
                    cell.x + 2, cell.y + 2, 1, true, MouseEvent.BUTTON3));
            JMenuItem pay = (JMenuItem) trackers.contextMenu.getComponent(7);
            assertTrue(pay.isVisible() && pay.isEnabled(), "the truck's menu offers the payment");
            MenuSelectionManager.defaultManager().clearSelectedPath();
            status.setDevice(truck);
        });
        GButton payButton = (GButton) status.getComponent(0);
        assertTrue(payButton.isVisible(), "the truck's status cell shows the payment button");
        DialogDriver.forgetClosedDialogs();
        // the button's press, which reaches the panel as the button's listener
        SwingUtilities.invokeLater(() -> status.actionPerformed(new ActionEvent(payButton, ActionEvent.ACTION_PERFORMED, "GButton")));
        FuelMonitorPanel[] payment = new FuelMonitorPanel[1];
        await(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w.isShowing() && (payment[0] = find(w, FuelMonitorPanel.class, d -> true)) != null));
        DialogDriver.awaitShown(payment[0]);
        SwingUtilities.invokeAndWait(() -> payment[0].hideDialog());
    }
}
