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
        // An 800 x 600 view; tiles are 256 pixels wide and high.
        MapViewport vp = new MapViewport(30.51, 50.43, 800, 600, 0, 5, 5);
        List tiles = vp.getMapTiles(null);

        // ceil(800/256) = 4 and ceil(600/256) = 3, the loop ends are inclusive: 5 x 4 tiles
        assertEquals(20, tiles.size());
        MapTileObject first = (MapTileObject) tiles.get(0);
        // The first tile holds the view's top-left corner: centre minus half the view, divided by
        // 256 and truncated.
        assertEquals((int) ((vp.getCenterX() - 400) / 256.0), first.indexX);
        assertEquals((int) ((vp.getCenterY() - 300) / 256.0), first.indexY);
        assertEquals(vp.getScale(), first.scale);

        for (int n = 0; n < tiles.size(); n++) {
            MapTileObject t = (MapTileObject) tiles.get(n);
            assertTrue(t.minLon < t.maxLon && t.minLat < t.maxLat);
            // Only neighbours in the same row are compared; the last tile of one row is followed
            // by the first of the next.
            if (n + 1 < tiles.size() && ((MapTileObject) tiles.get(n + 1)).indexY == t.indexY) {
                MapTileObject right = (MapTileObject) tiles.get(n + 1);
                assertEquals(t.indexX + 1, right.indexX);
                assertEquals(t.maxLon, right.minLon, 1e-9);
            }
        }
        // the tile rows run downward, so the next row starts at this row's lower edge
        MapTileObject below = (MapTileObject) tiles.get(5);
        // Index 5 is the first tile of the second row, since each row holds 5 tiles.
        assertEquals(first.indexY + 1, below.indexY);
        assertEquals(first.minLat, below.maxLat, 1e-9);

        // tiles already inside the previous view's rectangle are not asked for again
        Rectangle2D.Double r = vp.getMapRect();
        // With the view's own rectangle given as the previous one, every tile is already covered.
        assertTrue(vp.getMapTiles(new double[] {r.x, r.x + r.width, r.y, r.y + r.height}).isEmpty());
    }

    /** The tiles asked for a view reach its right and bottom edges wherever its centre lies in a tile. */
    @Test
    void tilesAskedForAViewCoverIt() {
        MapViewport view = new MapViewport(30.51, 50.43, 1600, 1000, 0, 5, 5);
        // Sixteen steps of 16 pixels walk the centre across one whole 256-pixel tile.
        for (int step = 0; step < 16; step++) {
            view.setCenterXY(800 + 16 * step, 500 + 16 * step);
            int right = 0, bottom = 0;
            for (Object tile : view.getMapTiles(null)) {
                // The tile's right edge in view coordinates: its right pixel, minus the centre,
                // plus half the view width (800). The bottom edge uses half the height (500).
                right = Math.max(right, ((MapTileObject) tile).indexX * 256 + 256 - (int) Math.round(view.getCenterX()) + 800);
                bottom = Math.max(bottom, ((MapTileObject) tile).indexY * 256 + 256 - (int) Math.round(view.getCenterY()) + 500);
            }
            assertTrue(right >= 1600 && bottom >= 1000, "the tiles cover the view");
        }
    }
}
