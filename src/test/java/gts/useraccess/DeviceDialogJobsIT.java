package gts.useraccess;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gts.broker.devices.BDevice;
import gts.common.AppBrokerConnection;
import gts.common.UIManager;
import gts.common.catalog2.AllEntriesData;
import gts.common.catalog2.DeviceEditDialogPanel;
import gts.common.catalog2.NamedItemData;
import gts.common.catalog2.UserNode;
import gts.common.config.ExtendedController;
import gts.common.device.Device2;
import gts.useraccess.controllers.BxControllerPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import stubs.broker.BrokerStandIn;

/**
 * Device and BX controller jobs (add, rename, delete) of the administration screen, run through the shown dialogs' OK
 * buttons and the tasks they start, against a fresh stand-in per test.
 */
@Timeout(60)
class DeviceDialogJobsIT {

    /**
     * Recreated by start in every test, so no state passes from one test to the next; stop relies
     * on start having run.
     */
    private BrokerStandIn server;
    private AppBrokerConnection connection;
    private AdminPanel panel;

    @BeforeAll
    static void initialize() {
        // Runs once for the whole class; the visible mainFrame is the owner every dialog is shown
        // over.
        UIManager.Initialize();
        UIManager.InitializeLocale();
        app.Resources.initialize();
        UIManager.mainFrame = new JFrame("GTS");
        UIManager.mainFrame.setSize(1000, 700);
        UIManager.mainFrame.setVisible(true);
    }

    private void start(String login) throws Exception {
        server = BrokerStandIn.start(0, Paths.get("stubs/broker/data"));
        // The connection is an empty anonymous subclass of AppBrokerConnection.
        connection = new AppBrokerConnection() {
        };
        // start(0, ...) binds any free port, so the real port is read back from the server.
        connection.setHosts("127.0.0.1", String.valueOf(server.getPort()));
        connection.login(login, login);
        panel = new AdminPanel(connection);
        // The panel fills its tree in the background, so nodes are looked up only after this wait.
        awaitTree();
    }

    @AfterEach
    void stop() throws Exception {
        // The server is closed last, so it stays reachable while the panel and the connection shut
        // down.
        panel.destroy();
        connection.logout();
        server.close();
    }

    @Test
    void deviceAddedByTheManagerIsStored() throws Exception {
        start("manager");
        // Takes the first child of the UserNode with id 2; casting it to AdminTreeNode fails at
        // once if the tree is shaped otherwise.
        AdminTreeNode label = (AdminTreeNode) panel.tree.findNode(UserNode.class, 2, false).getChildAt(0);
        select(label);
        // Device2(2) matches the later check managerId == 2, tying the stored device to the id of
        // the selected user's node.
        DeviceEditDialogPanel dialog = new DeviceEditDialogSimple(panel, connection, new Device2(2), null, null, null, 0,
                new DeviceEditDialogHelper(panel), true);
        new Thread(() -> dialog.showDialog(UIManager.mainFrame, null, "")).start();
        JComponent ok = (JComponent) field(dialog, "okButton");
        // Fields are filled only once the dialog is showing and OK is enabled.
        await(() -> dialog.isShowing() && ok.isEnabled());
        assertTrue(((JComponent) field(dialog, "cancelButton")).isVisible());
        ((JTextComponent) field(dialog, "nameField")).setText("Bus 04");
        ((JTextComponent) field(dialog, "imeiField")).setText("356307042441004");
        ((JComboBox) field(dialog, "protocolCombo")).setSelectedIndex(0);
        // The OK button is the event source, as for a real click, and the call is queued on the
        // event thread.
        SwingUtilities.invokeLater(() -> dialog.actionPerformed(new ActionEvent(ok, 0, "")));
        // getDevices is called again on every poll, so the check sees the connection's current
        // device list.
        await(() -> Arrays.stream(connection.getDevices()).anyMatch((BDevice d) -> "Bus 04".equals(d.name) && d.managerId == 2));
    }

    @Test
    void deviceAddedInAGroupJoinsTheGroup() throws Exception {
        start("manager");
        select((AdminTreeNode) panel.tree.findNode(UserNode.class, 2, false).getChildAt(0));
        Device2 device = new Device2(2);
        // Group 1 is set on the new device; the last assertion looks for a link from its id to
        // group 1 among user 2's group links.
        device.getBDevice().deviceGroupIdCopy = 1;
        DeviceEditDialogPanel dialog = new DeviceEditDialogSimple(panel, connection, device, null, null, null, 0,
                new DeviceEditDialogHelper(panel), true);
        new Thread(() -> dialog.showDialog(UIManager.mainFrame, null, "")).start();
        await(() -> dialog.isShowing() && ((JComponent) field(dialog, "okButton")).isEnabled());
        ((JTextComponent) field(dialog, "nameField")).setText("Bus 05");
        ((JTextComponent) field(dialog, "imeiField")).setText("356307042441005");
        ((JComboBox) field(dialog, "protocolCombo")).setSelectedIndex(0);
        SwingUtilities.invokeLater(() -> dialog.actionPerformed(new ActionEvent(field(dialog, "okButton"), 0, "")));
        await(() -> Arrays.stream(connection.getDevices()).anyMatch((BDevice d) -> "Bus 05".equals(d.name)));
        // The name is unique in this data, so the first match is the device the dialog created.
        int id = Arrays.stream(connection.getDevices()).filter((BDevice d) -> "Bus 05".equals(d.name)).findFirst().get().id;
        assertTrue(Arrays.stream(connection.getDeviceGroupLinks(2)).anyMatch(l -> l.deviceId == id && l.deviceGroupId == 1));
    }

    @Test
    void copiedDeviceGetsTheSensorsOfTheOriginal() throws Exception {
        start("manager");
        select((AdminTreeNode) panel.tree.findNode(UserNode.class, 2, false).getChildAt(0));
        Device2 device = new Device2(2);
        // Marks the new device as a copy of device 1, whose sensor list is compared with the
        // copy's below.
        device.getBDevice().deviceIdCopy = 1;
        DeviceEditDialogPanel dialog = new DeviceEditDialogSimple(panel, connection, device, null, null, null, 0,
                new DeviceEditDialogHelper(panel), true);
        new Thread(() -> dialog.showDialog(UIManager.mainFrame, null, "")).start();
        await(() -> dialog.isShowing() && ((JComponent) field(dialog, "okButton")).isEnabled());
        ((JTextComponent) field(dialog, "nameField")).setText("Truck 01 copy");
        ((JTextComponent) field(dialog, "imeiField")).setText("356307042441009");
        ((JComboBox) field(dialog, "protocolCombo")).setSelectedIndex(0);
        SwingUtilities.invokeLater(() -> dialog.actionPerformed(new ActionEvent(field(dialog, "okButton"), 0, "")));
        await(() -> Arrays.stream(connection.getDevices()).anyMatch((BDevice d) -> "Truck 01 copy".equals(d.name)));
        int id = Arrays.stream(connection.getDevices()).filter((BDevice d) -> "Truck 01 copy".equals(d.name)).findFirst().get().id;
        assertEquals(sensors(1), sensors(id));
    }

    /** A device's sensors with their settings, as the stand-in lists them. */
    private List<String> sensors(int deviceId) {
        // Each sensor becomes one string, e.g. internal number 3, name Fuel, unit l, interval 0 to
        // 80 and nameOn On give "3 Fuel l 0-80 On"; two lists are equal only if order and every
        // field match.
        return Arrays.stream(connection.fetchDeviceSensors(deviceId))
                .map(s -> s.internalNumber + " " + s.name + " " + s.unitName + " " + s.intervalLow + "-" + s.intervalHigh + " " + s.nameOn).toList();
    }

    @Test
    void bxControllerIsAddedAndDeleted() throws Exception {
        start("root");
        AdminTreeNode controllers = null;
        // Scans the visible rows; if several hold AllEntriesData, the last one is kept.
        for (int i = 0; i < panel.tree.getRowCount(); i++) {
            Object node = panel.tree.getPathForRow(i).getLastPathComponent();
            if (node instanceof AdminTreeNode && ((AdminTreeNode) node).data instanceof AllEntriesData) {
                controllers = (AdminTreeNode) node;
            }
        }
        select(controllers);
        int before = length(connection.getBxControllers());
        // The panel itself, cast to ActionListener, is the dialog's listener.
        BxControllerPanel dialog = new BxControllerPanel(new ExtendedController(), (ActionListener) panel);
        new Thread(() -> dialog.showDialog(UIManager.mainFrame, null, "", false, null)).start();
        await(dialog::isShowing);
        ((JTextComponent) field(dialog, "nameField")).setText("Gate");
        ((JTextComponent) field(dialog, "ipField")).setText("10.0.0.1");
        ((JTextComponent) field(dialog, "portField")).setText("5000");
        SwingUtilities.invokeLater(() -> dialog.actionPerformed(new ActionEvent(field(dialog, "okButton"), 0, "")));
        // Waits for exactly one more controller, then for the panel's refresh to end.
        await(() -> length(connection.getBxControllers()) == before + 1);
        awaitTree();
        // The new controller is expected at index before, the end of the list: with two
        // controllers before, it is at index 2.
        int id = connection.getBxControllers()[before].id;
        assertEquals("Gate", connection.getBxControllers()[before].name);
        await(() -> panel.tree.findNode(NamedItemData.class, id, false) != null);

        // Deletion goes through DeleteUserGroupNodeThread on the controller's tree node; success
        // means the count is back to before.
        new DeleteUserGroupNodeThread(panel, (AdminTreeNode) panel.tree.findNode(NamedItemData.class, id, false)).start();
        await(() -> length(connection.getBxControllers()) == before);
    }

    @Test
    void bxControllerIsRenamedThroughItsDialog() throws Exception {
        start("root");
        gts.broker.bx.BBXController gate = new gts.broker.bx.BBXController();
        gate.name = "Gate";
        gate.ip = "10.0.0.1";
        gate.port = 5000;
        assertEquals(1, connection.saveBXController(gate).type);
        // The controller was saved behind the panel's back, so the tree is refreshed to show it.
        panel.refresh();
        awaitTree();
        int id = Arrays.stream(connection.getBxControllers()).filter(c -> "Gate".equals(c.name)).findFirst().get().id;
        await(() -> panel.tree.findNode(NamedItemData.class, id, false) != null);
        AdminTreeNode node = (AdminTreeNode) panel.tree.findNode(NamedItemData.class, id, false);
        select(node);
        // Built from the node's own item, so the dialog opens with the stored values, as checked
        // on the name field.
        BxControllerPanel dialog = new BxControllerPanel(((NamedItemData) node.data).getItem(), (ActionListener) panel);
        new Thread(() -> dialog.showDialog(UIManager.mainFrame, null, "", false, null)).start();
        await(dialog::isShowing);
        assertEquals("Gate", ((JTextComponent) field(dialog, "nameField")).getText());
        ((JTextComponent) field(dialog, "nameField")).setText("Main gate");
        SwingUtilities.invokeLater(() -> dialog.actionPerformed(new ActionEvent(field(dialog, "okButton"), 0, "")));
        await(() -> "Main gate".equals(connection.getBXController(id).name));
        // The count stays at three, so OK on an existing controller updates it instead of adding
        // one.
        assertEquals(3, connection.getBxControllers().length);
        assertEquals("10.0.0.1", connection.getBXController(id).ip);
        // Waits for the panel's refresh to end before stop tears everything down.
        awaitTree();
    }

    private void select(AdminTreeNode node) throws Exception {
        awaitTree();
        // invokeAndWait sets the selection on the event thread; the pause gives selection
        // listeners time to run before the check.
        SwingUtilities.invokeAndWait(() -> panel.tree.setSelectionPath(new TreePath(node.getPath())));
        Thread.sleep(300);
        assertTrue(panel.tree.getLastSelectedPathComponent() == node);
    }

    private static Object field(Object owner, String name) {
        // Walks from the runtime class up through superclasses, so private fields declared in a
        // superclass are found; the nearest declaring class wins, and a name found nowhere throws
        // IllegalArgumentException.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            }
            catch (NoSuchFieldException e) {
                // declared further up
            }
            catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }

    private static int length(Object[] array) {
        return array == null ? 0 : array.length;
    }

    private void awaitTree() throws InterruptedException {
        // The pause lets a refresh that has just been started set refreshThread before the wait
        // checks it.
        Thread.sleep(300);
        await(() -> panel.refreshThread == null && panel.tree.getModel().getRoot() != null);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // A condition true on its first check returns at once; otherwise it is retried every 50
        // ms, about 200 checks, until the 10-second deadline fails the test with the message.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "the task did not finish in time");
            Thread.sleep(50);
        }
    }
}
