/*
 * Runs the root account's administration jobs end to end against a BrokerStandIn server that is
 * started afresh for every test from the stubs/broker/data directory. Each test drives an
 * AdminPanel, its dialogs or its background tasks, then polls the broker through the same
 * AppBrokerConnection until the change is stored, and often polls the panel's tree and lists as
 * well. Setup and teardown share the server, the connection and the panel, so each test starts
 * from an unchanged data set. Dialogs that block are opened on their own threads, and clicks go to
 * the Swing event thread. Private widgets are reached by reflection through field.
 */
package gts.useraccess;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceSensor;
import gts.broker.payment.BTariffPrice;
import gts.broker.users.BRoot;
import gts.broker.users.BUser;
import gts.common.AppBrokerConnection;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;
import gts.common.account.RoleType;
import gts.common.catalog.CatalogSensor;
import gts.common.catalog2.DeviceEditDialogPanel;
import gts.common.catalog2.DeviceTrackNode;
import gts.common.catalog2.RecordNode;
import gts.common.catalog2.UserNode;
import gts.common.device.Device2;
import gts.common.tariff.TariffPriceModel;

import java.awt.event.ActionEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.function.BooleanSupplier;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import stubs.broker.BrokerStandIn;

/**
 * Tree jobs of the administration screen as the root account, run through the panel's own tasks
 * against a fresh stand-in per test: a device added under a devices label not yet opened, then
 * opened for editing; the tree search; the sensor interval of selected devices; a root's rights
 * tab; a user's device, device-group and agro work-group access; a user's edit; a tariff price's edit; a
 * device's and a user's copy from the table; the billing node's user list; a device's
 * sensors dialog; a device's group membership; a user's move to another manager.
 */
@Timeout(60)
class AdminTreeJobsIT {

    /**
     * Replaced in start before every test and closed in stop, so no test sees broker changes made
     * by another.
     */
    private BrokerStandIn server;
    private AppBrokerConnection connection;
    private AdminPanel panel;

    @BeforeAll
    static void initialize() {
        // Runs once for the whole class, because the UI manager, the locale, the resources and the
        // shared main frame are static and are used by every panel and dialog built later.
        UIManager.Initialize();
        UIManager.InitializeLocale();
        app.Resources.initialize();
        // Dialogs take UIManager.mainFrame as their owner. The frame is made visible so that the
        // tests which add the panel to it can wait for components that are really showing.
        UIManager.mainFrame = new JFrame("GTS");
        UIManager.mainFrame.setSize(1000, 700);
        UIManager.mainFrame.setVisible(true);
    }

    @BeforeEach
    void start() throws Exception {
        // Port 0 lets the server take any free port, and getPort then reads the actual port back
        // for the connection.
        server = BrokerStandIn.start(0, Paths.get("stubs/broker/data"));
        // Made as an empty anonymous subclass that adds no behaviour of its own.
        connection = new AppBrokerConnection() {
        };
        connection.setHosts("127.0.0.1", String.valueOf(server.getPort()));
        // The login comes before the panel is built, because the constructor loads the tree
        // through this session.
        connection.login("root", "root");
        panel = new AdminPanel(connection);
        // Every test begins only after the first tree load has finished, so findNode and the maps
        // are filled.
        awaitTree();
    }

    @AfterEach
    void stop() throws Exception {
        // Teardown runs in reverse of setup: the panel first, then the session, then the server
        // under both.
        panel.destroy();
        connection.logout();
        server.close();
    }

    @Test
    void deviceAddedUnderAnUnopenedLabelIsListedAndOpensForEditing() throws Exception {
        // The node for user id 2 is the manager that later tests expect as managerId. Its first
        // child is the devices label, and its second child (used below) lists its users.
        AdminTreeNode label = (AdminTreeNode) panel.tree.findNode(UserNode.class, 2, false).getChildAt(0);
        SwingUtilities.invokeAndWait(() -> panel.tree.setSelectionPath(new TreePath(label.getPath())));
        awaitTree();
        DeviceEditDialogPanel dialog = new DeviceEditDialogSimple(panel, connection, new Device2(2), null, null, null, 0,
                new DeviceEditDialogHelper(panel), true);
        // showDialog runs on a separate thread so the test thread can fill the fields while the
        // dialog is open, in case the call blocks until the dialog is closed.
        new Thread(() -> dialog.showDialog(UIManager.mainFrame, null, "")).start();
        JComponent ok = (JComponent) field(dialog, "okButton");
        // Typing waits until the dialog is showing and its OK button is enabled, which means the
        // dialog's data has loaded.
        await(() -> dialog.isShowing() && ok.isEnabled());
        ((JTextComponent) field(dialog, "nameField")).setText("Bus 05");
        ((JTextComponent) field(dialog, "imeiField")).setText("356307042441005");
        ((JComboBox) field(dialog, "protocolCombo")).setSelectedIndex(0);
        // invokeLater, not invokeAndWait, keeps the test thread free to poll while the OK handler
        // and its save run on the event thread.
        SwingUtilities.invokeLater(() -> dialog.actionPerformed(new ActionEvent(ok, 0, "")));
        // The add is checked in three places in turn: stored by the broker, listed in
        // panel.devicesList after the refresh, and selected in the tree.
        await(() -> Arrays.stream(connection.getDevices()).anyMatch((BDevice d) -> "Bus 05".equals(d.name)));
        awaitTree();
        await(() -> panel.devicesList.stream().anyMatch(d -> "Bus 05".equals(((DeviceTrackNode) d).getName())));
        await(() -> panel.tree.getLastSelectedPathComponent() instanceof AdminTreeNode
                && "Bus 05".equals(((AdminTreeNode) panel.tree.getLastSelectedPathComponent()).data.getName()));

        // The stored device is read back from the panel's list and then reopened in the extended
        // dialog to confirm that its name loads into nameField.
        DeviceTrackNode added = (DeviceTrackNode) panel.devicesList.stream()
                .filter(d -> "Bus 05".equals(((DeviceTrackNode) d).getName())).findFirst().get();
        assertNotNull(connection.getDeviceInfo(added.getId()));
        ExtendedDeviceDialog edit = new ExtendedDeviceDialog(panel, connection, added.getDevice(), null, null, null, 0,
                new DeviceEditDialogHelper(panel), true, new ArrayList());
        new Thread(() -> edit.showDialog(UIManager.mainFrame, null, "")).start();
        await(() -> edit.isShowing() && "Bus 05".equals(((JTextComponent) field(edit, "nameField")).getText()));
        // hideDialog runs on the event thread and closes the dialog, so its window does not stay
        // open into later tests.
        SwingUtilities.invokeAndWait(edit::hideDialog);
    }

    @Test
    void deviceCopiedFromTheTableIsStoredWithTheSourcesProtocol() throws Exception {
        AdminTreeNode label = (AdminTreeNode) panel.tree.findNode(UserNode.class, 2, false).getChildAt(0);
        SwingUtilities.invokeAndWait(() -> panel.tree.setSelectionPath(new TreePath(label.getPath())));
        // The devices label of manager 2 lists three devices, and the test waits for all of them
        // before it looks for the source row.
        await(() -> panel.table != null && panel.table.getModel().getFilteredDataList().size() == 3);
        int row = rowOf(panel.table, "Tractor 03");
        SwingUtilities.invokeAndWait(() -> panel.table.setRowSelectionInterval(row, row));
        // The action gets the itemCopy menu item as its source, just as a click on the copy item
        // would. It runs off the event thread because it opens a dialog.
        new Thread(() -> panel.actionPerformed(new ActionEvent(field(panel, "itemCopy"), 0, ""))).start();
        // The copy dialog is found among the open windows, not through a reference, because the
        // panel creates it.
        await(() -> shownDeviceDialog() != null && ((JComponent) field(shownDeviceDialog(), "okButton")).isEnabled());
        DeviceEditDialogPanel dialog = shownDeviceDialog();
        ((JTextComponent) field(dialog, "nameField")).setText("Tractor 04");
        ((JTextComponent) field(dialog, "imeiField")).setText("868204001110004");
        SwingUtilities.invokeLater(() -> dialog.actionPerformed(new ActionEvent(field(dialog, "okButton"), 0, "")));
        await(() -> Arrays.stream(connection.getDevices()).anyMatch((BDevice d) -> "Tractor 04".equals(d.name)));
        BDevice copy = Arrays.stream(connection.getDevices()).filter((BDevice d) -> "Tractor 04".equals(d.name)).findFirst().get();
        // The copy keeps manager 2 and the protocol of device 3, which the assertion takes as the
        // source row "Tractor 03"; only the name and the IMEI were changed.
        assertEquals(2, copy.managerId);
        assertEquals(connection.loadDevice(3).deviceProtocol.id, copy.deviceProtocol.id);
        assertNotNull(connection.getDeviceInfo(copy.id));
        awaitTree();
    }

    @Test
    void userCopiedFromTheTableIsStoredUnderTheSameManager() throws Exception {
        AdminTreeNode label = (AdminTreeNode) panel.tree.findNode(UserNode.class, 2, false).getChildAt(1);
        SwingUtilities.invokeAndWait(() -> panel.tree.setSelectionPath(new TreePath(label.getPath())));
        // The users table fills after the selection, so the test polls until a cell reads "user".
        await(() -> panel.table != null && rowOf(panel.table, "user") >= 0);
        int row = rowOf(panel.table, "user");
        SwingUtilities.invokeAndWait(() -> panel.table.setRowSelectionInterval(row, row));
        new Thread(() -> panel.actionPerformed(new ActionEvent(field(panel, "itemCopy"), 0, ""))).start();
        await(() -> shown(UserAccountDialog.class) != null);
        UserAccountDialog dialog = shown(UserAccountDialog.class);
        dialog.getNameField().setText("user2");
        dialog.getPasswordField().setText("user2");
        SwingUtilities.invokeLater(() -> dialog.actionPerformed(new ActionEvent(field(dialog, "okButton"), 0, "")));
        // The copied user must be stored under the source's manager 2 and keep its accessMulti
        // setting, even though only the name and the password were typed.
        await(() -> Arrays.stream(connection.getUsers()).anyMatch(u -> u instanceof BUser && "user2".equals(((BUser) u).name)));
        BUser copy = (BUser) Arrays.stream(connection.getUsers()).filter(u -> u instanceof BUser && "user2".equals(((BUser) u).name)).findFirst().get();
        assertEquals(2, copy.managerId);
        assertTrue(copy.userSetting.accessMulti);
        awaitTree();
    }

    @Test
    void userIsMovedToAnotherManagerFromItsTreeMenu() throws Exception {
        // A second manager is built from a snapshot of a new UserNode and saved with an access
        // date one day ahead (86400000 ms). refresh then reloads the tree so that the new manager
        // shows in usersList.
        RoleSnapshot info = new UserNode(RoleType.MANAGER, 1).getInfo();
        info.setName("manager2");
        info.setPassword("manager2");
        info.setAccessTo(new Date(System.currentTimeMillis() + 86400000L));
        assertEquals(1, connection.saveManager(info.toManager()).type);
        panel.refresh();
        awaitTree();
        UserNode manager2 = (UserNode) panel.usersList.stream().filter(u -> "manager2".equals(((UserNode) u).getName())).findFirst().get();
        AdminTreeNode user = (AdminTreeNode) panel.tree.findNode(UserNode.class, 3, false);
        SwingUtilities.invokeAndWait(() -> panel.tree.setSelectionPath(new TreePath(user.getPath())));
        // buildPopupMenu is private, so it is called by reflection with the node of user 3. It
        // fills menuUserMoveRoot with one item per possible target manager.
        Method menu = AdminPanel.class.getDeclaredMethod("buildPopupMenu", AdminTreeNode.class);
        menu.setAccessible(true);
        // The menu is built and clicked on the event thread in one step. The item to click is the
        // one whose action command is "ACTION_USER_MOVE-" followed by the new manager's id.
        SwingUtilities.invokeAndWait(() -> {
            try {
                menu.invoke(panel, user);
            }
            catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            for (java.awt.Component item : ((javax.swing.JMenu) field(panel, "menuUserMoveRoot")).getMenuComponents()) {
                if (item instanceof javax.swing.JMenuItem && ("ACTION_USER_MOVE-" + manager2.getId()).equals(((javax.swing.JMenuItem) item).getActionCommand())) {
                    ((javax.swing.JMenuItem) item).doClick();
                }
            }
        });
        // The move has finished when the broker lists user 3 with managerId equal to manager2's
        // id.
        await(() -> Arrays.stream(connection.getUsers()).anyMatch(u -> u instanceof BUser && ((BUser) u).id == 3 && ((BUser) u).managerId == manager2.getId()));
        awaitTree();
    }

    /**
     * Returns the first row in which any model column's value, turned to text by String.valueOf,
     * equals text, or -1 when no row matches. A null cell reads as "null".
     */
    private static int rowOf(javax.swing.JTable table, String text) {
        for (int row = 0; row < table.getRowCount(); row++) {
            for (int column = 0; column < table.getModel().getColumnCount(); column++) {
                if (text.equals(String.valueOf(table.getModel().getValueAt(row, column)))) {
                    return row;
                }
            }
        }
        return -1;
    }

    private static DeviceEditDialogPanel shownDeviceDialog() {
        return shown(DeviceEditDialogPanel.class);
    }

    /**
     * Looks through the showing windows in the order Window.getWindows returns them, and returns
     * the first component of the given type, or null while no such dialog is open yet.
     */
    private static <T> T shown(Class<T> type) {
        for (java.awt.Window window : java.awt.Window.getWindows()) {
            if (window.isShowing()) {
                T found = find(window, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Searches depth first in child order, and checks a child before its own children, so the
     * outermost match wins.
     */
    private static <T> T find(java.awt.Container container, Class<T> type) {
        for (java.awt.Component child : container.getComponents()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof java.awt.Container) {
                T found = find((java.awt.Container) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    void billingNodeListsTheUsersAndOpensOne() throws Exception {
        // The panel is put into the visible frame so its content is laid out and showing. The
        // click below uses the list's real cell bounds.
        SwingUtilities.invokeAndWait(() -> {
            UIManager.mainFrame.getContentPane().add(panel);
            UIManager.mainFrame.validate();
        });
        try {
            // The root's first child is taken as the billing node, whose content is a list of all
            // users.
            AdminTreeNode billing = (AdminTreeNode) ((javax.swing.tree.DefaultTreeModel) panel.tree.getModel())
                    .getChild(panel.tree.getModel().getRoot(), 0);
            SwingUtilities.invokeAndWait(() -> panel.tree.setSelectionPath(new TreePath(billing.getPath())));
            // The list has loaded when it holds as many entries as panel.usersAll, and its first
            // entry must be user 3 from usersMap.
            await(() -> find(panel.contentPanel, javax.swing.JList.class) != null
                    && find(panel.contentPanel, javax.swing.JList.class).getModel().getSize() == panel.usersAll.size());
            assertEquals(panel.usersMap.get(3), find(panel.contentPanel, javax.swing.JList.class).getModel().getElementAt(0));
            javax.swing.JList users = find(panel.contentPanel, javax.swing.JList.class);
            java.awt.Rectangle row = users.getCellBounds(0, 0);
            // A clickCount of 2 makes this a double-click on the first row, which is expected to
            // select user 3's node in the tree.
            SwingUtilities.invokeAndWait(() -> users.dispatchEvent(new java.awt.event.MouseEvent(users,
                    java.awt.event.MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, row.x + 1, row.y + 1, 2, false)));
            await(() -> panel.tree.getLastSelectedPathComponent() == panel.tree.findNode(UserNode.class, 3, false));
        }
        finally {
            // The panel is removed in finally, so the shared frame is empty for the next test even
            // if an assertion failed.
            SwingUtilities.invokeAndWait(() -> UIManager.mainFrame.getContentPane().remove(panel));
        }
    }

    @Test
    void tablePopupOpensWhenNoTreeNodeIsSelected() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            UIManager.mainFrame.getContentPane().add(panel);
            UIManager.mainFrame.validate();
        });
        try {
            AdminTreeNode label = (AdminTreeNode) panel.tree.findNode(UserNode.class, 2, false).getChildAt(0);
            SwingUtilities.invokeAndWait(() -> panel.tree.setSelectionPath(new TreePath(label.getPath())));
            await(() -> panel.table != null && panel.table.isShowing() && panel.table.getRowCount() == 3);
            // The table instance is kept so the wait after clearSelection can see that the panel
            // has put a different table in its place, still with three rows.
            Object shown = panel.table;
            // the user deselects the tree node (ctrl-click); the table of the node stays shown
            SwingUtilities.invokeAndWait(() -> panel.tree.clearSelection());
            await(() -> panel.table != null && panel.table != shown && panel.table.isShowing() && panel.table.getRowCount() == 3);
            // The component two levels above the table is the one the right click is sent to, five
            // pixels above its lower edge.
            JComponent pane = (JComponent) panel.table.getParent().getParent();
            // a right click on the empty area below the rows
            SwingUtilities.invokeAndWait(() -> pane.dispatchEvent(new java.awt.event.MouseEvent(pane,
                    java.awt.event.MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), java.awt.event.InputEvent.BUTTON3_DOWN_MASK,
                    10, pane.getHeight() - 5, 1, true, java.awt.event.MouseEvent.BUTTON3)));
            // The popup is checked right after the event is dispatched on the event thread, with
            // no wait.
            assertTrue(panel.menuDeviceTree.isVisible());
            SwingUtilities.invokeAndWait(() -> panel.menuDeviceTree.setVisible(false));
        }
        finally {
            SwingUtilities.invokeAndWait(() -> UIManager.mainFrame.getContentPane().remove(panel));
        }
    }

    @Test
    void sensorsDialogOfADeviceShowsItsSensors() throws Exception {
        // The dialog's sensorTable must list exactly as many sensors as the broker returns for
        // device 1.
        DeviceTrackNode truck = (DeviceTrackNode) panel.deviceTrackNodeMap.get(1);
        int sensors = connection.fetchDeviceSensors(1).length;
        DeviceListEditPanel dialog = new DeviceListEditPanel(panel, connection, truck.getDevice(), new ArrayList(), true, null);
        new Thread(dialog::showEditor).start();
        await(() -> dialog.isShowing() && ((gts.client.swing.gtable.GTable) field(dialog, "sensorTable")).getModel().getFilteredDataList().size() == sensors);
        SwingUtilities.invokeAndWait(dialog::hideDialog);
    }

    @Test
    void loggedInRootIsFoundByIdAfterTheLoad() {
        assertEquals("root", ((UserNode) panel.usersMap.get(1)).getName());
    }

    @Test
    void deviceLeavesItsGroupAndJoinsAnother() throws Exception {
        AdminTreeNode devices = (AdminTreeNode) panel.tree.findNode(UserNode.class, 2, false).getChildAt(0);
        // UnlinkGroupThread is started by the test and removes device 1 from group 1. The job has
        // finished when no group link names device 1.
        new UnlinkGroupThread(panel, (gts.common.catalog2.DeviceInfoNode) panel.deviceGroupsById.get(1), (DeviceTrackNode) panel.deviceTrackNodeMap.get(1), devices).start();
        await(() -> Arrays.stream(connection.getDeviceGroupLinks()).noneMatch(l -> l.deviceId == 1));
        awaitTree();

        DeviceTrackNode truck = (DeviceTrackNode) panel.deviceTrackNodeMap.get(1);
        // The action command "ACTION_GROUP-2" names the target group, and the test expects a link
        // from device 1 to group 2 both in the broker and in the panel's deviceGroupLinks.
        new DeviceGroupLinkCreateTask(panel, new ActionEvent(panel, 0, "ACTION_GROUP-2"), truck, devices).start();
        await(() -> Arrays.stream(connection.getDeviceGroupLinks()).anyMatch(l -> l.deviceId == 1 && l.deviceGroupId == 2));
        awaitTree();
        assertEquals(2, ((gts.broker.devices.BDeviceGroupLink) panel.deviceGroupLinks.get(1)).deviceGroupId);
    }

    @Test
    void searchSelectsTheDeviceByImei() throws Exception {
        panel.searchField.setText("868204001110003");
        // SearchThread is only constructed, with no start call from the test. The test then waits
        // for the tree to select device 3, the one with this IMEI.
        new SearchThread(panel);
        await(() -> panel.tree.getLastSelectedPathComponent() instanceof AdminTreeNode
                && ((AdminTreeNode) panel.tree.getLastSelectedPathComponent()).data instanceof DeviceTrackNode
                && ((AdminTreeNode) panel.tree.getLastSelectedPathComponent()).data.getId() == 3);
    }

    @Test
    void sensorIntervalIsSetOnTheSelectedDevices() throws Exception {
        // The count from before is kept to prove that setting an interval changes the existing
        // sensors and adds none.
        int before = connection.fetchDeviceSensors(1).length;
        SensorIntervalHelper helper = new SensorIntervalHelper(panel, new int[] { 1, 2 });
        SensorIntervalPanel dialog = new SensorIntervalPanel(panel, helper, new int[] { 1, 2 });
        // The combo fills in the background, so the test waits until the "pwr" sensor is among its
        // items.
        await(() -> sensor(dialog, "pwr") != null);
        Object voltage = sensor(dialog, "pwr");
        SwingUtilities.invokeAndWait(() -> dialog.groupCombo.setSelectedItem(voltage));
        dialog.fromField.setText(10.0);
        dialog.toField.setText(16.0);
        // It is constructed with the helper for devices 1 and 2, and the test then checks only
        // device 1 for the 10.0 to 16.0 range.
        new SensorIntervalSaveThread(helper, voltage);
        await(() -> Arrays.stream(connection.fetchDeviceSensors(1))
                .anyMatch((BDeviceSensor s) -> "pwr".equals(s.internalName) && s.intervalLow == 10.0 && s.intervalHigh == 16.0));
        assertEquals(before, connection.fetchDeviceSensors(1).length);
    }

    @Test
    void rootRightsAreSavedAfterAnEdit() throws Exception {
        // A second root is saved so its rights can be changed without touching the logged-in root.
        RoleSnapshot info = new UserNode(RoleType.ROOT, 1).getInfo();
        info.setName("root2");
        info.setPassword("root2");
        info.setAccessTo(new Date(System.currentTimeMillis() + 86400000L));
        assertEquals(1, connection.saveRoot(info.toRoot()).type);
        BRoot stored = (BRoot) Arrays.stream(connection.getUsers())
                .filter(u -> u instanceof BRoot && "root2".equals(((BRoot) u).name)).findFirst().get();
        AdminRightsPanel rights = new AdminRightsPanel(panel, null, new UserNode(stored));
        // Clicking billingBox is expected to save at once, without an OK step. The test waits
        // until the stored root's appSetting holds adm_billing set to TRUE.
        SwingUtilities.invokeAndWait(() -> rights.billingBox.doClick());
        await(() -> Arrays.stream(connection.getUsers()).anyMatch(u -> u instanceof BRoot && ((BRoot) u).id == stored.id
                && ((BRoot) u).appSetting != null && Boolean.TRUE.equals(((BRoot) u).appSetting.get("adm_billing"))));
        rights.destroy();
    }

    @Test
    void deviceGroupAccessIsRemovedAndGivenBack() throws Exception {
        UserNode user = (UserNode) panel.usersMap.get(3);
        // getUser is overridden to resolve users from the panel's map, because the panel is built
        // without a tree of its own.
        UserAccessDevicesGroupsPanel groups = new UserAccessDevicesGroupsPanel(connection, user) {
            protected UserNode getUser(int userId) {
                return (UserNode) panel.usersMap.get(userId);
            }
        };
        groups.refresh();
        // User 3 starts with 2 group links. Removing row 0 leaves 1 link and 1 group that can be
        // added, and adding all gives 2 links and no groups left.
        await(() -> groups.linksTable.getModel().getFilteredDataList().size() == 2);
        SwingUtilities.invokeAndWait(() -> groups.linksTable.setRowSelectionInterval(0, 0));
        new RemoveSelectedLinksTask7(groups);
        await(() -> groups.linksTable.getModel().getFilteredDataList().size() == 1
                && groups.deviceGroupsTable.getModel().getFilteredDataList().size() == 1);
        assertEquals(1, connection.getUserDeviceGroupLinks(3).length);

        new AddAllDeviceGroupsTask(groups);
        await(() -> groups.linksTable.getModel().getFilteredDataList().size() == 2
                && groups.deviceGroupsTable.getModel().getFilteredDataList().isEmpty());
        assertEquals(2, connection.getUserDeviceGroupLinks(3).length);
    }

    @Test
    void deviceAccessIsRemovedAndGivenBack() throws Exception {
        java.util.List<Device2> devices = new ArrayList<>();
        for (Object node : panel.devicesList) {
            devices.add(((DeviceTrackNode) node).getDevice());
        }
        // findUser uses the panel's map, and findDevice returns null because the access panel is
        // built from the device list given here.
        UserDevicesPanelBase access = new UserDevicesPanelBase(connection, (UserNode) panel.usersMap.get(3), devices) {
            protected UserNode findUser(int id) {
                return (UserNode) panel.usersMap.get(id);
            }

            protected gts.common.device.DeviceGroup findDevice(int id) {
                return null;
            }
        };
        access.reloadTables();
        // User 3 starts with 3 links. Removing the first leaves 2 links and moves 1 entry to
        // groupTable, and adding that entry back gives 3 links and an empty groupTable.
        await(() -> access.linkTable.getModel().getFilteredDataList().size() == 3);
        SwingUtilities.invokeAndWait(() -> access.linkTable.setRowSelectionInterval(0, 0));
        new RemoveLinkAction(access);
        await(() -> access.linkTable.getModel().getFilteredDataList().size() == 2
                && access.groupTable.getModel().getFilteredDataList().size() == 1);
        assertEquals(2, connection.getUserDeviceLinks(3).length);

        SwingUtilities.invokeAndWait(() -> access.groupTable.setRowSelectionInterval(0, 0));
        new AddDeviceGroupAction(access);
        await(() -> access.linkTable.getModel().getFilteredDataList().size() == 3
                && access.groupTable.getModel().getFilteredDataList().isEmpty());
        assertEquals(3, connection.getUserDeviceLinks(3).length);
    }

    @Test
    void agroWorkGroupsAreLinkedAndUnlinked() throws Exception {
        // Manager 2 starts with 2 work groups that can be linked. Adding all gives 2 links,
        // removing the selected one leaves 1, and removing all leaves 0.
        AbstractAgroWorkGroupsPanel groups = new AbstractAgroWorkGroupsPanel(connection, null, (UserNode) panel.usersMap.get(2)) {
            protected UserNode findUserById(int id) {
                return (UserNode) panel.usersMap.get(id);
            }
        };
        groups.reloadData();
        await(() -> groups.workGroupsTable.getModel().getFilteredDataList().size() == 2);
        new AddAllGroupsTask(groups);
        await(() -> groups.linksTable.getModel().getFilteredDataList().size() == 2);
        assertEquals(2, connection.getUserAgroWorkGroupLinks(2).length);

        SwingUtilities.invokeAndWait(() -> groups.linksTable.setRowSelectionInterval(0, 0));
        new RemoveSelectedLinksTask(groups);
        await(() -> groups.linksTable.getModel().getFilteredDataList().size() == 1);
        assertEquals(1, connection.getUserAgroWorkGroupLinks(2).length);

        new RemoveAllLinksTask(groups);
        await(() -> groups.linksTable.getModel().getFilteredDataList().isEmpty());
        // length is used because the broker may answer null, not an empty array, once no links are
        // left.
        assertEquals(0, length(connection.getUserAgroWorkGroupLinks(2)));
    }

    @Test
    void editedUserKeepsItsPasswordAndSavesItsEmail() throws Exception {
        // The dialog edits a copy of the node's snapshot. Only the email is typed, so the stored
        // name, password and manager must stay "user", "user" and 2.
        RoleSnapshot role = ((UserNode) panel.usersMap.get(3)).getInfo().copy();
        UserAccountDialog dialog = new UserAccountDialog(role, panel);
        dialog.getEmailField().setText("ops@example.org");
        AdminTreeNode users = (AdminTreeNode) panel.tree.findNode(UserNode.class, 2, false).getChildAt(1);
        // SaveUserThread is only constructed, and the test waits for the broker to hold the new
        // email for user 3.
        new SaveUserThread(panel, dialog, role, users);
        await(() -> Arrays.stream(connection.getUsers()).anyMatch(u -> u instanceof BUser && ((BUser) u).id == 3
                && "ops@example.org".equals(((BUser) u).emails)));
        BUser stored = (BUser) Arrays.stream(connection.getUsers()).filter(u -> u instanceof BUser && ((BUser) u).id == 3).findFirst().get();
        assertEquals("user", stored.name);
        assertEquals("user", stored.password);
        assertEquals(2, stored.managerId);
        awaitTree();
    }

    @Test
    void tariffPriceIsChangedThroughItsDialog() throws Exception {
        // RecordNode id 1 is the tariff whose price with id 1 is edited. Selecting the tariff
        // first puts the panel in the state the dialog saves from.
        AdminTreeNode tariff = (AdminTreeNode) panel.tree.findNode(RecordNode.class, 1, false);
        SwingUtilities.invokeAndWait(() -> panel.tree.setSelectionPath(new TreePath(tariff.getPath())));
        awaitTree();
        BTariffPrice price = Arrays.stream(connection.getTariffPrices(1)).filter(p -> p.id == 1).findFirst().get();
        TariffPricePanel dialog = new TariffPricePanel(connection.getDeviceProtocols(), new TariffPriceModel(price), panel);
        ((JTextComponent) field(dialog, "priceField")).setText("135");
        // The OK handler runs on the event thread, and the test polls until price 1 reads 135.0.
        SwingUtilities.invokeAndWait(() -> dialog.actionPerformed(new ActionEvent(dialog.getOkButton(), 0, "")));
        await(() -> Arrays.stream(connection.getTariffPrices(1)).anyMatch(p -> p.id == 1 && p.price == 135.0));
        // There are still two prices afterwards, so the edit changed price 1 and added no new
        // price.
        assertEquals(2, connection.getTariffPrices(1).length);
        awaitTree();
    }

    /**
     * Treats a null array as empty, so 0 is returned where the broker answers null.
     */
    private static int length(Object[] array) {
        return array == null ? 0 : array.length;
    }

    /**
     * Returns the first combo item that is a CatalogSensor with this internal name, or null while
     * the combo is still loading.
     */
    private static Object sensor(SensorIntervalPanel dialog, String internalName) {
        for (int i = 0; i < dialog.groupCombo.getItemCount(); i++) {
            Object item = dialog.groupCombo.getItemAt(i);
            if (item instanceof CatalogSensor && internalName.equals(((CatalogSensor) item).internalName)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Walks from the runtime class up through its superclasses, so a field in a subclass shadows
     * one with the same name higher up. Access is forced with setAccessible. An unknown name ends
     * in IllegalArgumentException, and an access failure is thrown as IllegalStateException.
     */
    private static Object field(Object owner, String name) {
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

    private void awaitTree() throws InterruptedException {
        // The first pause gives a refresh time to begin, because refreshThread is still null
        // before the refresh starts and the wait below would otherwise return at once.
        Thread.sleep(300);
        await(() -> panel.refreshThread == null && panel.tree.getModel().getRoot() != null);
    }

    /**
     * Polls every 50 ms for up to 10 seconds. The condition is checked before the deadline, so a
     * condition that is already true returns at once, and a condition still false after 10 s fails
     * the test with the message.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "the task did not finish in time");
            Thread.sleep(50);
        }
    }

    @Test
    void doubleClickOnTheTreeWithNothingSelectedIsIgnored() throws Exception {
        // a fault in the click handler fails the test through invokeAndWait
        SwingUtilities.invokeAndWait(() -> {
            panel.tree.clearSelection();
            // A double-click at (5, 5) with no node selected must finish on the event thread
            // without an exception.
            panel.tree.dispatchEvent(new java.awt.event.MouseEvent(panel.tree, java.awt.event.MouseEvent.MOUSE_CLICKED,
                    System.currentTimeMillis(), 0, 5, 5, 2, false));
        });
    }
}
