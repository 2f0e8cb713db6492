/*
 * Tests the refresh logic of CatalogRefresher without a server. FedRefresher overrides each getter
 * and version hook so a refresh reads arrays set by the test. One shared version value decides
 * whether a refresh fetches again. The tests check that records keep their identity, children
 * follow a changed parent, missing records leave, and the serial and badge lookups follow the
 * current values. They also check group paths, including a group given itself as parent.
 */
package gts.common.catalog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gts.broker.catalogs.BCatalogDriver;
import gts.broker.catalogs.BCatalogFuelLog;
import gts.broker.catalogs.BCatalogFuelStation;
import gts.broker.catalogs.BCatalogFuelTerminal;
import gts.broker.catalogs.BCatalogVehicle;
import gts.broker.catalogs.BCatalogVehicleGroup;

import org.junit.jupiter.api.Test;

/**
 * The mark-and-sweep refresh of the catalog cache: records keep their identity, moved children
 * change parent lists, missing records leave with their children, an unchanged count skips the
 * fetch, and the badge index follows changed rfids.
 */
class CatalogRefresherTest {

    /** A cache fed from fields instead of the server. */
    static class FedRefresher extends CatalogRefresher {
        BCatalogFuelStation[] stations = new BCatalogFuelStation[0];
        BCatalogFuelTerminal[] terminals = new BCatalogFuelTerminal[0];
        BCatalogFuelLog[] logs = new BCatalogFuelLog[0];
        BCatalogVehicleGroup[] groups = new BCatalogVehicleGroup[0];
        BCatalogVehicle[] vehicles = new BCatalogVehicle[0];
        BCatalogDriver[] drivers = new BCatalogDriver[0];
        /**
         * Returned for all six kinds; tests raise it to 2 before a refresh that should fetch
         * again.
         */
        long version = 1;
        /**
         * Counts calls to getFuelStations, to show the second refresh skipped the fetch.
         */
        int stationFetches;

        FedRefresher() {
            // No connection is passed; the overridden getters below supply every list these tests
            // load.
            super(null);
        }

        @Override protected BCatalogFuelStation[] getFuelStations() { stationFetches++; return stations; }
        @Override protected long getFuelStationsVersion() { return version; }
        @Override protected BCatalogFuelTerminal[] getFuelTerminals() { return terminals; }
        @Override protected long getFuelTerminalsVersion() { return version; }
        @Override protected BCatalogFuelLog[] getFuelLogs() { return logs; }
        @Override protected long getFuelLogsVersion() { return version; }
        @Override protected BCatalogVehicleGroup[] getVehicleGroups() { return groups; }
        @Override protected long getVehicleGroupsVersion() { return version; }
        @Override protected BCatalogVehicle[] getVehicles() { return vehicles; }
        @Override protected long getVehiclesVersion() { return version; }
        @Override protected BCatalogDriver[] getDrivers() { return drivers; }
        @Override protected long getDriversVersion() { return version; }
    }

    @Test
    void fuelStationsKeepIdentityMoveTerminalsAndDropMissingOnes() {
        FedRefresher cache = new FedRefresher();
        cache.stations = new BCatalogFuelStation[]{
                new BCatalogFuelStation(1, 3, 0, "North", 30.1, 50.1, 11, true),
                new BCatalogFuelStation(2, 3, 0, "South", 30.2, 50.2, 12, true)};
        cache.terminals = new BCatalogFuelTerminal[]{new BCatalogFuelTerminal(5, 1, "T-5", "Pump 5")};
        // Terminal 5 belongs to station 1 and log 9 to station 2, as the counts below check.
        cache.logs = new BCatalogFuelLog[]{new BCatalogFuelLog(9, 2, 1, (byte) 0, 40.0, 1000)};
        // The same refresh loads terminals and fuel logs, as the lookups that follow show.
        cache.refreshFuelStations(false);

        FuelStation north = cache.findFuelStation(1);
        FuelTerminal terminal = cache.findFuelTerminal(5);
        assertEquals(1, north.getTerminals().size());
        assertEquals(1, cache.findFuelStation(2).getFuelLogs().size());
        // The serial lookup returns the same terminal object that id lookup returns.
        assertSame(terminal, cache.findFuelTerminalBySerial("T-5"));

        // Same count: nothing is fetched again.
        cache.refreshFuelStations(false);
        // A count of 1 shows the repeated refresh read only the version.
        assertEquals(1, cache.stationFetches);

        // South leaves with its fuel log; the terminal gets a new serial.
        cache.version = 2;
        cache.stations = new BCatalogFuelStation[]{new BCatalogFuelStation(1, 3, 0, "North 2", 30.1, 50.1, 11, true)};
        cache.terminals = new BCatalogFuelTerminal[]{new BCatalogFuelTerminal(5, 1, "T-6", "Pump 5")};
        cache.logs = new BCatalogFuelLog[0];
        cache.refreshFuelStations(false);

        // North stays the same object and takes the new name, while South's lookup and list entry
        // go.
        assertSame(north, cache.findFuelStation(1));
        assertEquals("North 2", north.name);
        assertNull(cache.findFuelStation(2));
        assertEquals(1, cache.getFuelStationList().size());
        // The terminal keeps its identity under serial T-6, and the old key T-5 no longer
        // resolves.
        assertSame(terminal, cache.findFuelTerminalBySerial("T-6"));
        assertNull(cache.findFuelTerminalBySerial("T-5"));
    }

    @Test
    void aVehicleMovedToAnotherGroupLeavesTheOldGroupsList() {
        FedRefresher cache = new FedRefresher();
        // Tractors gets group 1 as parent (third argument 1), which the root and path checks below
        // rely on.
        cache.groups = new BCatalogVehicleGroup[]{
                new BCatalogVehicleGroup(1, 3, 0, "Trucks", true),
                new BCatalogVehicleGroup(2, 3, 1, "Tractors", true)};
        cache.vehicles = new BCatalogVehicle[]{new BCatalogVehicle(7, 1, "Sprinter"), new BCatalogVehicle(8, 1, "Master")};
        cache.refreshVehicles(false);
        CatalogVehicle sprinter = cache.getVehicle(7);
        assertEquals(2, cache.getVehicleGroup(1).getVehicles().size());

        cache.version = 2;
        // Vehicle 7 moves from group 1 to group 2; vehicle 8 stays.
        cache.vehicles = new BCatalogVehicle[]{new BCatalogVehicle(7, 2, "Sprinter"), new BCatalogVehicle(8, 1, "Master")};
        cache.refreshVehicles(false);

        assertSame(sprinter, cache.getVehicle(7));
        assertEquals(1, cache.getVehicleGroup(1).getVehicles().size());
        assertTrue(cache.getVehicleGroup(2).getVehicles().contains(sprinter));
        // The walk up from Tractors ends at Trucks, the group with parent 0.
        assertSame(cache.getVehicleGroup(1), cache.findRootVehicleGroup(2));
        // The path runs from the root down and is joined with a single backslash.
        assertEquals("Trucks\\Tractors", cache.getVehicleGroupPath(2));
    }

    @Test
    void aRootGroupThatIsItsOwnParentHasNoChildAndAPlainPath() {
        FedRefresher cache = new FedRefresher();
        // Trucks is given itself as parent, so it must not list itself as a child, and its path
        // must not repeat or loop.
        cache.groups = new BCatalogVehicleGroup[]{new BCatalogVehicleGroup(1, 3, 1, "Trucks", true)};
        cache.refreshVehicles(false);

        assertTrue(cache.getVehicleGroupChildren(1).isEmpty());
        assertEquals("Trucks", cache.getVehicleGroupPath(1));
    }

    @Test
    void driversAreFoundByTheirCurrentBadgeOnly() {
        FedRefresher cache = new FedRefresher();
        // Ivan's badge is a single space.
        cache.drivers = new BCatalogDriver[]{new BCatalogDriver(1, 3, "Petro", "0001"), new BCatalogDriver(2, 3, "Ivan", " ")};
        cache.refreshDrivers(false);
        CatalogDriver petro = cache.findDriver(1);
        assertSame(petro, cache.findDriverByRfid("0001"));
        // No driver is found for a badge of one space, although Ivan holds it.
        assertNull(cache.findDriverByRfid(" "));

        cache.version = 2;
        cache.drivers = new BCatalogDriver[]{new BCatalogDriver(1, 3, "Petro", "0002"), new BCatalogDriver(2, 3, "Ivan", " ")};
        cache.refreshDrivers(false);
        // After the refresh the old badge key is gone and the new one finds the same driver
        // object.
        assertNull(cache.findDriverByRfid("0001"));
        assertSame(petro, cache.findDriverByRfid("0002"));

        // The picker's check column: only checked drivers are active, and a reset clears them.
        petro.setSelected(true);
        // Only drivers whose check box is set count as active.
        assertEquals(1, cache.getActiveDrivers().size());
        cache.resetDriverSelection();
        assertTrue(cache.getActiveDrivers().isEmpty());
    }
}
