package gts.common.map.cache;

import java.util.List;

/**
 * Store of loaded tiles. lookup fills the tiles it holds; store keeps the loaded ones.
 */
public interface TileCache
{
	/** Gives each MapTileObject of the list the data held for it, if any. */
	public void lookup(List tiles);

	/** Keeps the data of each MapTileObject of the list that has some. */
	public void store(List tiles);
}
