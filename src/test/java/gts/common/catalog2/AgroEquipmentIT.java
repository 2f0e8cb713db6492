/*
 * An integration test of the equipment panel against a BrokerStandIn server seeded from
 * stubs/broker/data, logged in as "user". Each test gets a fresh server, cache and panel. Save and
 * move threads run in the background, so each step polls with await before checking the cache, the
 * panel's table or the equipment the server returns. The move test ticks one of two items and
 * checks that only it changes group.
 */
package gts.common.catalog2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gts.broker.agro.BAgroEquipment;
import gts.common.AppBrokerConnection;
import gts.common.UIManager;
import gts.common.agrocache.AgroDataCache;
import gts.common.agrocache.AgroEquipment;
import gts.common.agrocache.AgroEquipmentGroup;
import gts.monitor.routes.DialogDriver;

import java.awt.event.ActionEvent;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.broker.BrokerStandIn;

/**
 * Equipment groups and equipment of the agro window, logged in as the user: a group and
 * equipment added through the panel's tasks are stored by the stand-in and shown, and a move of
 * the checked equipment takes only those along.
 */
class AgroEquipmentIT {

    private BrokerStandIn server;
    private AppBrokerConnection connection;
    private AgroDataCache cache;
    private AgroEquipmentPanel panel;

    @BeforeAll
    static void resources() {
        UIManager.Initialize();
        UIManager.InitializeLocale();
        app.Resources.initialize();
        // the panel reads its divider location without a default
        UIManager.settings.put("AgroEquipmentPanelSplitPaneDivLoc", Integer.valueOf(250));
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
        panel = new AgroEquipmentPanel(connection, cache, null).showPanel(false);
    }

    @AfterEach
    void logout() throws Exception {
        connection.logout();
        server.close();
    }

    @Test
    void addedGroupAndEquipmentAreStoredAndShown() throws Exception {
        // Argument 0 here gives a top-level group; the move test passes 1, and its group then
        // shows up among group 1's children.
        AgroEquipmentGroup seeders = new AgroEquipmentGroup(0);
        seeders.name = "Seeders";
        // each task reopens the panel after the cache holds its result; the test goes on once it is done
        EquipmentGroupSaveThread save = new EquipmentGroupSaveThread(new EquipmentGroupEditDialog("", new AgroEquipmentGroup(0), panel), seeders);
        // Both conditions are needed: the cache can hold the group before the thread has finished
        // reopening the panel.
        await(() -> cache.getEquipmentGroupsList().size() == 2 && !save.isAlive());
        // The server assigns the id, so it is read back from the cache by name.
        int groupId = cache.getEquipmentGroupsList().stream().filter(g -> "Seeders".equals(g.name)).findFirst().get().id;

        AgroEquipment drill = new AgroEquipment(groupId);
        drill.name = "Drill SZ-3.6";
        drill.rfid = "";
        EquipmentSaveThread add = new EquipmentSaveThread(new EquipmentEditDialog("", new AgroEquipment(groupId), panel), drill);
        await(() -> cache.getEquipmentGroup(groupId).getEquipments().size() == 1 && !add.isAlive());

        // Selecting the group's node makes the equipment table show that group's items.
        panel.groupTree.findNodeTree(groupId);
        assertEquals(1, panel.equipmentTable.getModel().getFilteredDataList().size());
        // The server's copy must carry the new name and the new group's id.
        assertTrue(Arrays.stream(connection.getAgroEquipments())
                .anyMatch((BAgroEquipment e) -> e.name.equals("Drill SZ-3.6") && e.agroEquipmentGroupId == groupId));
    }

    @Test
    void onlyTheCheckedEquipmentMoves() throws Exception {
        AgroEquipment harrow = new AgroEquipment(1);
        harrow.name = "Harrow";
        harrow.rfid = "";
        EquipmentSaveThread add = new EquipmentSaveThread(new EquipmentEditDialog("", new AgroEquipment(1), panel), harrow);
        // Group 1 holds one seeded item, so adding the harrow makes two.
        await(() -> cache.getEquipmentGroup(1).getEquipments().size() == 2 && !add.isAlive());
        AgroEquipmentGroup spare = new AgroEquipmentGroup(1);
        spare.name = "Spare";
        EquipmentGroupSaveThread save = new EquipmentGroupSaveThread(new EquipmentGroupEditDialog("", new AgroEquipmentGroup(1), panel), spare);
        await(() -> cache.getEquipmentGroupsList().size() == 2 && !save.isAlive());
        // The new group's id is taken from group 1's children.
        int spareId = cache.getEquipmentGroupChildren(1).stream().mapToInt(g -> ((AgroEquipmentGroup) g).id).findFirst().getAsInt();

        panel.groupTree.findNodeTree(1);
        // Only seeded item 1 is ticked; the harrow stays unticked and must not move.
        cache.getEquipment(1).setSelected(true);
        // The target group id is appended to the move action command after a dash.
        new MoveSelectedThread(panel, new ActionEvent(panel, 0, AgroEquipmentPanel.EQUIPMENT_MOVE_ACTION + "-" + spareId));
        await(() -> cache.getEquipment(1).agroEquipmentGroupId == spareId);

        assertEquals(1, cache.getEquipmentGroup(spareId).getEquipments().size());
        // One item stays in group 1, and it is the harrow.
        assertEquals(1, cache.getEquipmentGroup(1).getEquipments().size());
        assertEquals("Harrow", ((AgroEquipment) cache.getEquipmentGroup(1).getEquipments().get(0)).name);
    }

    @Test
    void aGroupAddedThroughThePanelIsItsUsersToEdit() throws Exception {
        EquipmentGroupEditDialog dialog = DialogDriver.opened(() -> panel.actionPerformed(new ActionEvent(panel, 0, AgroEquipmentPanel.GROUP_ADD_ACTION)));
        JTextComponent name = DialogDriver.field(dialog, "nameField");
        DialogDriver.press(() -> { }, dialog, () -> name.setText("Planters"), "okButton");
        // The stored group must carry the edit flag, so the user who added it may edit it.
        await(() -> Arrays.stream(connection.getAgroEquipmentGroups()).anyMatch(g -> "Planters".equals(g.name) && g.edit));
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "the task did not finish in time");
            Thread.sleep(50);
        }
    }
}
