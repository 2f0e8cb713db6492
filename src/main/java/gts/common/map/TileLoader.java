/*
 * Loads a batch of map tiles on its own thread, first from the optional TileCache and then, for
 * tiles still without data, from the MapLoaderAdapter in one request. run() reports itself to the
 * listener before and after loading, and MapBuffer uses the second call to merge the tiles and
 * start the next loader. loadTiles is static, so it can also run directly on the caller's thread.
 */
package gts.common.map;

import gts.broker.maps.BMapTiles;
import gts.common.CommonUtils;
import gts.common.ValueListener;
import gts.common.map.cache.MapTileObject;
import gts.common.map.cache.TileCache;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TileLoader extends Thread {

private static final Logger LOG = Logger.getLogger("MapLoader");
private static AtomicInteger idCounter = new AtomicInteger();

private MapLoaderAdapter loaderAdapter;
private TileCache cache;
/**
 * Sequence number from a shared counter, distinct for each instance, and the sole basis of equals.
 */
private int threadSeq = idCounter.incrementAndGet();
private ValueListener listener;
private List tiles;
private int scale;

public TileLoader(MapLoaderAdapter loaderAdapter, TileCache cache, 
        ValueListener listener, List value, int scale) {
    if (loaderAdapter == null) {
        throw new NullPointerException("MapLoaderAdapter is null!");
    }
    this.loaderAdapter = loaderAdapter;
    this.cache = cache;
    this.listener = listener;
    this.tiles = value;
    this.scale = scale;
}

public List getMapTiles() {
    return tiles;
}

public int getScale() {
    return scale;
}

@Override
public void run() {
    // The end is reported in finally, so the listener hears of it even if loading throws.
    if (listener != null) {
        listener.onValueAdded(this);
    }
    try {
        loadTiles(cache, loaderAdapter, tiles);
    } finally {
        if (listener != null) {
            listener.onValueRemoved(this);
        }
    }
}

@Override
public boolean equals(Object obj) {
    if (obj != null && obj instanceof TileLoader) {
        return ((TileLoader)obj).threadSeq == threadSeq;
    }
    return false;
}

/**
 * After checking the adapter, returns at once for a null or empty list.
 */
public static void loadTiles(TileCache cache, MapLoaderAdapter loaderAdapter, List tiles) {
    if (loaderAdapter == null) {
        throw new NullPointerException("MapLoaderAdapter is null!");
    }
    if (tiles == null || tiles.isEmpty()) {
        return;
    }
    long t = System.currentTimeMillis();
    LOG.log(Level.INFO, "({0}) Start initialization of {1} tiles", 
            new Object[]{Thread.currentThread().getId(), tiles.size()});
    
    // Tiles still holding null data after the cache lookup are fetched below.
    if (cache != null) {
        cache.lookup(tiles);
    }
    // BUILD FETCH PARAMS
    List fetchTiles = new ArrayList();
    StringBuilder tileIds = new StringBuilder();
    // Builds the id list, e.g. tiles 12, 15 and 40 without data give "12,15,40".
    for (MapTileObject mtObj : (List<MapTileObject>)tiles) {
        if (mtObj.data == null) {
            fetchTiles.add(mtObj);
            if (tileIds.length() > 0) {
                tileIds.append(",");
            }
            tileIds.append(mtObj.getId());
        }
    }
    // RUN FETCH
    if (!fetchTiles.isEmpty()) {
        long st = System.currentTimeMillis();
        BMapTiles data = loaderAdapter.fetchTiles(tileIds.toString());
        LOG.log(Level.INFO, "({0}) {1} tiles loaded, {2}s", 
                new Object[]{
                    Thread.currentThread().getId(), 
                    fetchTiles.size(), 
                    String.valueOf(CommonUtils.roundTo((System.currentTimeMillis() - st) / 1000.0, 3))});
        // Fills the fetched tiles from the response, then stores only those in the cache; tiles
        // that already had data are not stored again.
        MapTileObject.Initialize(LOG, fetchTiles, data);
        if (cache != null) {
            cache.store(fetchTiles);
        }
    }
    LOG.log(Level.INFO, "({0}) {1} tiles initialized, {2}s", 
            new Object[]{
                Thread.currentThread().getId(), 
                tiles.size(), 
                String.valueOf(CommonUtils.roundTo((System.currentTimeMillis() - t) / 1000.0, 3))});
}

}
