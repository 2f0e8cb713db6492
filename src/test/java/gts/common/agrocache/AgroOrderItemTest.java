/*
 * Tests AgroOrderItem, built from BAgroOrderWork records made by the work helper. update keeps the
 * AgroOrder the item is already linked to, while clone gives the piece its own order copy.
 * getRings and getCachedRects follow whatever closeLng and closeLat arrays the item holds.
 * toBroker gives back plain broker classes.
 */
package gts.common.agrocache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gts.broker.agro.BAgroOrder;
import gts.broker.agro.BAgroOrderWork;

import org.junit.jupiter.api.Test;

/**
 * An order work keeps the order it is linked to across refreshes, while the report pieces cut from
 * it get their own order; its closing area follows the coordinates it holds.
 */
class AgroOrderItemTest {

	/**
	 * Attaches a BAgroOrder with the given order id so the item has an order to wrap; the other
	 * constructor arguments stay fixed.
	 */
	private static BAgroOrderWork work(int id, int orderId, int zoneId) {
		BAgroOrderWork work = new BAgroOrderWork(id, orderId, zoneId, 0, 2024, false, true, null);
		BAgroOrder order = new BAgroOrder();
		order.id = orderId;
		work.agroOrder = order;
		return work;
	}

	@Test
	void refreshKeepsTheLinkedOrder() {
		AgroOrder cached = new AgroOrder();
		cached.id = 3;
		AgroOrderItem item = new AgroOrderItem(work(9, 3, 1));
		// Links a separate cached order, so the test can tell it apart from anything update might
		// build from the new record.
		item.setAgroOrder(cached);

		// The new record differs only in zone 2; the zone is copied while the link to the cached
		// order stays.
		item.update(work(9, 3, 2));

		assertSame(cached, item.getAgroOrder());
		assertEquals(2, item.zoneId);
	}

	@Test
	void clonedPieceHasItsOwnOrder() {
		AgroOrderItem item = new AgroOrderItem(work(9, 3, 1));
		item.getAgroOrder().rfidValue = "AA11";
		item.getAgroOrder().catalogDriverId0 = 4;

		// Clearing the piece's rfid and driver below must leave the original's "AA11" and 4
		// untouched, which needs two separate order objects.
		AgroOrderItem piece = item.clone();
		piece.getAgroOrder().rfidValue = null;
		piece.getAgroOrder().catalogDriverId0 = 0;

		assertNotSame(item.getAgroOrder(), piece.getAgroOrder());
		assertEquals("AA11", item.getAgroOrder().rfidValue);
		assertEquals(4, item.getAgroOrder().catalogDriverId0);
		assertNull(piece.getAgroOrder().rfidValue);
	}

	@Test
	void ringsFollowReplacedCoordinates() {
		AgroOrderItem item = new AgroOrderItem(work(9, 3, 1));
		assertTrue(item.getRings().isEmpty());

		// The arrays are swapped directly; the ring and rectangle checks below show they are read
		// again on the next call.
		item.closeLng = new int[][]{{30000000, 30100000, 30100000}};
		item.closeLat = new int[][]{{50000000, 50000000, 50100000}};

		assertEquals(1, item.getRings().size());
		// One ring with one point per lng/lat pair, three here.
		assertEquals(3, ((java.util.List)item.getRings().get(0)).size());
		assertEquals(1, item.getCachedRects().size());
	}

	@Test
	void toBrokerSendsPlainRecords() {
		AgroOrderItem item = new AgroOrderItem(work(9, 3, 1));
		BAgroOrderWork sent = item.toBroker();

		// Classes are compared for equality rather than with instanceof, so a subclass of either
		// broker type would fail.
		assertEquals(BAgroOrderWork.class, sent.getClass());
		assertEquals(BAgroOrder.class, sent.agroOrder.getClass());
		assertEquals(3, sent.agroOrder.id);
	}
}
