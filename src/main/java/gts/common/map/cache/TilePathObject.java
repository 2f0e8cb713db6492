package gts.common.map.cache;

import java.io.Serializable;

/**
 * Entry of TilePathCache, filed under its row index.
 */
public class TilePathObject implements Serializable
{
	/**
	 * A fixed id keeps stored instances readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = 0L;

	public int indexY;

	public TilePathObject()
	{
	}

	public TilePathObject(int indexY)
	{
		this.indexY = indexY;
	}
}
