package stubs.broker;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import gts.broker.BMessage;
import gts.broker.zones.BZone;
import gts.broker.zones.BZoneKML;
import gts.common.AppBrokerConnection;

import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * A zone imported from KML (the zones owner sends a BZoneKML) is stored as a zone of its profile.
 */
class ZoneKmlIT {

    @Test
    void importedZoneJoinsItsProfile() throws Exception {
        try (BrokerStandIn server = BrokerStandIn.start(0, Paths.get(BrokerStandIn.DEFAULT_DATA))) {
            AppBrokerConnection connection = new AppBrokerConnection() {
            };
            connection.setHosts("127.0.0.1", String.valueOf(server.getPort()));
            connection.login("user", "user");
            String kml = "<Polygon><outerBoundaryIs><LinearRing><coordinates>30.5,50.4,0 30.6,50.4,0 30.6,50.5,0 30.5,50.4,0"
                    + "</coordinates></LinearRing></outerBoundaryIs></Polygon>";
            BMessage answer = connection.saveZone(new BZoneKML(0, 2, kml, 255, 65280, "Imported", "from KML"));
            assertEquals(BMessage.TYPE_OK, answer.type);
            BZone zone = Arrays.stream(connection.getZones(null, 2)).filter(z -> "Imported".equals(z.name)).findFirst().orElseThrow();
            assertEquals(((Number) answer.data).intValue(), zone.id);
            assertArrayEquals(new int[]{30500000, 30600000, 30600000, 30500000}, zone.longitude[0]);
            assertArrayEquals(new int[]{50400000, 50400000, 50500000, 50400000}, zone.latitude[0]);
            connection.logout();
        }
    }
}
