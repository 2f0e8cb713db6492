/*
 * Keeps the tiles shown for the current map viewport and a queue of TileLoader threads that fetch
 * them. refresh() prunes tiles that fell outside the previous view or scale, queues a loader for
 * the new view and starts it only if the queue was empty. onValueRemoved(), called by each loader
 * when it ends, merges its tiles and starts the newest waiting loader. The tile list, the loader
 * queue and the viewport are shared with loader threads, and the version counter tells readers
 * that a redraw is due.
 */
package gts.common.map;

import gts.broker.BPropertyChangeSupportDefault;
import gts.common.CommonUtils;
import gts.common.ValueListener;
import gts.common.map.cache.MapTileObject;
import gts.common.map.cache.TileCache;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MapBuffer extends BPropertyChangeSupportDefault implements ValueListener {

private static final Logger logger = Logger.getLogger("MapBuffer");

// PROPERTIES
public static final String MAP_BUFFER_RESET_PROPERTY = "PROP_MAP_BUFFER_RESET";

/**
 * Live list of loaded tiles; getMapTiles() hands out this same list, so readers see later
 * additions and removals.
 */
private List tiles = new ArrayList();
/**
 * Redraw counter, raised when tiles at the current scale arrive and on reset(), lowered by callers
 * through decreaseVersion().
 */
private AtomicInteger version = new AtomicInteger();
/**
 * Loaders waiting or running, oldest first; when one ends, only the last one in the list is
 * started.
 */
private List loaders = new ArrayList();

private MapLoaderAdapter loaderAdapter;
private TileCache cache;
private MapViewport viewport;

/**
 * The adapter is required; the cache may be null, and loaders then skip cache lookup and storage.
 */
public MapBuffer(MapLoaderAdapter loaderAdapter, TileCache cache) {
    if (loaderAdapter == null) {
        throw new NullPointerException("MapLoaderAdapter is null!");
    }
    this.loaderAdapter = loaderAdapter;
    this.cache = cache;
}

public MapViewport getViewport() {
    return this.viewport;
}

@Override
public void onValueAdded(Object value) {
}

@Override
public void onValueRemoved(Object value) {
    // Runs on the loader's own thread, from the finally block of TileLoader.run, so it is reached
    // even when loading failed.
    if (value != null && value instanceof TileLoader) {
        TileLoader loader = (TileLoader) value;
        synchronized (this) {
            // Tiles of every finished loader are merged, even one for an older scale; the next
            // refresh() drops those in clear().
            addTiles(loader.getMapTiles());
            loaders.remove(loader);
            if (!loaders.isEmpty()) {
                // keep at most 5 pending loaders and start the most recent one
                while (loaders.size() > 5) {
                    loaders.remove(0);
                }
                ((TileLoader) loaders.get(loaders.size() - 1)).start();
            }
        }
        // Version moves only for tiles at the current scale, so stale scales cause no redraw; after
        // reset() there is no current scale until the next refresh.
        MapViewport current = viewport;
        if (current != null && loader.getScale() == current.getScale()) {
            version.incrementAndGet();
        }
    }
}

public int getTileCount() {
    return tiles.size();
}

public boolean isLoading() {
    return !loaders.isEmpty();
}

public void incrementVersion() {
    version.incrementAndGet();
}

/**
 * Subtracts and clamps at zero, e.g. version 3 minus 5 gives 0.
 */
public void decreaseVersion(int value) {
    version.addAndGet(-value);
    if (version.get() < 0) {
        version.set(0);
    }
}

public int getVersion() {
    return version.get();
}

/**
 * The old viewport is still stored while clear() runs, so pruning is done against the previous
 * view, not the new one.
 */
public synchronized void refresh(MapViewport viewport) {
    clear();

    logger.log(Level.INFO, ".refresh");

    Rectangle2D.Double rect1 = null;
    if (this.viewport != null) {
        rect1 = this.viewport.getMapRect();
    }
    Rectangle2D.Double rect2 = viewport.getMapRect();

    double[] bounds = null;

    // The common area is passed on only when the scale is unchanged and the old and new rectangles
    // overlap; otherwise bounds stays null.
    if (rect1 != null &&
            this.viewport.getScale() == viewport.getScale() &&
            (CommonUtils.intersects(rect2, rect1) || CommonUtils.containsRect(rect2, rect1))) {
        // Order is min x, max x, min y, max y, each rounded to six decimals; e.g. old x 10..20 and
        // new x 15..25 give bounds[0] 15 and bounds[1] 20.
        bounds = new double[] {0, 0, 0, 0};
        bounds[0] = CommonUtils.roundTo(Math.max(rect2.x, rect1.x), 6);
        bounds[1] = CommonUtils.roundTo(Math.min(rect2.x + rect2.width, rect1.x + rect1.width), 6);
        bounds[2] = CommonUtils.roundTo(Math.max(rect2.y, rect1.y), 6);
        bounds[3] = CommonUtils.roundTo(Math.min(rect2.y + rect2.height, rect1.y + rect1.height), 6);
    }

    this.viewport = viewport;

    TileLoader loader =
        new TileLoader(loaderAdapter, cache, this, viewport.getMapTiles(bounds), viewport.getScale());
    loaders.add(loader);
    // Started here only if the queue was empty; otherwise onValueRemoved() starts it later.
    if (loaders.size() == 1) {
        loader.start();
    }
}

/**
 * Tiles are matched by equals(); an existing tile that already has data is kept and the new copy
 * ignored, while one without data is removed and the new copy appended.
 */
private void addTiles(List value) {
    int index;
    for (MapTileObject obj : (List<MapTileObject>)value) {
        index = tiles.indexOf(obj);
        if (index >= 0) {
            if (((MapTileObject)tiles.get(index)).data != null) {
                continue;
            }
            tiles.remove(tiles.indexOf(obj));
        }
        tiles.add(obj);
    }
}

/**
 * Drops tiles whose scale differs from the stored viewport's or that neither intersect nor lie
 * inside its rectangle; does nothing with no viewport.
 */
private void clear() {
    if (viewport == null) {
        return;
    }
    long t = System.currentTimeMillis();
    logger.log(Level.INFO, ".clear start, objects {0}, tiles {1}",
            new Object[] { getTileCount(), tiles.size() });
    Rectangle2D.Double rect = viewport.getMapRect();
    double xl = rect.x;
    double xr = CommonUtils.roundTo(rect.x + rect.width, 6);
    double yt = rect.y;
    double yb = CommonUtils.roundTo(rect.y + rect.height, 6);
    for (int i = 0; i < tiles.size(); i++) {
        MapTileObject tile = (MapTileObject) tiles.get(i);
        if (tile.scale != viewport.getScale() ||
                (!CommonUtils.intersects(xl, xr, yt, yb, tile.minLon, tile.maxLon, tile.minLat, tile.maxLat) &&
                !CommonUtils.containsRect(xl, xr, yt, yb, tile.minLon, tile.maxLon, tile.minLat, tile.maxLat))) {
            tiles.remove(i);
            // Step back so the element shifted into slot i is not skipped.
            i--;
        }
    }
    logger.log(Level.INFO, ".clear end, objects {0}, tiles {1}, {2}s",
            new Object[]{
                    getTileCount(), 
                    tiles.size(), 
                    String.valueOf(CommonUtils.roundTo((System.currentTimeMillis() - t) / 1000.0, 3))
            });
}

/**
 * With the viewport cleared, the next refresh() skips pruning and computes no overlap bounds.
 */
public synchronized void reset() {
    this.viewport = null;
    tiles.clear();
    version.incrementAndGet();
    logger.log(Level.INFO, ".reset");
    firePropertyChange(MAP_BUFFER_RESET_PROPERTY, null, null);
}

public List getMapTiles() {
    return tiles;
}

}
