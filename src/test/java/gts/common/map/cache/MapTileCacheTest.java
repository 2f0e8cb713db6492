/*
 * Checks MapTileCache persistence and version handling. Tiles stored and flushed to a file are
 * found again by lookup on a new cache built on the same file. applyTileSettings with a changed
 * version for one provider clears that provider's tiles while the other's stay. Lookup fills data
 * on the given tile objects, so a miss leaves data null.
 */
package gts.common.map.cache;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import gts.broker.maps.BMapTilesVer;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MapTileCacheTest {

    /**
     * Tiles differ only in map type and column. Scale and row are fixed, so a lookup key built
     * here matches the stored one.
     */
    private static MapTileObject tile(int mapType, int indexX) {
        MapTileObject t = new MapTileObject();
        t.mapType = mapType;
        t.scale = 256;
        t.indexX = indexX;
        t.indexY = 7;
        return t;
    }

    @Test
    void storedTilesSurviveFlushAndNewVersionDropsOnlyThatProvider(@TempDir Path dir) {
        File file = dir.resolve("tiles.cache").toFile();
        MapTileCache cache = new MapTileCache(file);
        // The two version strings given here are compared with those in the later
        // applyTileSettings call.
        cache.applyTileSettings(new BMapTilesVer("g1", "y1"));
        MapTileObject google = tile(1, 3);
        google.data = new byte[] {1, 2, 3};
        MapTileObject yandex = tile(3, 3);
        yandex.data = new byte[] {4, 5};
        cache.store(List.of(google, yandex));
        // Flushing before the second cache is built is what puts the stored tiles in the file it
        // reads.
        cache.flush();

        MapTileCache reloaded = new MapTileCache(file);
        MapTileObject g = tile(1, 3);
        MapTileObject y = tile(3, 3);
        reloaded.lookup(List.of(g, y));
        assertArrayEquals(new byte[] {1, 2, 3}, g.data);
        assertArrayEquals(new byte[] {4, 5}, y.data);

        // a new google version drops types 0-2 only
        reloaded.applyTileSettings(new BMapTilesVer("g2", "y1"));
        MapTileObject g2 = tile(1, 3);
        MapTileObject y2 = tile(3, 3);
        reloaded.lookup(List.of(g2, y2));
        assertNull(g2.data);
        assertNotNull(y2.data);
    }
}
