package gts.bbx.filesui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gts.broker.bx.BBXController;
import gts.broker.bx.BBXControllerFile;
import gts.broker.bx.BBXLabel;
import gts.broker.bx.BBXPanel;
import gts.common.AppBrokerConnection;
import gts.common.UIManager;
import gts.common.config.ExtendedController;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import javax.swing.SwingConstants;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.broker.BrokerStandIn;

/**
 * The BX controller tabs (job 21/22), logged in as root: a file added through the files panel's
 * task is stored and listed, and a label added in the screen designer is stored with the
 * controller's panel.
 */
class ControllerDesignerIT {

    private static BrokerStandIn server;
    private AppBrokerConnection connection;
    private ExtendedController controller;

    @BeforeAll
    static void startServer() throws Exception {
        server = BrokerStandIn.start(0, Paths.get("stubs/broker/data"));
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
        // the stand-in holds no controller, so the test stores one as the admin screen does
        BBXController stored = new BBXController();
        stored.name = "Board " + System.nanoTime();
        stored.type = 340;
        stored.screenWidth = 128;
        stored.screenHeight = 64;
        connection.saveBXController(new ExtendedController(stored).toController());
        for (BBXController c : connection.getBxControllers()) {
            if (stored.name.equals(c.name)) controller = new ExtendedController(c);
        }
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

        new AddFileTask(panel, new BBXControllerFile(0, controller.id, "pg_media/ads", "a.png", 10, 0, (byte) 0, -1, 0));
        await(() -> panel.fileTable.getModel().getTableDataList().size() == 1);

        BBXControllerFile[] stored = connection.getBXControllerFiles(controller.id);
        assertEquals(1, stored.length);
        assertEquals("a.png", stored[0].fileName);
    }

    @Test
    void aFileMovedDownTheListAndDeletedIsSoInTheStandIn() throws Exception {
        ControllerFilesPanel2 panel = new ControllerFilesPanel2(connection, controller);
        panel.setTabTabbedPane(null);
        new AddFileTask(panel, new BBXControllerFile(0, controller.id, "pg_media/ads", "b.png", 10, 0, (byte) 0, -1, 0));
        await(() -> connection.getBXControllerFiles(controller.id).length == 1);
        BBXControllerFile stored = connection.getBXControllerFiles(controller.id)[0];
        int numb = stored.numb;

        new IncreaseNumbTask(panel, stored);
        await(() -> connection.getBXControllerFiles(controller.id)[0].numb == numb + 1);

        new DeleteFileTask(panel, stored);
        await(() -> connection.getBXControllerFiles(controller.id).length == 0);
        await(() -> panel.fileTable.getModel().getTableDataList().isEmpty());
    }

    @Test
    void labelAddedInTheDesignerIsStoredWithItsPanel() throws Exception {
        ControllerDesignerPanel designer = new ControllerDesignerPanel(connection, controller);
        BBXLabel label = new BBXLabel(System.currentTimeMillis(), 1, 2, 30, 10, "", 8, Color.WHITE.getRGB(),
                SwingConstants.LEFT, 0, false, false, false, "Hello");

        designer.actionPerformed(new ActionEvent(new LabelDialogBase(designer, label, designer), 0, "ACTION_BXLABEL_CHANGE"));

        assertTrue(designer.getLabelList().contains(label));
        int index = designer.getSelectedPanel() == controller.panel1 ? 1 : designer.getSelectedPanel() == controller.panel2 ? 2
                : designer.getSelectedPanel() == controller.panel3 ? 3 : designer.getSelectedPanel() == controller.panel4 ? 4 : 0;
        await(() -> labelsOf(connection.getBXController(controller.id), index).contains(label));
        BBXLabel stored = labelsOf(connection.getBXController(controller.id), index).get(0);
        assertEquals("Hello", stored.text);
        assertEquals(30, stored.width);
    }

    private static java.util.List<BBXLabel> labelsOf(BBXController c, int index) {
        BBXPanel[] panels = {null, c.panel1, c.panel2, c.panel3, c.panel4};
        java.util.List<BBXLabel> labels = index > 0 ? (panels[index] != null ? panels[index].bxLabels : null)
                : (c.panelBack != null ? c.panelBack.bxLabels : null);
        return labels != null ? labels : java.util.List.of();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "the task did not finish in time");
            Thread.sleep(50);
        }
    }
}
