/*
 * Fetches tile data for one request; TileLoader passes a comma-separated string of tile ids as the
 * parameter.
 */
package gts.common.map;

import gts.broker.maps.BMapTiles;

public interface MapLoaderAdapter {

public BMapTiles fetchTiles(Object fetchParameters);

}
