/*
 * Caches TilePathObject instances in a four-level nest of raw HashMaps keyed by zoom, x, y and
 * finally the object's own indexY. putPathObject builds any missing level on demand, getPathObject
 * walks the levels read-only and returns null at the first absent or wrongly typed level, and
 * removePathObject deletes only the innermost entry. Both put and remove adjust a running count
 * and set a dirty flag, which a caller can read with isDirty and clear with resetDirty.
 */
package gts.common.map.cache;

import java.io.Serializable;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicLong;

public class TilePathCache implements Serializable
{
	private static final long serialVersionUID = 0L;

	/**
	 * Raw maps with boxed Integer keys at every level; the innermost map holds the TilePathObject
	 * values.
	 */
	private HashMap tiles = new HashMap(); //zoom->x->y->indexY->TilePathObject

	private AtomicLong count = new AtomicLong();

	/**
	 * Transient, so a deserialized cache starts with dirty false regardless of its state when it
	 * was written.
	 */
	private transient boolean dirty;

	public TilePathCache()
	{
	}

	public void clear()
	{
		tiles.clear();
		count.set(0);
		// Emptying the cache counts as a change.
		dirty = true;
	}

	public TilePathObject getPathObject(int zoom, int x, int y, int indexY)
	{
		TilePathObject pathObject = null;
		Object xObjects = tiles.get(zoom);
        if (xObjects != null && xObjects instanceof HashMap)
        {
	        Object yObjects = ((HashMap)xObjects).get(x);
	        if (yObjects != null && yObjects instanceof HashMap)
			{
				Object object = ((HashMap)yObjects).get(y);
				if (object != null && object instanceof HashMap)
				{
					// The int key is boxed to Integer, matching the boxed keys put stores.
					Object object2 = ((HashMap)object).get(indexY);
					if (object2 != null && object2 instanceof TilePathObject)
					{
						pathObject = (TilePathObject)object2;
					}//if
				}//if
			}//if
        }//if
		return pathObject;
	}

	public void putPathObject(int zoom, int x, int y, TilePathObject pathObject)
	{
		// A null object is ignored, so count and dirty stay unchanged.
		if (pathObject == null) return;

		Object xObjects = tiles.get(zoom);
        if (xObjects == null)
        {
	        xObjects = new HashMap();
	        // Each new level is inserted under a lock on its parent map, while the lookup just
	        // before it is unlocked.
	        synchronized(tiles)
	        {
		        tiles.put(zoom, xObjects);
	        }//synchronized
        }//if

        if (xObjects instanceof HashMap)
        {
	        Object yObjects = ((HashMap)xObjects).get(x);
	        if (yObjects == null)
	        {
		        yObjects = new HashMap();
		        synchronized(xObjects)
		        {
					((HashMap)xObjects).put(x, yObjects);
				}//synchronized
	        }//if

	        if (yObjects instanceof HashMap)
	        {
				Object object = ((HashMap)yObjects).get(y);
				if (object == null)
				{
					object = new HashMap();
					synchronized(yObjects)
					{
						((HashMap)yObjects).put(y, object);
					}//synchronized
				}//if

				if (object instanceof HashMap)
				{
					synchronized(object)
					{
						((HashMap)object).put(pathObject.indexY, pathObject);
						count.incrementAndGet();
						dirty = true;
					}//synchronized
				}//if
			}//if
        }//if
	}

	public TilePathObject removePathObject(int zoom, int x, int y, int indexY)
	{
		TilePathObject pathObject = null;
		Object xObjects = tiles.get(zoom);
        if (xObjects != null && xObjects instanceof HashMap)
        {
	        Object yObjects = ((HashMap)xObjects).get(x);
	        if (yObjects != null && yObjects instanceof HashMap)
			{
				Object object = ((HashMap)yObjects).get(y);
				if (object != null && object instanceof HashMap)
				{
					synchronized(object)
					{
						// Empty intermediate maps are left in place after removal.
						Object object2 = ((HashMap)object).remove(indexY);
						if (object2 != null && object2 instanceof TilePathObject)
						{
							count.decrementAndGet();
							dirty = true;
							// Count and dirty change only when a TilePathObject was actually
							// removed; otherwise the result is null.
							return (TilePathObject)object2;
						}//if
					}//synchronized
				}//if
			}//if
        }//if
		return pathObject;
	}

	public long getCount()
	{
		return count.get();
	}

	public boolean isDirty()
	{
		return dirty;
	}

	public void resetDirty()
	{
		dirty = false;
	}
}
