/*
 * Tests the refresh logic of AgroDataCache without a server. FedCache overrides every fetch and
 * stamp hook so that a refresh reads arrays the test sets. Each test loads a first set, then
 * usually raises the shared stamp, swaps the arrays and refreshes again. It then checks that
 * surviving records are the same objects, moved records sit in their new parent's list, dropped
 * ones are gone, and an unchanged stamp skips the fetch.
 */
package gts.common.agrocache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gts.broker.agro.BAgroEquipment;
import gts.broker.agro.BAgroEquipmentGroup;
import gts.broker.agro.BAgroWorkGroup;
import gts.broker.agro.BAgroWorkType;
import gts.common.AppBrokerConnection;

import org.junit.jupiter.api.Test;

/**
 * The mark-and-sweep refresh of the agro cache: records keep their identity, moved records change
 * lists, missing records leave, and an unchanged stamp skips the fetch.
 */
class AgroDataCacheTest {

	/** A cache fed from fields instead of the server. */
	static class FedCache extends AgroDataCache {
		BAgroWorkGroup[] workGroups = new BAgroWorkGroup[0];
		BAgroWorkType[] workTypes = new BAgroWorkType[0];
		BAgroEquipmentGroup[] equipmentGroups = new BAgroEquipmentGroup[0];
		BAgroEquipment[] equipments = new BAgroEquipment[0];
		/**
		 * One stamp is returned for all four kinds; a refresh fetches again only after the test
		 * changes it, as unchangedStampSkipsTheFetch shows.
		 */
		long stamp = 1;
		/**
		 * Counts calls to fetchWorkTypes so a test can show that a refresh skipped the fetch.
		 */
		int workTypeFetches;

		FedCache() {
			// The overridden fetch and stamp hooks below never use this connection.
			super(new AppBrokerConnection());
		}

		@Override protected BAgroWorkGroup[] fetchWorkGroups() { return workGroups; }
		@Override protected long fetchWorkGroupsStamp() { return stamp; }
		@Override protected BAgroWorkType[] fetchWorkTypes() { workTypeFetches++; return workTypes; }
		@Override protected long fetchWorkTypesStamp() { return stamp; }
		@Override protected BAgroEquipmentGroup[] fetchEquipmentGroups() { return equipmentGroups; }
		@Override protected long fetchEquipmentGroupsStamp() { return stamp; }
		@Override protected BAgroEquipment[] fetchEquipments() { return equipments; }
		@Override protected long fetchEquipmentsStamp() { return stamp; }
	}

	@Test
	void workTypesFollowTheirGroupAndMissingGroupsLeave() {
		FedCache cache = new FedCache();
		cache.workGroups = new BAgroWorkGroup[]{new BAgroWorkGroup(1, 7, 0, "Soil"), new BAgroWorkGroup(2, 7, 0, "Harvest"), new BAgroWorkGroup(3, 7, 0, "Spare")};
		cache.workTypes = new BAgroWorkType[]{new BAgroWorkType(10, 1, "Ploughing"), new BAgroWorkType(11, 1, "Disking")};
		// Work types are loaded by this refresh too, as the getWorkType lookups right after show.
		cache.refreshWorkGroups(false);

		AgroWorkType disking = cache.getWorkType(11);
		assertEquals(2, cache.getWorkGroup(1).getWorkTypes().size());
		// Disking was listed second in the array but comes first here, so the group's list does
		// not keep fetch order.
		assertEquals("Disking", ((AgroWorkType)cache.getWorkGroup(1).getWorkTypes().get(0)).name);

		// Without a new stamp the second refresh would keep the old records, as the next test
		// shows.
		cache.stamp = 2;
		cache.workGroups = new BAgroWorkGroup[]{new BAgroWorkGroup(1, 7, 0, "Soil"), new BAgroWorkGroup(2, 7, 0, "Harvest")};
		cache.workTypes = new BAgroWorkType[]{new BAgroWorkType(11, 2, "Disking 2")};
		// Group 3 is missing now and should leave; type 10 is missing and should leave; type 11
		// moves from group 1 to group 2 and is renamed.
		cache.refreshWorkGroups(false);

		assertNull(cache.getWorkGroup(3));
		assertTrue(cache.getWorkGroup(1).getWorkTypes().isEmpty());
		assertNull(cache.getWorkType(10));
		// The same object is updated in place, so the disking reference taken before the refresh
		// already sees the new name.
		assertSame(disking, cache.getWorkType(11));
		assertEquals("Disking 2", disking.name);
		assertEquals(1, cache.getWorkGroup(2).getWorkTypes().size());
		assertSame(disking, cache.getWorkGroup(2).getWorkTypes().get(0));
		assertEquals(2, cache.getWorkGroupsList().size());
	}

	@Test
	void unchangedStampSkipsTheFetch() {
		FedCache cache = new FedCache();
		cache.workGroups = new BAgroWorkGroup[]{new BAgroWorkGroup(1, 7, 0, "Soil")};
		cache.workTypes = new BAgroWorkType[]{new BAgroWorkType(10, 1, "Ploughing")};
		cache.refreshWorkGroups(false);
		// If this empty array were fetched, the type would be removed; the count of 1 below shows
		// the unchanged stamp kept it.
		cache.workTypes = new BAgroWorkType[0];
		cache.refreshWorkGroups(false);

		assertEquals(1, cache.workTypeFetches);
		assertEquals(1, cache.getWorkGroup(1).getWorkTypes().size());
	}

	@Test
	void changedRfidResolvesToTheSameEquipmentOnly() {
		FedCache cache = new FedCache();
		cache.equipmentGroups = new BAgroEquipmentGroup[]{new BAgroEquipmentGroup(1, 7, 0, "Tractors", true), new BAgroEquipmentGroup(2, 7, 0, "Seeders", true)};
		// Equipment 5 starts in group 1 with rfid AA11 and condition "ok".
		cache.equipments = new BAgroEquipment[]{new BAgroEquipment(5, 1, "Plough", 3.0, 12.0, "S1", "AA11", "ok")};
		cache.refreshEquipmentGroups(false);
		AgroEquipment plough = cache.getEquipmentByRfid("AA11");

		cache.stamp = 2;
		// The same equipment moves to group 2 and gets rfid BB22 and condition "worn".
		cache.equipments = new BAgroEquipment[]{new BAgroEquipment(5, 2, "Plough", 3.0, 12.0, "S1", "BB22", "worn")};
		cache.refreshEquipmentGroups(false);

		// The old rfid key is dropped from the lookup, and the new key resolves to the same
		// object.
		assertNull(cache.getEquipmentByRfid("AA11"));
		assertSame(plough, cache.getEquipmentByRfid("BB22"));
		assertTrue(cache.getEquipmentGroup(1).getEquipments().isEmpty());
		assertSame(plough, cache.getEquipmentGroup(2).getEquipments().get(0));
		// The conditions list holds only "worn", so the earlier "ok" does not stay behind after
		// the refresh.
		assertEquals(1, cache.getTechConds().size());
		assertEquals("worn", cache.getTechConds().get(0));
	}

	@Test
	void aRootGroupThatIsItsOwnParentEndsTheWalk() {
		FedCache cache = new FedCache();
		// Group 1 is given itself as its parent (third argument 1); the name walk must stop there
		// rather than loop, giving just "Tractors".
		cache.equipmentGroups = new BAgroEquipmentGroup[]{new BAgroEquipmentGroup(1, 7, 1, "Tractors", true)};
		cache.refreshEquipmentGroups(false);

		assertEquals("Tractors", cache.getAgroEquipmentGroupFullName(1));
		assertTrue(cache.getEquipmentWorks(1, true).isEmpty());
	}

	@Test
	void equipmentOfARemovedGroupIsListedOnceInItsNewGroup() {
		FedCache cache = new FedCache();
		cache.equipmentGroups = new BAgroEquipmentGroup[]{new BAgroEquipmentGroup(1, 7, 0, "Tractors", true), new BAgroEquipmentGroup(2, 7, 0, "Seeders", true)};
		cache.equipments = new BAgroEquipment[]{new BAgroEquipment(5, 2, "Plough", 3.0, 12.0, "S1", "AA11", "ok")};
		cache.refreshEquipmentGroups(false);

		cache.stamp = 2;
		// Group 2 disappears while its only equipment moves back to group 1 in the same refresh.
		cache.equipmentGroups = new BAgroEquipmentGroup[]{new BAgroEquipmentGroup(1, 7, 0, "Tractors", true)};
		cache.equipments = new BAgroEquipment[]{new BAgroEquipment(5, 1, "Plough", 3.0, 12.0, "S1", "AA11", "worn")};
		cache.refreshEquipmentGroups(false);

		// A count of 1 shows the equipment is listed once in group 1, not added twice by the two
		// changes.
		assertEquals(1, cache.getEquipmentGroup(1).getEquipments().size());
		assertEquals(1, cache.getTechConds().size());
		assertEquals("worn", cache.getTechConds().get(0));
	}
}
