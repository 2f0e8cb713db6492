package gts.common.map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gts.common.map.cache.MapTileObject;

import java.awt.geom.Rectangle2D;
import java.util.List;

import org.junit.jupiter.api.Test;

class MapViewportTest {

    @Test
    void tilesCoverTheViewWithSharedEdgesAndAnOverlapRequestsNothingNew() {
        MapViewport vp = new MapViewport(30.51, 50.43, 800, 600, 0, 5, 5);
        List tiles = vp.getMapTiles(null);

        // round(800/256) = 3 and round(600/256) = 2, the loop ends are inclusive: 4 x 3 tiles
        assertEquals(12, tiles.size());
        MapTileObject first = (MapTileObject) tiles.get(0);
        assertEquals((int) ((vp.getCenterX() - 400) / 256.0), first.indexX);
        assertEquals((int) ((vp.getCenterY() - 300) / 256.0), first.indexY);
        assertEquals(vp.getScale(), first.scale);

        for (int n = 0; n < tiles.size(); n++) {
            MapTileObject t = (MapTileObject) tiles.get(n);
            assertTrue(t.minLon < t.maxLon && t.minLat < t.maxLat);
            if (n + 1 < tiles.size() && ((MapTileObject) tiles.get(n + 1)).indexY == t.indexY) {
                MapTileObject right = (MapTileObject) tiles.get(n + 1);
                assertEquals(t.indexX + 1, right.indexX);
                assertEquals(t.maxLon, right.minLon, 1e-9);
            }
        }
        // the tile rows run downward, so the next row starts at this row's lower edge
        MapTileObject below = (MapTileObject) tiles.get(4);
        assertEquals(first.indexY + 1, below.indexY);
        assertEquals(first.minLat, below.maxLat, 1e-9);

        // tiles already inside the previous view's rectangle are not asked for again
        Rectangle2D.Double r = vp.getMapRect();
        assertTrue(vp.getMapTiles(new double[] {r.x, r.x + r.width, r.y, r.y + r.height}).isEmpty());
    }
}
