package gts.bbx.filesui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gts.broker.bx.BBXController;
import gts.broker.bx.BBXControllerFile;
import gts.broker.bx.BBXLabel;
import gts.broker.bx.BBXMediaFile;
import gts.broker.bx.BBXPanel;
import gts.client.swing.GCounter;
import gts.common.AppBrokerConnection;
import gts.common.UIManager;
import gts.common.config.ExtendedController;
import gts.monitor.routes.DialogDriver;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.broker.BrokerStandIn;

/**
 * The BX controller tabs, logged in as root: a file added through the files panel's
 * task is stored and listed, and a label added in the screen designer is stored with the
 * controller's panel.
 */
class ControllerDesignerIT {

    /**
     * Shared by every test in the class; startServer creates it and stopServer closes it, so
     * controllers stored by earlier tests stay on it.
     */
    private static BrokerStandIn server;
    private AppBrokerConnection connection;
    /**
     * The server's copy of the controller stored in login, not the object that was saved, so it
     * carries the server's id.
     */
    private ExtendedController controller;

    @BeforeAll
    static void startServer() throws Exception {
        server = BrokerStandIn.start(0, Paths.get("stubs/broker/data"));
        // UI and resource setup happens once, before any panel or dialog in the class is built.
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
        connection.login("root", "root");
        // each test stores a controller of its own, as the admin screen does
        BBXController stored = new BBXController();
        stored.name = "Board " + System.nanoTime();
        stored.type = 340;
        stored.screenWidth = 128;
        stored.screenHeight = 64;
        connection.saveBXController(new ExtendedController(stored).toController());
        // The saved object is not read back for its id; the stored copy is found in the server's
        // list by its unique name.
        for (BBXController c : connection.getBxControllers()) {
            if (stored.name.equals(c.name)) controller = new ExtendedController(c);
        }
        // If the save never appeared in the list, setup fails here rather than inside a test.
        assertNotNull(controller);
    }

    @AfterEach
    void logout() {
        connection.logout();
    }

    @Test
    void addedFileIsStoredAndListed() throws Exception {
        ControllerFilesPanel2 panel = new ControllerFilesPanel2(connection, controller);
        panel.setTabTabbedPane(null);

        // AddFileTask starts working when it is constructed, so the outcome is read by polling
        // rather than from a return value.
        new AddFileTask(panel, new BBXControllerFile(0, controller.id, "pg_media/ads", "a.png", 10, 0, (byte) 0, -1, 0));
        // The table is waited on first, so the server query below runs only after the panel has
        // listed the file.
        await(() -> panel.fileTable.getModel().getTableDataList().size() == 1);

        // The controller is new, so the one stored file can only be the one just added.
        BBXControllerFile[] stored = connection.getBXControllerFiles(controller.id);
        assertEquals(1, stored.length);
        assertEquals("a.png", stored[0].fileName);
    }

    @Test
    void aFileMovedDownTheListAndDeletedIsSoInTheStandIn() throws Exception {
        ControllerFilesPanel2 panel = new ControllerFilesPanel2(connection, controller);
        panel.setTabTabbedPane(null);
        await(() -> panel.mediaFiles.size() == 4);
        for (int i = 0; i < 2; i++) {
            BBXMediaFile media = (BBXMediaFile) panel.mediaFiles.get(i);
            // Each file is added and waited on before the next, so the server stores them in this
            // order and index 0 is the first.
            new AddFileTask(panel, new BBXControllerFile(0, controller.id, media.dirFullName, media.fileName, media.fileSize, media.fileTimeChange, (byte) 0, -1, 0));
            // A fresh local is needed because the lambda can only capture an effectively final
            // value, and i changes.
            int queued = i + 1;
            await(() -> connection.getBXControllerFiles(controller.id).length == queued);
        }
        // Only this object's fileName is used after the move, to find where the file went in a
        // fresh list from the server.
        BBXControllerFile first = connection.getBXControllerFiles(controller.id)[0];

        new IncreaseNumbTask(panel, first);
        // Moving the first file down swaps the two: its name is now at index 1, and the file now
        // at index 0 has numb 1.
        await(() -> first.fileName.equals(connection.getBXControllerFiles(controller.id)[1].fileName));
        assertEquals(1, connection.getBXControllerFiles(controller.id)[0].numb);

        new DeleteFileTask(panel, first);
        // Both the server and the panel table must be down to the one remaining file before the
        // stale row is read.
        await(() -> connection.getBXControllerFiles(controller.id).length == 1);
        await(() -> panel.fileTable.getModel().getTableDataList().size() == 1);
        // a repaint may still ask for the row that went
        assertEquals("", panel.fileTable.getModel().getValueAt(1, 0));
    }

    @Test
    void theSeededBoardsFilesTabShowsItsDiskUse() throws Exception {
        // The first controller with a positive screen width is picked; the controllers made by
        // login also have width 128, so which one comes first depends on the server's list order.
        BBXController board = Arrays.stream(connection.getBxControllers()).filter(c -> c.screenWidth > 0).findFirst().get();
        ControllerFilesPanel2 panel = new ControllerFilesPanel2(connection, new ExtendedController(board));
        panel.setTabTabbedPane(null);
        JProgressBar bar = DialogDriver.field(panel, "usageBar");
        // the seeded eMMC: 3.5 GiB used of 8
        await(() -> "43%".equals(bar.getString()));
        assertEquals("8.00 GB / 3.50 GB / 4.50 GB", bar.getToolTipText());
    }

    @Test
    void aTickerPlacedOnTheSeededBoardIsStoredWithItsBackPanel() throws Exception {
        BBXController board = Arrays.stream(connection.getBxControllers()).filter(c -> c.screenWidth > 0).findFirst().get();
        ControllerDesignerPanel designer = new ControllerDesignerPanel(connection, new ExtendedController(board));
        ((JComboBox<?>) DialogDriver.field(designer, "panelSelector")).setSelectedIndex(4);
        Component ticker = DialogDriver.field(designer, "addTickerButton");
        assertTrue(ticker.isVisible() && ((Component) DialogDriver.field(designer, "addVideoButton")).isVisible());

        // The designer's action is fired directly with the ticker button as its source.
        LabelDialogBase dialog = DialogDriver.opened(() -> designer.actionPerformed(new ActionEvent(ticker, 0, "")));
        // OK is pressed without changing any of the dialog's settings.
        DialogDriver.press(() -> { }, dialog, null, "okButton");
        // The server's copy of the board is fetched again on each poll, until its back panel holds
        // at least one ticker.
        await(() -> connection.getBXController(board.id).panelBack != null
                && !connection.getBXController(board.id).panelBack.bxLabelsTickers.isEmpty());
    }

    @Test
    void aVideoPlacedOnTheSeededBoardIsStoredWithItsSoundVolume() throws Exception {
        BBXController board = Arrays.stream(connection.getBxControllers()).filter(c -> c.screenWidth > 0).findFirst().get();
        ControllerDesignerPanel designer = new ControllerDesignerPanel(connection, new ExtendedController(board));
        ((JComboBox<?>) DialogDriver.field(designer, "panelSelector")).setSelectedIndex(4);
        Object video = DialogDriver.field(designer, "addVideoButton");
        VideoSettingsDialog dialog = DialogDriver.opened(() -> designer.actionPerformed(new ActionEvent(video, 0, "")));
        GCounter volume = DialogDriver.field(dialog, "volumeCounter");
        java.util.List<Component> rows = Arrays.asList(dialog.getComponents());
        // The component just before the volume counter must be the caption made from string 2323
        // plus a colon, so caption and counter stay next to each other.
        assertEquals(UIManager.getStrings().get(2323) + ":", ((JLabel) rows.get(rows.indexOf(volume) - 1)).getText());

        // The volume is set to 30 before OK, and the stored video must come back with that value.
        DialogDriver.press(() -> { }, dialog, () -> volume.setValue(30), "okButton");
        await(() -> connection.getBXController(board.id).panelBack != null && connection.getBXController(board.id).panelBack.bxVideo != null
                && connection.getBXController(board.id).panelBack.bxVideo.volume == 30);
    }

    @Test
    void labelAddedInTheDesignerIsStoredWithItsPanel() throws Exception {
        ControllerDesignerPanel designer = new ControllerDesignerPanel(connection, controller);
        BBXLabel label = new BBXLabel(System.currentTimeMillis(), 1, 2, 30, 10, "", 8, Color.WHITE.getRGB(),
                SwingConstants.LEFT, 0, false, false, false, "Hello");

        // The designer takes the label from the LabelDialogBase given as the event source, with
        // the ACTION_BXLABEL_CHANGE command; the dialog is never shown.
        designer.actionPerformed(new ActionEvent(new LabelDialogBase(designer, label, designer), 0, "ACTION_BXLABEL_CHANGE"));

        assertTrue(designer.getLabelList().contains(label));
        // The selected panel is turned into labelsOf's index: 1 to 4 for panel1 to panel4, and 0
        // otherwise, which means panelBack.
        int index = designer.getSelectedPanel() == controller.panel1 ? 1 : designer.getSelectedPanel() == controller.panel2 ? 2
                : designer.getSelectedPanel() == controller.panel3 ? 3 : designer.getSelectedPanel() == controller.panel4 ? 4 : 0;
        await(() -> labelsOf(connection.getBXController(controller.id), index).contains(label));
        // The controller is new, so the only label on that panel is the one added here.
        BBXLabel stored = labelsOf(connection.getBXController(controller.id), index).get(0);
        assertEquals("Hello", stored.text);
        assertEquals(30, stored.width);
    }

    /**
     * Index 0 reads panelBack and 1 to 4 read panel1 to panel4 (slot 0 of the array is a
     * placeholder); a missing panel or label list gives an empty list, so waits can call contains
     * without null checks.
     */
    private static java.util.List<BBXLabel> labelsOf(BBXController c, int index) {
        BBXPanel[] panels = {null, c.panel1, c.panel2, c.panel3, c.panel4};
        java.util.List<BBXLabel> labels = index > 0 ? (panels[index] != null ? panels[index].bxLabels : null)
                : (c.panelBack != null ? c.panelBack.bxLabels : null);
        return labels != null ? labels : java.util.List.of();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Ten-second deadline, checked every 50 ms; once it passes with the condition still false,
        // the assertion fails the test.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "the task did not finish in time");
            Thread.sleep(50);
        }
    }
}
