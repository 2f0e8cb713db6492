/*
 * An integration test of the work groups and work types panel against a BrokerStandIn server
 * seeded from stubs/broker/data, logged in as "user". Each test gets a fresh server, cache and
 * panel. Save, move, parent change and delete threads start from their constructors, so the tests
 * poll with await on the cache or the group tree, then check the server through the connection.
 * The last test drives the panel as a picker dialog.
 */
package gts.common.catalog2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gts.broker.agro.BAgroWorkType;
import gts.common.AppBrokerConnection;
import gts.common.UIManager;
import gts.common.agrocache.AgroDataCache;
import gts.common.agrocache.AgroWorkType;
import gts.monitor.routes.DialogDriver;

import java.awt.event.ActionEvent;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.broker.BrokerStandIn;

/**
 * Work groups and work types of the agro window, logged in as the user: the panel shows
 * the work types of the selected group, and its tasks store new, moved and deleted work types
 * with the stand-in.
 */
class AgroWorkGroupsTypesIT {

    private BrokerStandIn server;
    private AppBrokerConnection connection;
    private AgroDataCache cache;
    private AgroWorkGroupsTypesPanel panel;

    @BeforeAll
    static void resources() {
        UIManager.Initialize();
        UIManager.InitializeLocale();
        app.Resources.initialize();
    }

    @BeforeEach
    void login() throws Exception {
        // each test gets the seeded data afresh
        server = BrokerStandIn.start(0, Paths.get("stubs/broker/data"));
        connection = new AppBrokerConnection() {
        };
        connection.setHosts("127.0.0.1", String.valueOf(server.getPort()));
        connection.login("user", "user");
        cache = new AgroDataCache(connection);
        panel = new AgroWorkGroupsTypesPanel(connection, cache, null).reload(false);
    }

    @AfterEach
    void logout() throws Exception {
        connection.logout();
        server.close();
    }

    @Test
    void workTypesOfTheSelectedGroupAreShownAndAddedOnesStored() throws Exception {
        // The seed data has two top-level groups, and group 1 has two work types.
        assertEquals(2, topLevelGroups());
        // Selecting group 1's node fills the work type table with its types.
        panel.workGroupTree.findNodeTree(1);
        assertEquals(2, panel.workTypeTable.getModel().getFilteredDataList().size());

        AgroWorkType harrowing = new AgroWorkType(1);
        harrowing.name = "Harrowing";
        // The thread starts from its constructor; await then waits until the cache lists a third
        // type in group 1.
        new WorkTypeSaveThread(new WorkTypeEditDialog("", new AgroWorkType(1), panel), harrowing);
        await(() -> cache.getWorkGroup(1).getWorkTypes().size() == 3);

        assertTrue(names().contains("Harrowing"));
    }

    @Test
    void onlyTheCheckedWorkTypesMoveToTheChosenGroup() throws Exception {
        panel.workGroupTree.findNodeTree(1);
        AgroWorkType ploughing = cache.getWorkType(1);
        // Only type 1 is ticked; type 2 stays in group 1, as checked below.
        ploughing.setSelected(true);
        // The target group id 2 follows the move action command after a dash.
        new WorkTypeMoveThread(panel, new ActionEvent(panel, 0, AgroWorkGroupsTypesPanel.TYPE_MOVE_ACTION + "-2"));
        await(() -> cache.getWorkType(1).agroWorkGroupId == 2);

        assertEquals(1, cache.getWorkType(2).agroWorkGroupId);
        assertTrue(cache.getWorkGroup(2).getWorkTypes().contains(ploughing));
        assertFalse(cache.getWorkGroup(1).getWorkTypes().contains(ploughing));
    }

    @Test
    void aGroupMovedOntoItselfBecomesATopLevelGroupAgain() throws Exception {
        // Moving group 2 under group 1 leaves one top-level group.
        new ChangeParentThread(panel, new ActionEvent(panel, 0, AgroWorkGroupsTypesPanel.GROUP_MOVE_ACTION + "-1"), cache.getWorkGroup(2));
        await(() -> cache.getWorkGroup(2).parentId == 1 && topLevelGroups() == 1);

        // Choosing group 2 as its own new parent sets its parent to 0, which brings back two
        // top-level groups.
        new ChangeParentThread(panel, new ActionEvent(panel, 0, AgroWorkGroupsTypesPanel.GROUP_MOVE_ACTION + "-2"), cache.getWorkGroup(2));
        await(() -> cache.getWorkGroup(2).parentId == 0 && topLevelGroups() == 2);
    }

    @Test
    void aDeletedWorkTypeLeavesTheStandIn() throws Exception {
        new DeleteWorkTypeThread(panel, cache.getWorkType(3));
        await(() -> cache.getWorkType(3) == null);

        // After the delete, the server no longer returns type 3.
        assertFalse(Arrays.stream(connection.getAgroWorkTypes()).anyMatch(t -> t.id == 3));
    }

    @Test
    void thePickerOpensWithTheWorkTypeItReturns() throws Exception {
        // the order and norm dialogs share one picker (AgroOrdersPanel.getWorkTypeDialog)
        AgroWorkGroupsTypesPanel picker = new AgroWorkGroupsTypesPanel(connection, cache, null);
        // The wait needs OK enabled and exactly one row, type 3, in the table.
        DialogDriver.opened(() -> picker.openAt(2, 0));
        await(() -> picker.okButton.isEnabled() && picker.workTypeTable.getRowCount() == 1);
        // the order's pick: a click on the tick box selects the row and ticks it, then OK
        SwingUtilities.invokeAndWait(() -> {
            // The row is selected and ticked on the event thread, and OK is pressed as a click
            // from okButton.
            picker.workTypeTable.setRowSelectionInterval(0, 0);
            picker.workTypeTable.getModel().setValueAt(true, 0, 0);
            picker.actionPerformed(new ActionEvent(picker.okButton, 0, ""));
        });
        AgroWorkType combining = picker.getSelectedWorkType();
        // The picker returns the cached object itself, not a copy.
        assertSame(cache.getWorkType(3), combining);

        // the new norm's pick, with no type yet: nothing ticked that OK would not return
        DialogDriver.opened(() -> picker.openAt(2, 0));
        // Reopening must clear the earlier tick, so nothing is returned and combining is no longer
        // selected.
        await(() -> picker.okButton.isEnabled() && picker.getSelectedWorkType() == null);
        assertFalse(combining.isSelected());
        // Cancel closes the picker so it does not stay open after the test.
        SwingUtilities.invokeAndWait(() -> picker.actionPerformed(new ActionEvent(picker.cancelButton, 0, "")));
    }

    private int topLevelGroups() {
        // The number of children under the tree's root is the number of top-level groups.
        return panel.workGroupTree.getModel().getChildCount(panel.workGroupTree.getModel().getRoot());
    }

    private java.util.List<String> names() {
        return Arrays.stream(connection.getAgroWorkTypes()).map((BAgroWorkType t) -> t.name).toList();
    }

    /**
     * Polls every 50 ms for up to 10 seconds and fails the test with a message if the condition
     * never holds.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "the task did not finish in time");
            Thread.sleep(50);
        }
    }
}
