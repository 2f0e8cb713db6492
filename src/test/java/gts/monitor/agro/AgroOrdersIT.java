/*
 * Runs the agro orders panel against a BrokerStandIn server loaded from stubs/broker/data, over a
 * logged-in connection. A new server, connection, data cache and panel are made before each test
 * and closed after it; login sets a period and starts a reload. The panel's loads, saves and
 * deletes finish in the background, so the tests poll with await until the table, the cached order
 * 1 or the server's own answers show the effect.
 */
package gts.monitor.agro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gts.client.swing.gtabbedpane.GTabbedPane;
import gts.common.AppBrokerConnection;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.agrocache.AgroDataCache;
import gts.common.agrocache.AgroOrder;
import gts.common.agrocache.OrderWorkTransNode;
import gts.common.catalog.CatalogRefresher;
import gts.common.device.DeviceList;
import gts.common.progress.UserSession;
import gts.monitor.routes.DialogDriver;

import java.awt.event.ActionEvent;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.broker.BrokerStandIn;

/**
 * Orders of the agro window with their works and shipments, logged in as the user:
 * the orders tab lists the stored order of the period with its equipment, work type and closed
 * works, the works tab shows its work, and the delete tasks remove a shipment and the order from
 * the stand-in.
 */
class AgroOrdersIT {

    /**
     * Started per test with port 0 and reached on the port getPort reports.
     */
    private BrokerStandIn server;
    private AppBrokerConnection connection;
    private AgroDataCache cache;
    private AgroOrdersPanel2 panel;
    private Date from;
    private Date to;

    /**
     * The UI strings, locale and resources must be ready before any panel or dialog is built; this
     * is done once for the class.
     */
    @BeforeAll
    static void resources() {
        UIManager.Initialize();
        UIManager.InitializeLocale();
        app.Resources.initialize();
    }

    @BeforeEach
    void login() throws Exception {
        server = BrokerStandIn.start(0, Paths.get("stubs/broker/data"));
        connection = new AppBrokerConnection() {
        };
        connection.setHosts("127.0.0.1", String.valueOf(server.getPort()));
        connection.login("user", "user");
        cache = new AgroDataCache(connection);
        // Filled before the panel is built, so cache.getOrder(1) in the tests finds the stored
        // order.
        cache.refreshAll();
        panel = new AgroOrdersPanel2(connection, cache, new CatalogRefresher(connection), new DeviceList(connection), null,
                new UserSession(connection), null);
        // The period set here is the one the reload uses and the one the delete test later asks
        // the server about with fetchAgroOrders.
        from = new SimpleDateFormat("yyyy-MM-dd").parse("2025-01-01");
        to = new SimpleDateFormat("yyyy-MM-dd").parse("2031-01-01");
        panel.getFromDateBox().setSelectedItem(from);
        panel.getToDateBox().setSelectedItem(to);
        panel.reload(false, true);
    }

    @AfterEach
    void logout() throws Exception {
        connection.logout();
        server.close();
    }

    @Test
    void theOrderOfThePeriodIsListedWithItsWork() throws Exception {
        // The reload started in login runs on its own, so the table is polled until it holds the
        // single order of the period.
        await(() -> panel.getOrdersTable().getModel().getFilteredDataList().size() == 1);
        OrdersTableModel model = (OrdersTableModel) panel.getOrdersTable().getModel();
        // Columns 15, 17 and 31 hold the equipment, the work type and the closed works out of all
        // works, here none closed out of one.
        assertEquals("Plough PN-5", model.getValueAt(0, 15));
        assertEquals("Ploughing", model.getValueAt(0, 17));
        assertEquals("0 / 1", model.getValueAt(0, 31));

        // Built from the cached order, the works panel lists its row without a wait.
        AgroOrderWorksPanel works = new AgroOrderWorksPanel(panel, cache.getOrder(1));
        assertEquals(1, works.table.getModel().getFilteredDataList().size());
    }

    @Test
    void aDeletedShipmentAndOrderLeaveTheStandIn() throws Exception {
        AgroOrder order = cache.getOrder(1);
        OrderWorkTransNode shipment = new OrderWorkTransNode(order.id);
        shipment.uploadPlace = "Field 3";
        shipment.valueWeight = 12.5;
        // The shipment is sent straight to the server, and the reply type must be 1 before the
        // panel reloads the shipments.
        assertEquals(1, connection.send(shipment.toBroker()).type);
        // reloadShipments attaches the stored shipment to the cached order, whose list the check
        // below reads.
        panel.reloadShipments(false);
        assertEquals(1, order.getOrderWorkTrans().size());

        AgroOrderWorksTransPanel shipments = new AgroOrderWorksTransPanel(panel, order);
        // The constructor starts the delete, so the test just waits for the order's shipment list
        // to empty.
        new AgroOrderDeleteThread(shipments, (OrderWorkTransNode) order.getOrderWorkTrans().get(0));
        await(() -> order.getOrderWorkTrans().isEmpty());

        // Once the order leaves the table, the server is asked for the orders of login's period,
        // encoded the same way, to show it is gone there too.
        new DeleteOrderThread(panel, order);
        await(() -> panel.getOrdersTable().getModel().getFilteredDataList().isEmpty());
        Object[] period = new Object[] {CommonUtils.encodeDate(from), CommonUtils.encodeDate(to)};
        assertEquals(0, connection.fetchAgroOrders(period).length);
    }

    @Test
    void aShipmentSavedInItsDialogIsStoredWithItsOrder() throws Exception {
        AgroOrder order = cache.getOrder(1);
        // The dialog is given a shipments panel for its order; its fields are then filled as a
        // user would type them.
        ShipmentDialog dialog = new ShipmentDialog("", new OrderWorkTransNode(order.id), new AgroOrderWorksTransPanel(panel, order));
        dialog.uploadPlaceField.setText("Field 3");
        dialog.downloadPlaceField.setText("Elevator");
        dialog.cropCombo.setSelectedItem(cache.getCrop(2));
        dialog.weightField.setText("12.5");
        // The save task runs in the background and adds the stored shipment to the cached order,
        // which await watches.
        new ShipmentSaveThread(dialog, new OrderWorkTransNode(order.id));
        await(() -> order.getOrderWorkTrans().size() == 1);

        // The weight comes back as the number parsed from the text 12.5 and the crop as the id of
        // the crop chosen in the combo.
        OrderWorkTransNode stored = (OrderWorkTransNode) order.getOrderWorkTrans().get(0);
        assertEquals("Elevator", stored.downloadPlace);
        assertEquals(2, stored.agroCropId);
        assertEquals(12.5, stored.valueWeight);
    }

    @Test
    void theShipmentsTabNamesItsOrderAndTheWeightUnitTheDialogTakes() throws Exception {
        AgroOrderWorksTransPanel shipments = new AgroOrderWorksTransPanel(panel, cache.getOrder(1));
        // The tab is set so its label can be read; the label's HTML holds the order's number after
        // the closing font tag.
        shipments.setTabTabbedPane(new GTabbedPane().add("", shipments));
        assertTrue(shipments.getTab().getLabel().getText().contains(" - </font>1"));
        // Column 6's header must end with the localized unit string the test looks up by its key.
        assertTrue(shipments.table.getModel().getColumnName(6).endsWith(UIManager.getStrings().get(2182)));
    }

    @Test
    void theShipmentsTabAddsAShipmentUnderItsOwnTitle() throws Exception {
        AgroOrderWorksTransPanel shipments = new AgroOrderWorksTransPanel(panel, cache.getOrder(1));
        // The add button is read from the panel's field so the event comes from it, as a click
        // would.
        Object add = DialogDriver.field(shipments, "addButton");
        // opened runs the action on its own thread, since the modal dialog blocks it, and returns
        // the dialog's panel once it shows.
        ShipmentDialog dialog = DialogDriver.opened(() -> shipments.actionPerformed(new ActionEvent(add, 0, "")));
        // a shipment, not a work of the order's works tab
        assertEquals(UIManager.getStrings().get(2324), DialogDriver.field(dialog, "title"));
        // With a no-op show, press finds the dialog already up and clicks cancel on the event
        // thread, closing it before the test ends.
        DialogDriver.press(() -> { }, dialog, null, "cancelButton");
    }

    /**
     * Polls every 50 ms and fails once 10 s pass without the condition holding.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "the task did not finish in time");
            Thread.sleep(50);
        }
    }
}
