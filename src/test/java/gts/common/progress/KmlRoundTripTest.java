/*
 * Uses KmlConnection, a stub AppBrokerConnection that serves a fixed KML document from
 * fetchAgroCropDetails and records zones passed to saveZone. UserSession.exportKml writes a
 * profile to a KMZ file, and importKmlFiles brings that file into profile 7. The first test checks
 * the single saved zone built from the placemark that has a polygon. The second writes a plain KML
 * file whose StyleMap holds an inline Style, and checks that the placemark after it is still
 * imported.
 */
package gts.common.progress;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gts.broker.BMessage;
import gts.broker.BObject;
import gts.broker.zones.BZoneKML;
import gts.common.AppBrokerConnection;
import gts.common.UIManager;
import gts.common.UIProperties;
import gts.common.zones.ZonesProfile;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A profile exported to KMZ and imported into another profile gives one saved zone per placemark,
 * with the placemark's name, description, polygon and style colours.
 */
class KmlRoundTripTest {

    /** Serves the profile's KML text and records the zones saved by the import. */
    static class KmlConnection extends AppBrokerConnection {
        /**
         * Zones handed to saveZone, in call order. The tests count them and inspect their fields.
         */
        final List<BZoneKML> saved = new ArrayList<>();
        /**
         * The argument array exportKml passed, kept so the test can check which profile it asked
         * for.
         */
        Object[] askedProfile;

        @Override
        public Object fetchAgroCropDetails(Object[] profileZones) {
            askedProfile = profileZones;
            // KML colours are aabbggrr. "ff0000ff" reads alpha ff, blue 00, green 00, red ff,
            // which is opaque red. "8000ff00" is green with alpha 0x80 = 128. The second placemark
            // has no geometry, and the import saves no zone for it.
            return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                    + "<kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document><name>Depots</name>\n"
                    + "<Style id=\"s1\"><LineStyle><color>ff0000ff</color><width>2</width></LineStyle>"
                    + "<PolyStyle><color>8000ff00</color></PolyStyle></Style>\n"
                    + "<Placemark><name>Depot North</name><description>gate 2</description><styleUrl>#s1</styleUrl>"
                    + "<Polygon><outerBoundaryIs><LinearRing><coordinates>30.4574,50.4761 30.4694,50.4761 30.4694,50.4841 30.4574,50.4761"
                    + "</coordinates></LinearRing></outerBoundaryIs></Polygon></Placemark>\n"
                    + "<Placemark><name>No shape</name></Placemark>\n"
                    + "</Document></kml>\n";
        }

        @Override
        public BMessage saveZone(BObject zone) {
            // The cast fails unless the import hands over BZoneKML objects.
            saved.add((BZoneKML) zone);
            // Every save is answered with TYPE_OK.
            return new BMessage(BMessage.TYPE_OK, null);
        }
    }

    @Test
    void exportedProfileImportsBackIntoAnotherProfile(@TempDir Path dir) {
        if (UIManager.settings == null) {
            UIManager.settings = new UIProperties();
        }
        KmlConnection connection = new KmlConnection();
        UserSession session = new UserSession(connection);
        File file = dir.resolve("depots.kmz").toFile();

        session.exportKml(1, null, file);
        // The profile id 1 given to exportKml arrives as the first element of the fetch arguments.
        assertEquals(1, connection.askedProfile[0]);
        assertTrue(file.length() > 0);

        ZonesProfile target = new ZonesProfile();
        target.id = 7;
        session.importKmlFiles(target, new File[] {file}, true);

        assertEquals(1, connection.saved.size());
        BZoneKML zone = connection.saved.get(0);
        // Id 0 and profile id 7 show the zone is saved as a new record of the target profile, not
        // of the exported one.
        assertEquals(0, zone.id);
        assertEquals(7, zone.zonesProfileId);
        assertEquals("Depot North", zone.name);
        assertEquals("gate 2", zone.info);
        // The zone's kml holds the Polygon element text exactly as it stands in the source
        // placemark.
        assertEquals("<Polygon><outerBoundaryIs><LinearRing><coordinates>30.4574,50.4761 30.4694,50.4761 30.4694,50.4841 30.4574,50.4761"
                + "</coordinates></LinearRing></outerBoundaryIs></Polygon>", zone.kml);
        // Outline colour comes from the LineStyle and fill colour from the PolyStyle of the style
        // the placemark's styleUrl names.
        assertEquals(new Color(255, 0, 0, 255).getRGB(), zone.outLineColor);
        assertEquals(new Color(0, 255, 0, 128).getRGB(), zone.fillColor);
    }

    @Test
    void aStyleMapWithAnInlineStyleKeepsThePlacemarksAfterIt(@TempDir Path dir) throws Exception {
        if (UIManager.settings == null) {
            UIManager.settings = new UIProperties();
        }
        File file = dir.resolve("fields.kml").toFile();
        // The StyleMap's Pair holds a Style element inline rather than a styleUrl. The placemark
        // follows after the StyleMap.
        Files.writeString(file.toPath(), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document><name>Fields</name>\n"
                + "<StyleMap id=\"m1\"><Pair><key>normal</key><Style><LineStyle><color>ff0000ff</color></LineStyle></Style></Pair></StyleMap>\n"
                + "<Placemark><name>Field 1</name>"
                + "<Polygon><outerBoundaryIs><LinearRing><coordinates>30.45,50.47 30.46,50.47 30.46,50.48 30.45,50.47"
                + "</coordinates></LinearRing></outerBoundaryIs></Polygon></Placemark>\n"
                + "</Document></kml>\n");
        KmlConnection connection = new KmlConnection();
        ZonesProfile target = new ZonesProfile();
        target.id = 7;

        new UserSession(connection).importKmlFiles(target, new File[] {file}, true);

        // One saved zone named "Field 1" shows that parsing went on past the StyleMap.
        assertEquals(1, connection.saved.size());
        assertEquals("Field 1", connection.saved.get(0).name);
    }
}
