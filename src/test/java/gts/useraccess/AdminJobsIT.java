/*
 * Integration tests that drive the administration panel's tasks and dialogs against a
 * BrokerStandIn server and then check the results by querying that server. Each test gets its own
 * server, root login and AdminPanel, set up in start and torn down in stop, and start waits for
 * the first tree load. The work runs away from the test thread, so each test polls with await
 * until the server or the panel shows the change, and awaitTree then waits for the tree to reload.
 * The helpers managerChild and groupsOf find tree nodes and read the server's device-group links.
 */
package gts.useraccess;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceGroup;
import gts.broker.payment.BTariff;
import gts.broker.users.BManager;
import gts.broker.users.BUser;
import gts.client.swing.GDialog;
import gts.client.swing.GOptionPane;
import gts.client.swing.gfield.GTextField;
import gts.client.swing.gtree.GTreeNodeData;
import gts.common.AppBrokerConnection;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;
import gts.common.account.RoleType;
import gts.common.catalog2.DeviceGroupNameDialog;
import gts.common.catalog2.DeviceInfoNode;
import gts.common.catalog2.DeviceTrackNode;
import gts.common.catalog2.UserNode;
import gts.common.device.DeviceGroup;
import gts.common.tariff.TariffModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.broker.BrokerStandIn;

/**
 * Jobs of the administration screen, logged in as the root account, run through the panel's own
 * tasks against a fresh stand-in per test: the tree load, adding a user, adding and deleting a device
 * group, moving a device to another manager (it leaves the first one's group) and to another group,
 * changing a manager's password and adding a tariff.
 */
class AdminJobsIT {

    /**
     * Replaced in every start and closed in stop, so each test reads the data from
     * stubs/broker/data and no test sees another's changes.
     */
    private BrokerStandIn server;
    /**
     * Logged in as root; besides feeding the panel, tests read the server state through it to
     * confirm a task's effect.
     */
    private AppBrokerConnection connection;
    private AdminPanel panel;

    @BeforeAll
    static void initialize() {
        // Runs once for the class, before any per-test panel or dialog is built.
        UIManager.Initialize();
        UIManager.InitializeLocale();
        app.Resources.initialize();
        UIManager.mainFrame = new JFrame("GTS");
    }

    @BeforeEach
    void start() throws Exception {
        // Port 0 lets the server take any free port, which is read back with getPort for the
        // connection's host setting.
        server = BrokerStandIn.start(0, Paths.get("stubs/broker/data"));
        // The empty anonymous subclass instantiates AppBrokerConnection with no overrides.
        connection = new AppBrokerConnection() {
        };
        connection.setHosts("127.0.0.1", String.valueOf(server.getPort()));
        // Login comes before the panel is built, because the panel starts loading its tree from
        // this connection; awaitTree blocks until that load ends so every test begins with a full
        // tree.
        connection.login("root", "root");
        panel = new AdminPanel(connection);
        awaitTree();
    }

    @AfterEach
    void stop() throws Exception {
        // Teardown runs in reverse order of setup: the panel goes before its connection, and the
        // connection before the server it talks to.
        panel.destroy();
        connection.logout();
        server.close();
    }

    @Test
    void treeShowsTheStoredAccountsDevicesAndTariffs() throws Exception {
        // These numbers come from the stored data: the first user is named user, there are three
        // devices, two device groups and a first tariff named Standard, and manager 2 has a node.
        assertEquals("user", ((UserNode) panel.usersAll.get(0)).getName());
        assertEquals(3, panel.devicesList.size());
        assertEquals(2, panel.deviceGroupsList.size());
        assertEquals("Standard", ((GTreeNodeData) panel.tariffs.get(0)).getName());
        assertNotNull(panel.tree.findNode(UserNode.class, 2, false));
    }

    @Test
    void addedUserIsStoredUnderTheManager() throws Exception {
        // A blank user role under manager 2; managerChild(2, 1) is the users label that the save
        // task gets as its parent.
        RoleSnapshot role = new UserNode(RoleType.USER, 2).getInfo();
        UserAccountDialog dialog = new UserAccountDialog(role, panel);
        dialog.getNameField().setText("operator2");
        dialog.getPasswordField().setText("secret");
        // The task is only constructed, never started here; the poll below waits for the stored
        // user.
        new SaveUserThread(panel, dialog, role, managerChild(2, 1));
        await(() -> Arrays.stream(connection.getUsers())
                .anyMatch(u -> u instanceof BUser && "operator2".equals(((BUser) u).name) && ((BUser) u).managerId == 2));
        awaitTree();
    }

    @Test
    void deletedDeviceGroupIsRemoved() throws Exception {
        // Scans the children of manager 2's devices label for the DeviceInfoNode with id 2; if
        // none matches, group stays null.
        AdminTreeNode group = null;
        AdminTreeNode devices = managerChild(2, 0);
        for (int i = 0; i < devices.getChildCount(); i++) {
            AdminTreeNode child = (AdminTreeNode) devices.getChildAt(i);
            if (child.data instanceof DeviceInfoNode && child.data.getId() == 2) {
                group = child;
            }
        }
        new UnlinkNodeThread(panel, group).start();
        await(() -> Arrays.stream(connection.getDeviceGroups()).noneMatch((BDeviceGroup g) -> g.id == 2));
        awaitTree();
        // Two stored groups minus the deleted one leaves 1.
        assertEquals(1, panel.deviceGroupsList.size());
    }

    @Test
    void deviceGroupNamedInItsDialogIsStoredUnderTheManager() throws Exception {
        AdminTreeNode devices = managerChild(2, 0);
        // Manager 2's devices label is selected before OK is pressed; the check then expects the
        // new group with userId 2.
        panel.tree.setSelectionPath(new TreePath(devices.getPath()));
        DeviceGroup group = new DeviceGroup(2);
        group.setName("Night shift");
        DeviceGroupNameDialog dialog = new DeviceGroupNameDialog(group, panel);
        // OK is simulated by calling actionPerformed directly on the test thread, with the OK
        // button as the event source.
        dialog.actionPerformed(new ActionEvent(dialog.getOkButton(), 0, ""));
        await(() -> Arrays.stream(connection.getDeviceGroups())
                .anyMatch((BDeviceGroup g) -> "Night shift".equals(g.name) && g.userId == 2));
        awaitTree();
        // The two stored groups plus the new one gives 3.
        assertEquals(3, panel.deviceGroupsList.size());
    }

    @Test
    void blankNameRejectedInTheGroupDialogLeavesTheGroupsName() throws Exception {
        // Takes the very group object held by the panel, so an unchanged name after the rejected
        // edit proves nothing was written to it.
        DeviceGroup group = ((DeviceInfoNode) panel.deviceGroupsById.get(2)).getGroup();
        String name = group.getName();
        DeviceGroupNameDialog dialog = new DeviceGroupNameDialog(group, panel);
        // Every GTextField among the dialog's direct children gets a single space, a name that the
        // dialog must reject.
        for (Component child : dialog.getComponents()) {
            if (child instanceof GTextField) {
                ((GTextField) child).setText(" ");
            }
        }
        // a dialog covers the program's window
        UIManager.mainFrame.setSize(1024, 768);
        // Posted to the event thread so this thread stays free to poll for the error message while
        // it is up.
        SwingUtilities.invokeLater(() -> dialog.actionPerformed(new ActionEvent(dialog.getOkButton(), 0, "")));
        // the empty-name error is shown; the user closes it (and would then cancel the dialog)
        await(() -> showing().anyMatch(d -> d.getContentPane() instanceof GOptionPane));
        // toList takes a snapshot first, and each showing dialog is then hidden on the event
        // thread.
        for (GDialog shown : showing().toList()) {
            SwingUtilities.invokeAndWait(shown::hideDialog);
        }
        assertEquals(name, group.getName());
    }

    @Test
    void deviceIsMovedToAnotherManager() throws Exception {
        RoleSnapshot other = new UserNode(RoleType.MANAGER, 1).getInfo();
        other.setName("manager2");
        other.setPassword("manager2");
        // A type of 1 is asserted as the reply to a saved manager; the server assigns the id, so
        // it is looked up by name.
        assertEquals(1, connection.saveManager(other.toManager()).type);
        int otherId = Arrays.stream(connection.getUsers())
                .filter(u -> u instanceof BManager && "manager2".equals(((BManager) u).name))
                .mapToInt(u -> ((BManager) u).id).findFirst().getAsInt();
        // Reloads the tree so the new manager is known to the panel before the move.
        panel.refresh();
        awaitTree();

        DeviceTrackNode truck = (DeviceTrackNode) panel.deviceTrackNodeMap.get(1);
        // The target manager's id follows the prefix ACTION_DEVICE_MOVE- in the action command.
        new MoveDeviceObjectThread(panel, truck, new ActionEvent(panel, 0, "ACTION_DEVICE_MOVE-" + otherId), managerChild(2, 0)).start();
        await(() -> Arrays.stream(connection.getDevices()).anyMatch((BDevice d) -> d.id == 1 && d.managerId == otherId));
        awaitTree();
        // A device moved to another manager keeps no group links, so the list is empty.
        assertEquals(List.of(), groupsOf(1));
    }

    @Test
    void deviceMovedToAnotherGroupLeavesItsFirstOne() throws Exception {
        AdminTreeNode devices = managerChild(2, 0);
        // Links device 1 to group 2; the check needs exactly [2], so the device must also have
        // left its first group. The second task then moves it back and expects exactly [1].
        new DeviceGroupLinkTask(panel, new ActionEvent(panel, 0, "ACTION_GROUP_MOVE_TO-2"), new int[] {1}, devices).start();
        await(() -> groupsOf(1).equals(List.of(2)));
        awaitTree();
        DeviceTrackNode truck = (DeviceTrackNode) panel.deviceTrackNodeMap.get(1);
        new DeviceGroupLinkCreateTask(panel, new ActionEvent(panel, 0, "ACTION_GROUP_MOVE_TO-1"), truck, devices).start();
        await(() -> groupsOf(1).equals(List.of(1)));
        awaitTree();
    }

    @Test
    void managerPasswordIsChanged() throws Exception {
        UserNode manager = (UserNode) ((AdminTreeNode) panel.tree.findNode(UserNode.class, 2, false)).data;
        PasswordChangePanel dialog = new PasswordChangePanel(panel);
        // Only the confirm field is filled in before the task is built.
        dialog.getConfirmPasswordField().setText("changed");
        new ChangePasswordTask(panel, dialog, manager);
        await(() -> Arrays.stream(connection.getUsers())
                .anyMatch(u -> u instanceof BManager && ((BManager) u).id == 2 && "changed".equals(((BManager) u).password)));

        // A second, separate login as manager with the new password proves the server accepts it
        // and gives a MANAGER session.
        AppBrokerConnection managerConnection = new AppBrokerConnection() {
        };
        managerConnection.setHosts("127.0.0.1", String.valueOf(server.getPort()));
        managerConnection.login("manager", "changed");
        assertEquals(RoleType.MANAGER, managerConnection.getSession().getType());
        managerConnection.logout();
    }

    @Test
    void addedTariffIsStored() throws Exception {
        TariffPanel dialog = new TariffPanel(new TariffModel(), panel);
        dialog.getTariff().name = "Premium";
        dialog.getTariff().currency = "UAH";
        dialog.getTariff().setStartDate(new Date());
        // The root's first child is the billing label, and its first child is the parent handed to
        // the save task.
        AdminTreeNode billing = (AdminTreeNode) ((DefaultTreeModel) panel.tree.getModel()).getChild(panel.tree.getModel().getRoot(), 0);
        new SaveCalendarThread(panel, dialog, (AdminTreeNode) billing.getChildAt(0));
        await(() -> Arrays.stream(connection.getTariffs()).anyMatch((BTariff t) -> "Premium".equals(t.name)));
        awaitTree();
        assertTrue(panel.tariffs.stream().anyMatch(t -> "Premium".equals(((GTreeNodeData) t).getName())));
    }

    @Test
    void connectionsReportIsExportedWithItsPeriod() throws Exception {
        // The root account is the user node with id 1; selecting it makes the content panel show a
        // UserTabbedPanel.
        AdminTreeNode root = (AdminTreeNode) panel.tree.findNode(UserNode.class, 1, false);
        SwingUtilities.invokeAndWait(() -> panel.tree.setSelectionPath(new TreePath(root.getPath())));
        await(() -> panel.contentPanel.getComponentCount() > 0 && panel.contentPanel.getComponent(0) instanceof UserTabbedPanel);
        JTabbedPane tabs = (JTabbedPane) ((Container) panel.contentPanel.getComponent(0)).getComponent(0);
        // The last tab of the tabbed pane in that panel is the connections report.
        ConnectionsReportPanel report = (ConnectionsReportPanel) tabs.getComponentAt(tabs.getTabCount() - 1);
        SwingUtilities.invokeAndWait(() -> tabs.setSelectedComponent(report));
        // Waits for rows so the export has content to check.
        await(() -> report.getTableModel().getRowCount() > 0);
        // A thread-safe list, since the listener may add files from a thread other than the test
        // thread that reads them.
        List<File> files = new CopyOnWriteArrayList<>();
        PropertyChangeListener opened = e -> {
            if ("PROP_TO_OPEN_FILE".equals(e.getPropertyName())) {
                files.add((File) e.getNewValue());
            }
        };
        UIManager.propertyChangeSupport.addPropertyChangeListener(opened);
        try {
            // For each of the Word, XLS and HTML buttons, the panel must announce a new file
            // through PROP_TO_OPEN_FILE; before indexes the file added by this press.
            for (JComponent button : new JComponent[] {panel.breadcrumb.getWordButton(), panel.breadcrumb.getXlsButton(), panel.breadcrumb.getHtmlButton()}) {
                int before = files.size();
                panel.actionPerformed(new ActionEvent(button, 0, ""));
                await(() -> files.size() > before);
                String text = Files.readString(files.get(before).toPath());
                files.get(before).delete();
                // The export must contain the report's period as formatRange writes it and the
                // account name root.
                assertTrue(text.contains(UIManager.dateTimeFormatPair.formatRange(report.getDateFrom(), report.getDateTo())), text);
                assertTrue(text.contains("root"), text);
            }
        }
        finally {
            // Removed in finally because the support object outlives the test, so a leftover
            // listener would collect later tests' files.
            UIManager.propertyChangeSupport.removePropertyChangeListener(opened);
        }
    }

    /** A child of a manager's node: 0 the devices label, 1 the users label, with its children built. */
    private AdminTreeNode managerChild(int managerId, int index) {
        // Takes the child at index on manager managerId's node and builds that label's children on
        // first use, so callers can walk them.
        AdminTreeNode label = (AdminTreeNode) panel.tree.findNode(UserNode.class, managerId, false).getChildAt(index);
        if (!label.isInitialize()) {
            label.initialize();
        }
        return label;
    }

    /** The groups the stand-in holds a device in. */
    private List<Integer> groupsOf(int deviceId) {
        // Keeps the server's link order, so a device in groups 1 and 2 could give [1, 2] or [2,
        // 1].
        return Arrays.stream(connection.getDeviceGroupLinks()).filter(l -> l.deviceId == deviceId).map(l -> l.deviceGroupId).toList();
    }

    private void awaitTree() throws InterruptedException {
        // The pause gives a started refresh time to begin; refreshThread is also null before a
        // reload starts, so without it the check could pass too early.
        Thread.sleep(300);
        await(() -> panel.refreshThread == null && panel.tree.getModel().getRoot() != null);
        assertFalse(panel.usersAll.isEmpty());
    }

    private static Stream<GDialog> showing() {
        // The list is copied to an array before streaming so that dialogs opening or closing
        // meanwhile do not disturb the pass, and null entries are skipped.
        return Arrays.stream(GDialog.DIALOGS_LIST.toArray(new GDialog[0])).filter(d -> d != null && d.isShowing());
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Checks every 50 ms for up to 10 seconds and fails with a message after that; a condition
        // already true returns at once.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "the task did not finish in time");
            Thread.sleep(50);
        }
    }
}
