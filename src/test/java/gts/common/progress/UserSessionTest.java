/*
 * Drives UserSession.refresh through FedConnection. Its two count methods return a stamp, and its
 * fetch methods return arrays the test sets. The tests then check the session's registry of
 * profiles and zones. The same ZonesProfile and Zone objects survive a refresh and take the new
 * fields. Ids missing from the new arrays disappear. A zone whose profile id changes moves from
 * one profile's zone list to the other's.
 */
package gts.common.progress;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import gts.broker.zones.BZone;
import gts.broker.zones.BZonesProfile;
import gts.common.AppBrokerConnection;
import gts.common.zones.Zone;
import gts.common.zones.ZonesProfile;

import org.junit.jupiter.api.Test;

/**
 * The zone refresh of the session marks and sweeps: kept records keep their identity and take the
 * new fields, records the server no longer sends leave.
 */
class UserSessionTest {

    /** A connection answering the zone calls from fields instead of the server. */
    static class FedConnection extends AppBrokerConnection {
        BZonesProfile[] profiles;
        BZone[] zones;
        /**
         * Returned by both count methods. Each test sets it to 1 before the first refresh and to 2
         * before the second, together with the arrays that refresh will read.
         */
        long stamp;

        @Override
        public long fetchZonesProfilesCount(Integer agroId) {
            // No agroId check: every refresh gets the same stamp whatever it passes.
            return stamp;
        }

        @Override
        public BZonesProfile[] fetchZonesProfiles(Integer agroId) {
            return profiles;
        }

        @Override
        public long fetchZonesCount(Object[] agroIdProfileId) {
            return stamp;
        }

        @Override
        public BZone[] getZones(Object... agroIdProfileId) {
            return zones;
        }
    }

    private static BZonesProfile profile(int id, String name) {
        BZonesProfile p = new BZonesProfile();
        p.id = id;
        p.name = name;
        return p;
    }

    private static BZone zone(int id, int profileId, String name) {
        BZone z = new BZone();
        z.id = id;
        z.zonesProfileId = profileId;
        z.name = name;
        return z;
    }

    @Test
    void refreshKeepsUpdatesAndSweepsProfilesAndZones() {
        FedConnection connection = new FedConnection();
        UserSession session = new UserSession(connection);
        connection.stamp = 1;
        connection.profiles = new BZonesProfile[] {profile(1, "North"), profile(2, "South")};
        connection.zones = new BZone[] {zone(11, 1, "Gate"), zone(21, 2, "Depot")};
        // The first refresh loads two profiles with one zone each, as the size and zone-list
        // checks below show.
        session.refresh(0, true, false, false, false);

        ZonesProfile north = session.getProfile(1);
        Zone gate = session.getZone(11);
        assertEquals(2, session.size());
        assertEquals(1, north.getZones().size());

        // The second round sends profile 1 and zone 11 under new names and leaves out profile 2
        // and zone 21.
        connection.stamp = 2;
        connection.profiles = new BZonesProfile[] {profile(1, "North yard")};
        connection.zones = new BZone[] {zone(11, 1, "Main gate")};
        session.refresh(0, true, false, false, false);

        assertEquals(1, session.size());
        // assertSame shows the kept records are updated in place. References callers already hold,
        // such as north and gate, see the new names.
        assertSame(north, session.getProfile(1));
        assertEquals("North yard", north.name);
        // Ids absent from the latest arrays are gone, not left over from the first refresh.
        assertNull(session.getProfile(2));
        assertSame(gate, session.getZone(11));
        assertEquals("Main gate", gate.name);
        assertNull(session.getZone(21));
    }

    @Test
    void aZoneMovedToAnotherProfileStaysAndJoinsIt() {
        FedConnection connection = new FedConnection();
        UserSession session = new UserSession(connection);
        connection.stamp = 1;
        connection.profiles = new BZonesProfile[] {profile(1, "North"), profile(2, "South")};
        connection.zones = new BZone[] {zone(11, 1, "Gate")};
        session.refresh(0, true, false, false, false);
        Zone gate = session.getZone(11);

        connection.stamp = 2;
        // Only zone 11's profile id changes; the profiles array is left as in the first round.
        connection.zones = new BZone[] {zone(11, 2, "Gate")};
        session.refresh(0, true, false, false, false);

        assertSame(gate, session.getZone(11));
        // After the move the zone is no longer in profile 1's list, and it is the first entry of
        // profile 2's, still the same object.
        assertEquals(0, session.getProfile(1).getZones().size());
        assertSame(gate, session.getProfile(2).getZones().get(0));
    }
}
