package gts.common.zones;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import gts.broker.zones.BZone;

import org.junit.jupiter.api.Test;

/**
 * A zone's rings come from the broker record in millionths of a degree and go back to it unchanged.
 */
class ZoneTest {

    @Test
    void ringsRoundTripToTheBrokerRecord() {
        BZone record = new BZone();
        record.id = 7;
        record.zonesProfileId = 3;
        record.name = "Yard";
        record.longitude = new int[][] {{30123456, 30223456, 30223456}, {30150000, 30160000, 30160000}};
        record.latitude = new int[][] {{50123456, 50123456, 50223456}, {50150000, 50150000, 50160000}};

        BZone back = new Zone(record).getBrokerZone();

        assertEquals(7, back.id);
        assertEquals(3, back.zonesProfileId);
        assertEquals("Yard", back.name);
        assertEquals(2, back.longitude.length);
        for (int i = 0; i < 2; i++) {
            assertArrayEquals(record.longitude[i], back.longitude[i]);
            assertArrayEquals(record.latitude[i], back.latitude[i]);
        }
    }
}
