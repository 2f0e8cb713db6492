/*
 * Drives the admin panel, logged in as root, against a fresh BrokerStandIn for each test: it
 * selects tree nodes, clicks checkboxes and runs panel tasks, then checks the result on the server
 * or in the Swing tree and tables. start() brings up the server, logs in and builds the
 * AdminPanel, then waits for its first tree load; stop() destroys the panel, logs out and closes
 * the server, in that order. Tasks and tree loads finish on other threads, so every step polls
 * with await for up to ten seconds, and Swing state is changed through invokeAndWait.
 * opensWithoutFaults selects a node and opens every tab below it while it watches GThread's logger
 * for records that carry exceptions. The tests treat user id 1 as the root, 2 as the manager and 3
 * as the user.
 */
package gts.useraccess;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gts.broker.bx.BBXController;
import gts.broker.users.BManager;
import gts.broker.users.BRoot;
import gts.broker.users.BUser;
import gts.broker.users.BUserLink;
import gts.client.swing.GButton;
import gts.client.swing.GThread;
import gts.common.AppBrokerConnection;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;
import gts.common.account.RoleType;
import gts.common.catalog2.NamedItemData;
import gts.common.catalog2.UserNode;
import gts.common.device.DeviceGroup;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import stubs.broker.BrokerStandIn;

/**
 * Jobs of the root's and the manager's tabs, of the BX controller nodes, the export of the shown
 * table and the breadcrumb, the opening of a user's access tabs, a
 * device's tabs and a BX controller's content and the common and software tabs'
 * saves, the root's connections tab and its user and period filters, a user's node reopened on
 * its devices tab, a city picked as a user's region, the links of a user's routes tabs (monitors,
 * executors), the sensors label node, as the root account,
 * run through the panel's own tasks against a fresh stand-in per test.
 */
@Timeout(120)
class AdminNodeTabsJobsIT {

    /**
     * A new server per test, so what one test saves never reaches another.
     */
    private BrokerStandIn server;
    private AppBrokerConnection connection;
    private AdminPanel panel;

    @BeforeAll
    static void initialize() {
        UIManager.Initialize();
        UIManager.InitializeLocale();
        app.Resources.initialize();
        // Set once, before any panel is built; every test's panel shares this frame.
        UIManager.mainFrame = new JFrame("GTS");
    }

    @BeforeEach
    void start() throws Exception {
        // Port 0 lets the server pick a free port.
        server = BrokerStandIn.start(0, Paths.get("stubs/broker/data"));
        connection = new AppBrokerConnection() {
        };
        connection.setHosts("127.0.0.1", String.valueOf(server.getPort()));
        connection.login("root", "root");
        panel = new AdminPanel(connection);
        // Tests look nodes up in the tree right away, so the first load has to finish here.
        awaitTree();
    }

    @AfterEach
    void stop() throws Exception {
        // destroy runs while the connection and server are still up; the server is closed last.
        panel.destroy();
        connection.logout();
        server.close();
    }

    @Test
    void managerPermissionEditedInItsTabIsSaved() throws Exception {
        // The tree node of user 2, the manager.
        AdminTreeNode manager = (AdminTreeNode) panel.tree.findNode(UserNode.class, 2, false);
        SwingUtilities.invokeAndWait(() -> panel.tree.setSelectionPath(new TreePath(manager.getPath())));
        // Selecting the node builds its content; the edit tab appears once that loads.
        await(() -> find(panel, ManagerEditPanel.class) != null);
        ManagerEditPanel tab = find(panel, ManagerEditPanel.class);
        // The box starts ticked; the test waits for that before clicking it off.
        await(() -> tab.passwordEditBox.isSelected());
        SwingUtilities.invokeAndWait(() -> tab.passwordEditBox.doClick());
        // The click must store adm_password_edit as FALSE for manager 2, which is polled from the
        // server's user list.
        await(() -> Arrays.stream(connection.getUsers()).anyMatch(u -> u instanceof BManager && ((BManager) u).id == 2
                && Boolean.FALSE.equals(((BManager) u).appSetting.get("adm_password_edit"))));
    }

    @Test
    void managerIsLinkedToAnotherRootAndUnlinked() throws Exception {
        // A second root, saved through saveRoot and read back from the server.
        BRoot root2 = saveRoot("root2");
        RootManagersPanel managers = new RootManagersPanel(panel, new UserNode(root2)) {
            // Ids are resolved through the admin panel's usersMap.
            protected UserNode findItem(int id) {
                return (UserNode) panel.usersMap.get(id);
            }
        };
        managers.reload();
        // Exactly one manager is offered to root2.
        await(() -> managers.rootsTable.getModel().getFilteredDataList().size() == 1);

        new LinkAllUsersTask(managers);
        // After linking, the links table holds that one manager.
        await(() -> managers.groupsTable.getModel().getFilteredDataList().size() == 1);
        BUserLink[] links = connection.getUserLinks(root2.id);
        assertEquals(1, links.length);
        // The link must point to manager 2.
        assertEquals(2, links[0].managerId);

        // Unlinking works on the selection, so the single link row is selected first.
        SwingUtilities.invokeAndWait(() -> managers.groupsTable.setRowSelectionInterval(0, 0));
        new UnlinkSelectedUsersTask(managers);
        await(() -> managers.groupsTable.getModel().getFilteredDataList().isEmpty());
        assertEquals(0, length(connection.getUserLinks(root2.id)));
    }

    @Test
    void managerIsMovedToAnotherRoot() throws Exception {
        BRoot root2 = saveRoot("root2");
        RootManagersPanel managers = new RootManagersPanel(panel, new UserNode(root2)) {
            protected UserNode findItem(int id) {
                return (UserNode) panel.usersMap.get(id);
            }
        };
        managers.reload();
        await(() -> managers.rootsTable.getModel().getFilteredDataList().size() == 1);
        // The move applies to the selected manager row.
        SwingUtilities.invokeAndWait(() -> managers.rootsTable.setRowSelectionInterval(0, 0));
        new MoveSelectedManagerTask(managers);
        // Manager 2's rootId must become root2's id.
        await(() -> Arrays.stream(connection.getUsers()).anyMatch(u -> u instanceof BManager && ((BManager) u).id == 2
                && ((BManager) u).rootId == root2.id));
        // Waits again until the tree is idle before the test ends.
        awaitTree();
    }

    @Test
    void monitorAndExecutorObjectsAreLinkedInTheRoutesTabs() throws Exception {
        // Builds a new user record named user2 with user2 as its password, and with access ending
        // one day from now.
        RoleSnapshot info = new UserNode(RoleType.USER, 2).getInfo();
        info.setName("user2");
        info.setPassword("user2");
        // 86400000 ms is one day.
        info.setAccessTo(new Date(System.currentTimeMillis() + 86400000L));
        // A save reply of type 1 is required, as for every save in this class.
        assertEquals(1, connection.saveUser(info.toUser()).type);
        panel.refresh();
        awaitTree();
        // The new user is found by name in usersAll after the refresh; get() throws
        // NoSuchElementException if it is absent.
        UserNode user2 = (UserNode) panel.usersAll.stream().filter(u -> "user2".equals(((UserNode) u).getName())).findFirst().get();
        RouteTabsPanel routes = new RouteTabsPanel(connection, user2) {
            protected UserNode getUser(int id) {
                return (UserNode) panel.usersMap.get(id);
            }
        };
        // buildTabs creates the route tabs that are looked up below.
        routes.buildTabs();
        JTabbedPane tabs = find(routes, JTabbedPane.class);
        // Tab 2 is selected before its panel is cast and awaited.
        SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(2));
        UserObjectsAccessPanel monitors = (UserObjectsAccessPanel) tabs.getComponentAt(2);
        await(() -> monitors.objectsTable.getModel().getFilteredDataList().size() == 1);
        // Links every offered monitor object, one in the seeded data.
        new LinkAllTask2(monitors);
        await(() -> monitors.linksTable.getModel().getFilteredDataList().size() == 1);

        // the executors tab lists only the executor objects and their links
        SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(1));
        UserAccessPanel2 executors = (UserAccessPanel2) tabs.getComponentAt(1);
        await(() -> executors.usersTable.getModel().getFilteredDataList().size() == 1);
        // Only the single offered executor row is selected and linked.
        SwingUtilities.invokeAndWait(() -> executors.usersTable.setRowSelectionInterval(0, 0));
        new LinkSelectedTask(executors);
        await(() -> executors.usersTable.getModel().getFilteredDataList().isEmpty() && executors.linksTable.getModel().getFilteredDataList().size() == 1);
        // The two links, one made in each tab, are counted across the link kinds 0 and 1; together
        // they must come to 2.
        assertEquals(2, length(connection.getUserCatalogObjectLinks(user2.getId(), 0)) + length(connection.getUserCatalogObjectLinks(user2.getId(), 1)));
    }

    @Test
    void sensorsLabelNodeShowsTheSensorGroups() throws Exception {
        // the label under the billing node
        AdminTreeNode billing = (AdminTreeNode) ((javax.swing.tree.DefaultTreeModel) panel.tree.getModel())
                .getChild(panel.tree.getModel().getRoot(), 0);
        // The second child of the billing node.
        AdminTreeNode label = (AdminTreeNode) billing.getChildAt(1);
        // Must be a LocalizedLabelNodeB; selecting it must bring up a ZoneTabPanel.
        assertTrue(label.data instanceof gts.common.catalog2.LocalizedLabelNodeB);
        TreePath path = new TreePath(label.getPath());
        SwingUtilities.invokeAndWait(() -> panel.tree.setSelectionPath(path));
        await(() -> find(panel, ZoneTabPanel.class) != null);
        // The first GTable found inside the zone tab.
        gts.client.swing.gtable.GTable groups = find(find(panel, ZoneTabPanel.class), gts.client.swing.gtable.GTable.class);
        // The table must list as many rows as the server has sensor groups.
        await(() -> groups.getModel().getFilteredDataList().size() == connection.getCatalogSensorGroups().length);
    }

    /**
     * Creates a root with the given name as both name and password, with access for one more day,
     * then finds it by name in the server's user list; no match throws NoSuchElementException.
     */
    private BRoot saveRoot(String name) {
        RoleSnapshot info = new UserNode(RoleType.ROOT, 1).getInfo();
        info.setName(name);
        info.setPassword(name);
        info.setAccessTo(new Date(System.currentTimeMillis() + 86400000L));
        assertEquals(1, connection.saveRoot(info.toRoot()).type);
        return (BRoot) Arrays.stream(connection.getUsers())
                .filter(u -> u instanceof BRoot && name.equals(((BRoot) u).name)).findFirst().get();
    }

    @Test
    void bxScreenSettingsAreCopiedFromAnotherController() throws Exception {
        // Two controllers with different screen sizes: Gate at 640x480 and Hall at 1920x1080.
        BBXController gate = new BBXController();
        gate.name = "Gate";
        gate.ip = "10.0.0.1";
        gate.port = 5000;
        gate.screenWidth = 640;
        gate.screenHeight = 480;
        BBXController hall = new BBXController();
        hall.name = "Hall";
        hall.ip = "10.0.0.2";
        hall.port = 5000;
        hall.screenWidth = 1920;
        hall.screenHeight = 1080;
        assertEquals(1, connection.saveBXController(gate).type);
        assertEquals(1, connection.saveBXController(hall).type);
        panel.refresh();
        awaitTree();
        // The ids assigned on save are read back by name.
        int gateId = idOf("Gate");
        int hallId = idOf("Hall");
        AdminTreeNode gateNode = (AdminTreeNode) panel.tree.findNode(NamedItemData.class, gateId, false);
        // The action command copy-<Hall's id> names the source, while Gate's node data and its
        // parent are the target; unlike the other tasks here, this one is started with start().
        new ScreenSettingsCopyTask(panel, new ActionEvent(panel, 0, "copy-" + hallId), (NamedItemData) gateNode.data,
                (AdminTreeNode) gateNode.getParent()).start();
        // Gate must end up with Hall's 1920x1080.
        await(() -> Arrays.stream(connection.getBxControllers())
                .anyMatch(c -> c.id == gateId && c.screenWidth == 1920 && c.screenHeight == 1080));
    }

    @Test
    void devicesTableIsExportedToHtml() throws Exception {
        // The first child of manager 2's node; once selected, its table must show 3 devices.
        AdminTreeNode label = (AdminTreeNode) panel.tree.findNode(UserNode.class, 2, false).getChildAt(0);
        SwingUtilities.invokeAndWait(() -> panel.tree.setSelectionPath(new TreePath(label.getPath())));
        await(() -> panel.table != null && panel.table.getModel().getFilteredDataList().size() == 3);
        File[] file = new File[1];
        // The export reports the file it wrote through a PROP_TO_OPEN_FILE property change; a
        // one-element array lets the lambda store it.
        PropertyChangeListener listener = e -> {
            if ("PROP_TO_OPEN_FILE".equals(e.getPropertyName())) {
                file[0] = (File) e.getNewValue();
            }
        };
        // UIManager's property support is static, so the listener is removed in finally to keep it
        // from reaching later tests.
        UIManager.propertyChangeSupport.addPropertyChangeListener(listener);
        try {
            // Sends the panel an action event from the breadcrumb's HTML button, as a click on
            // that button would.
            panel.actionPerformed(new ActionEvent(panel.breadcrumb.getHtmlButton(), 0, ""));
            await(() -> file[0] != null);
        }
        finally {
            UIManager.propertyChangeSupport.removePropertyChangeListener(listener);
        }
        String html = new String(Files.readAllBytes(file[0].toPath()), StandardCharsets.UTF_8);
        // The file is deleted before the assertions, so a failing check still leaves no file
        // behind.
        file[0].delete();
        assertTrue(file[0].getName().endsWith(".html"), file[0].getName());
        assertTrue(html.contains("Truck 01") && html.contains("Tractor 03"));
    }

    @Test
    void breadcrumbSelectsTheManagerOfTheSelectedDevice() throws Exception {
        AdminTreeNode label = (AdminTreeNode) panel.tree.findNode(UserNode.class, 2, false).getChildAt(0);
        SwingUtilities.invokeAndWait(() -> panel.tree.setSelectionPath(new TreePath(label.getPath())));
        // Waits for the breadcrumb to show a button labelled manager for the selected device list.
        await(() -> button(panel.breadcrumb, "manager") != null);
        GButton manager = button(panel.breadcrumb, "manager");
        // An action event carrying the button as its source and the button's command.
        SwingUtilities.invokeAndWait(() -> panel.breadcrumb.actionPerformed(new ActionEvent(manager, 0, manager.getActionCommand())));
        // The tree selection must move to manager 2's node.
        await(() -> panel.tree.getLastSelectedPathComponent() == panel.tree.findNode(UserNode.class, 2, false));
    }

    /**
     * Depth-first search for a GButton whose trimmed text equals the given text; returns null if
     * there is none.
     */
    private static GButton button(Container container, String text) {
        for (Component child : container.getComponents()) {
            if (child instanceof GButton && text.equals(((GButton) child).getText().trim())) {
                return (GButton) child;
            }
            if (child instanceof Container) {
                GButton found = button((Container) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    void userPaymentFlagSetInTheCommonTabIsSaved() throws Exception {
        // The common tab of user 3; findItem looks users up in usersMap.
        AbstractEditPanel common = new AbstractEditPanel(connection, (UserNode) panel.usersMap.get(3)) {
            protected UserNode findItem(int userId) {
                return (UserNode) panel.usersMap.get(userId);
            }
        };
        // the seeded user asks for payment: the tick takes it off
        assertTrue(common.activeCheckBox.isSelected());
        SwingUtilities.invokeAndWait(() -> common.activeCheckBox.doClick());
        // The click must be saved with payment turned off.
        await(() -> Arrays.stream(connection.getUsers()).anyMatch(u -> u instanceof BUser && ((BUser) u).id == 3
                && !((BUser) u).userSetting.payment));
        BUser stored = (BUser) Arrays.stream(connection.getUsers()).filter(u -> u instanceof BUser && ((BUser) u).id == 3).findFirst().get();
        // The stored password must still be "user", so saving the flag leaves the password as it
        // was.
        assertEquals("user", stored.password);
    }

    @Test
    void managersUserIsGivenAccessToEveryBxController() throws Exception {
        BBXController gate = new BBXController();
        gate.name = "Gate";
        gate.ip = "10.0.0.1";
        gate.port = 5000;
        assertEquals(1, connection.saveBXController(gate).type);
        panel.refresh();
        awaitTree();
        // Controller access of manager 2.
        WorkGroupsPanel access = new WorkGroupsPanel(panel, (UserNode) panel.usersMap.get(2));
        access.reload();
        // the manager is linked to one of the two seeded controllers
        await(() -> access.availableGroupsTable.getModel().getFilteredDataList().size() == 2);
        new AddAllControllersTask(access);
        // After linking, all three must be linked: the one already linked plus the two offered,
        // with none left offered.
        await(() -> access.linkedGroupsTable.getModel().getFilteredDataList().size() == 3
                && access.availableGroupsTable.getModel().getFilteredDataList().isEmpty());
        int gateId = idOf("Gate");
        // The new Gate controller must be among manager 2's links.
        assertTrue(Arrays.stream(connection.getUserControllerLinks(2)).anyMatch(l -> l.bxControllerId == gateId));
        new RemoveAllLinksTask2(access);
        await(() -> access.linkedGroupsTable.getModel().getFilteredDataList().isEmpty());
        // Removing all links must leave none on the server.
        assertEquals(0, length(connection.getUserControllerLinks(2)));
    }

    @Test
    void aRightOfTheManagersControllerTogglesInItsTab() throws Exception {
        WorkGroupsPanel access = new WorkGroupsPanel(panel, (UserNode) panel.usersMap.get(2));
        access.reload();
        // The one controller the manager is already linked to.
        await(() -> access.linkedGroupsTable.getModel().getFilteredDataList().size() == 1);
        PermissionTableModel rights = (PermissionTableModel) access.linkedGroupsTable.getModel();
        // Column 3 of the linked table must be editable.
        assertTrue(rights.isCellEditable(0, 3));
        // Setting FALSE directly on the model at row 0, column 3 must save; the test expects this
        // cell to clear the edit setting of the manager's first controller link.
        rights.setValueAt(Boolean.FALSE, 0, 3);
        await(() -> !connection.getUserControllerLinks(2)[0].isSetting("edit"));
    }

    @Test
    void userMonitorRightClearedInTheSoftwareTabIsSaved() throws Exception {
        MonitoringSettingsPanel software = new MonitoringSettingsPanel(connection, (UserNode) panel.usersMap.get(3)) {
            protected List getAccessibleAccounts() {
                // No other accounts are offered to the tab.
                return new ArrayList();
            }

            protected UserNode findAccountById(int id) {
                return (UserNode) panel.usersMap.get(id);
            }
        };
        // openAccessEditorOnce loads the tab's stored settings into the boxes.
        software.openAccessEditorOnce();
        await(() -> software.userEmailEditCheck.isSelected());
        SwingUtilities.invokeAndWait(() -> software.userEmailEditCheck.doClick());
        // Only mon_user_email_edit must turn FALSE.
        await(() -> Arrays.stream(connection.getUsers()).anyMatch(u -> u instanceof BUser && ((BUser) u).id == 3
                && Boolean.FALSE.equals(((BUser) u).appSetting.get("mon_user_email_edit"))));
        BUser stored = (BUser) Arrays.stream(connection.getUsers()).filter(u -> u instanceof BUser && ((BUser) u).id == 3).findFirst().get();
        // mon_user_name_edit must stay TRUE, so the save changes only the box that was clicked.
        assertEquals(Boolean.TRUE, stored.appSetting.get("mon_user_name_edit"));
    }

    @Test
    void reportsTurnedOffInTheSoftwareTabAlsoClearTheRouteFlightConfirmation() throws Exception {
        MonitoringSettingsPanel software = new MonitoringSettingsPanel(connection, (UserNode) panel.usersMap.get(3)) {
            protected List getAccessibleAccounts() {
                return new ArrayList();
            }

            protected UserNode findAccountById(int id) {
                return (UserNode) panel.usersMap.get(id);
            }
        };
        software.openAccessEditorOnce();
        // Both boxes must start ticked.
        await(() -> software.reportsEnabledCheck.isSelected() && software.report07ConfirmRouteFlightCheck.isSelected());
        SwingUtilities.invokeAndWait(() -> software.reportsEnabledCheck.doClick());
        await(() -> Arrays.stream(connection.getUsers()).anyMatch(u -> u instanceof BUser && ((BUser) u).id == 3
                && Boolean.FALSE.equals(((BUser) u).appSetting.get("mon_reports"))));
        BUser stored = (BUser) Arrays.stream(connection.getUsers()).filter(u -> u instanceof BUser && ((BUser) u).id == 3).findFirst().get();
        // Turning reports off must also store mon_report_07_confirm_route_flight as FALSE,
        // although that box was not clicked.
        assertEquals(Boolean.FALSE, stored.appSetting.get("mon_report_07_confirm_route_flight"));
    }

    @Test
    void rootsConnectionsTabListsTheLogin() throws Exception {
        AdminTreeNode root = (AdminTreeNode) panel.tree.findNode(UserNode.class, 1, false);
        SwingUtilities.invokeAndWait(() -> panel.tree.setSelectionPath(new TreePath(root.getPath())));
        await(() -> find(panel, ConnectionsReportPanel.class) != null);
        ConnectionsReportPanel connections = find(panel, ConnectionsReportPanel.class);
        // An action event from the user combo makes the tab load rows for its current choice.
        SwingUtilities.invokeAndWait(() -> connections.actionPerformed(new ActionEvent(connections.userCombo, 0, "")));
        await(() -> connections.getTableModel().getFilteredDataList().size() >= 1);
        // Rows are Object arrays; the test reads the login name at index 2 and the address at
        // index 6.
        assertTrue(connections.getTableModel().getFilteredDataList().stream()
                .anyMatch(c -> "root".equals(((Object[]) c)[2]) && "127.0.0.1".equals(((Object[]) c)[6])));
    }

    @Test
    void connectionsTabListsTheChosenUsersLoginsWithinThePeriod() throws Exception {
        // A second connection logs in and out as user, so the server has a login to list for user
        // 3.
        AppBrokerConnection user = new AppBrokerConnection() {
        };
        user.setHosts("127.0.0.1", String.valueOf(server.getPort()));
        user.login("user", "user");
        user.logout();
        AdminTreeNode root = (AdminTreeNode) panel.tree.findNode(UserNode.class, 1, false);
        SwingUtilities.invokeAndWait(() -> panel.tree.setSelectionPath(new TreePath(root.getPath())));
        await(() -> find(panel, ConnectionsReportPanel.class) != null);
        ConnectionsReportPanel connections = find(panel, ConnectionsReportPanel.class);
        SwingUtilities.invokeAndWait(() -> connections.userCombo.setSelectedItem(panel.usersMap.get(3)));
        // Choosing user 3 must leave exactly one row, that login.
        await(() -> connections.getTableModel().getFilteredDataList().size() == 1
                && "user".equals(((Object[]) connections.getTableModel().getFilteredDataList().get(0))[2]));
        // Moving the end of the period back two days (172800000 ms) must leave no rows, since the
        // login happened just now.
        SwingUtilities.invokeAndWait(() -> connections.dateToCombo.setSelectedItem(new Date(System.currentTimeMillis() - 2 * 86400000L)));
        await(() -> connections.getTableModel().getFilteredDataList().isEmpty());
    }

    @Test
    void userNodeReopensOnItsDevicesTab() throws Exception {
        AdminTreeNode user = (AdminTreeNode) panel.tree.findNode(UserNode.class, 3, false);
        AdminTreeNode manager = (AdminTreeNode) panel.tree.findNode(UserNode.class, 2, false);
        // Selecting user 3 must show a DevicesAccessTab.
        SwingUtilities.invokeAndWait(() -> panel.tree.setSelectionPath(new TreePath(user.getPath())));
        await(() -> find(panel.contentPanel, DevicesAccessTab.class) != null);
        DevicesAccessTab devices = find(panel.contentPanel, DevicesAccessTab.class);
        // The devices tab becomes the selected tab of its pane.
        SwingUtilities.invokeAndWait(() -> ((JTabbedPane) devices.getParent()).setSelectedComponent(devices));
        // Switches to the manager and then back to the user.
        SwingUtilities.invokeAndWait(() -> panel.tree.setSelectionPath(new TreePath(manager.getPath())));
        await(() -> find(panel.contentPanel, UserTabbedPanel.class) != null);
        SwingUtilities.invokeAndWait(() -> panel.tree.setSelectionPath(new TreePath(user.getPath())));
        // The user's AdminAccessTabsPanel must be shown again.
        await(() -> find(panel.contentPanel, AdminAccessTabsPanel.class) != null);
    }

    @Test
    void cityPickedAsAUsersRegionIsStoredByItsName() throws Exception {
        // A devices panel for user 3, used here to receive the dialog's selection.
        UserDevicesPanelBase devices = new UserDevicesPanelBase(connection, (UserNode) panel.usersMap.get(3), null) {
            protected UserNode findUser(int id) {
                return (UserNode) panel.usersMap.get(id);
            }

            protected DeviceGroup findDevice(int id) {
                return null;
            }
        };
        // The dialog is given 2 and 0 as they stand and fills its region list by itself.
        RegionalZoneDialog dialog = new RegionalZoneDialog(connection, 2, 0, devices);
        // More than one item is needed, since item 1 is picked.
        await(() -> dialog.regionItems.size() > 1);
        SwingUtilities.invokeAndWait(() -> dialog.regionCombo.setSelectedItem(dialog.regionItems.get(1)));
        // Districts load after the region is chosen; null entries are skipped while looking for
        // Kyiv.
        await(() -> dialog.districtItems.stream().anyMatch(z -> z != null && "Kyiv".equals(z.toString())));
        SwingUtilities.invokeAndWait(() -> dialog.districtCombo.setSelectedItem(
                dialog.districtItems.stream().filter(z -> z != null && "Kyiv".equals(z.toString())).findFirst().get()));
        // The devices panel receives ACTION_REGIONALZONE_SEL with the dialog as the source.
        SwingUtilities.invokeAndWait(() -> devices.actionPerformed(new ActionEvent(dialog, 0, RegionalZoneDialog.ACTION_REGIONALZONE_SEL)));
        // String.valueOf turns a null name into the text "null" instead of throwing.
        await(() -> Arrays.stream(connection.getUsers()).anyMatch(u -> u instanceof BUser && ((BUser) u).id == 3
                && String.valueOf(((BUser) u).userSetting.regionalZoneName).contains("Kyiv")));
    }

    @Test
    void bxControllerNodeShowsItsContentTabs() throws Exception {
        BBXController gate = new BBXController();
        gate.name = "Gate";
        gate.ip = "10.0.0.1";
        gate.port = 5000;
        assertEquals(1, connection.saveBXController(gate).type);
        panel.refresh();
        awaitTree();
        AdminTreeNode node = (AdminTreeNode) panel.tree.findNode(NamedItemData.class, idOf("Gate"), false);
        // At least one tab must open with no logged fault, and the controller's tabs must then be
        // in the content.
        assertTrue(opensWithoutFaults(node) >= 1);
        assertTrue(find(panel.contentPanel, AdminControllerTabs.class) != null);
    }

    @Test
    void deviceNodeShowsItsSensorsAndUsersTabs() throws Exception {
        // The device track node with id 1.
        AdminTreeNode device = (AdminTreeNode) panel.tree.findNode(gts.common.catalog2.DeviceTrackNode.class, 1, false);
        // At least two tabs must open, and the sensors and users tabs must both be present.
        assertTrue(opensWithoutFaults(device) >= 2);
        assertTrue(find(panel.contentPanel, DeviceSensorsTab.class) != null);
        assertTrue(find(panel.contentPanel, DeviceUsersTab.class) != null);
    }

    @Test
    void everyTabOfTheRootAndTheManagerOpens() throws Exception {
        // The root (1) and the manager (2) each need at least three tabs that open without faults.
        assertTrue(opensWithoutFaults((AdminTreeNode) panel.tree.findNode(UserNode.class, 1, false)) >= 3);
        assertTrue(opensWithoutFaults((AdminTreeNode) panel.tree.findNode(UserNode.class, 2, false)) >= 3);
    }

    @Test
    void everyAccessTabOfAUserOpens() throws Exception {
        // User 3 needs at least eight; the message gives the actual count.
        int opened = opensWithoutFaults((AdminTreeNode) panel.tree.findNode(UserNode.class, 3, false));
        assertTrue(opened >= 8, "tabs opened: " + opened);
    }

    /**
     * Selects the node, then each tab of its content, the nested ones too; fails on a task's logged
     * exception or on one thrown on the event thread. Gives the number of tabs opened.
     */
    private int opensWithoutFaults(AdminTreeNode node) throws Exception {
        List<LogRecord> failures = new ArrayList<>();
        // Keeps only records that carry an exception; other log records are ignored.
        Handler handler = new Handler() {
            public void publish(LogRecord record) {
                if (record.getThrown() != null) {
                    failures.add(record);
                }
            }

            public void flush() {
            }

            public void close() {
            }
        };
        // Attached only while this node opens and removed in finally, so other tests' logging is
        // not captured.
        Logger.getLogger(GThread.class.getName()).addHandler(handler);
        int opened;
        try {
            SwingUtilities.invokeAndWait(() -> panel.tree.setSelectionPath(new TreePath(node.getPath())));
            await(() -> find(panel.contentPanel, JTabbedPane.class) != null);
            // the tabs are added as the node's data loads
            Thread.sleep(1500);
            // Opens every tab below the content and counts them.
            opened = openTabs(panel.contentPanel);
        }
        finally {
            Logger.getLogger(GThread.class.getName()).removeHandler(handler);
        }
        // Fails with the first captured exception's text; the message is built only on failure.
        assertTrue(failures.isEmpty(), () -> failures.get(0).getThrown().toString());
        return opened;
    }

    /** Selects each tab of each tabbed pane below the container, the nested ones too. */
    private static int openTabs(Container container) throws Exception {
        int opened = 0;
        for (Component child : container.getComponents()) {
            if (child instanceof JTabbedPane) {
                JTabbedPane tabs = (JTabbedPane) child;
                for (int i = 0; i < tabs.getTabCount(); i++) {
                    int index = i;
                    // Selected on the event thread, then a 500 ms pause lets the tab's content
                    // load before its nested tabs are searched.
                    SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(index));
                    Thread.sleep(500);
                    // The tab counts first, then the tabs inside its component: a pane of 3 tabs
                    // with one nested pane of 2 gives 5.
                    opened++;
                    if (tabs.getComponentAt(i) instanceof Container) {
                        opened += openTabs((Container) tabs.getComponentAt(i));
                    }
                }
            }
            else if (child instanceof Container) {
                opened += openTabs((Container) child);
            }
        }
        return opened;
    }

    /**
     * The id of the first BX controller on the server with this name; no match throws
     * NoSuchElementException.
     */
    private int idOf(String name) {
        return Arrays.stream(connection.getBxControllers()).filter(c -> name.equals(c.name)).findFirst().get().id;
    }

    /**
     * Depth-first search that checks a child before its descendants and returns the first
     * component of the type, or null.
     */
    private static <T> T find(Container container, Class<T> type) {
        for (Component child : container.getComponents()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A null array counts as empty.
     */
    private static int length(Object[] array) {
        return array == null ? 0 : array.length;
    }

    /**
     * The 300 ms pause gives a refresh time to start, so a still-null refreshThread from before it
     * began is not taken as finished; then it waits for no refresh to be running and for a tree
     * root to exist.
     */
    private void awaitTree() throws InterruptedException {
        Thread.sleep(300);
        await(() -> panel.refreshThread == null && panel.tree.getModel().getRoot() != null);
    }

    /**
     * Checks the condition, fails once 10000 ms have passed, and otherwise sleeps 50 ms.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "the task did not finish in time");
            Thread.sleep(50);
        }
    }

    @Test
    void simultaneousLoginStaysLockedOnceTheUserHasAnApiKey() throws Exception {
        AbstractEditPanel common = new AbstractEditPanel(connection, (UserNode) panel.usersMap.get(3)) {
            protected UserNode findItem(int userId) {
                return (UserNode) panel.usersMap.get(userId);
            }
        };
        // The box starts enabled for user 3.
        assertTrue(common.flagCheckBox.isEnabled());
        // generateButton is private, so it is read through reflection.
        java.lang.reflect.Field generate = AbstractEditPanel.class.getDeclaredField("generateButton");
        generate.setAccessible(true);
        gts.client.swing.GArrowButton button = (gts.client.swing.GArrowButton) generate.get(common);
        // what the button's mouse click fires
        SwingUtilities.invokeAndWait(() -> button.superFireActionPerformed(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, null)));
        // Waits for the save to finish and for a non-empty web API key on the item.
        await(() -> common.saveThread == null && !common.item.getInfo().getWebApiKey().isEmpty());
        // the reload after the save keeps the box locked for a user with a key
        await(() -> !common.flagCheckBox.isEnabled());
    }
}
