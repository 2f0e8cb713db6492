package gts.common.map.cache;

import gts.broker.BPropertyChangeSupportDefault;
import gts.broker.maps.BMapTilesVer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Tile cache of the monitor: tile id to image bytes, the least recently used dropped beyond
 * MAX_TILES. It is read from FILE_NAME when created and written back by flush. The server's tile
 * set versions (google types 0-2, yandex types 3-4) are kept with it; a changed version drops
 * that provider's tiles.
 */
public class MapTileCache extends BPropertyChangeSupportDefault implements TileCache
{
	private static final Logger logger = Logger.getLogger("MapTileCache");

	// PROPERTIES
	public static final String MAP_TILE_CACHE_RESET_PROPERTY = "PROP_MAP_TILE_CACHE_RESET";

	public static final String FILE_NAME = "tiles.cache";
	public static final int MAX_TILES = 4096;

	private final File file;
	/**
	 * Access order (true): every get in lookup moves the tile to the newest end, so the eldest
	 * entry is always the least recently used one.
	 */
	private final LinkedHashMap tiles = new LinkedHashMap(256, 0.75f, true)
	{
		private static final long serialVersionUID = 0L;

		@Override
		protected boolean removeEldestEntry(Map.Entry eldest)
		{
			// Checked after each put, so the size peaks at MAX_TILES + 1 and falls straight back
			// to MAX_TILES.
			return size() > MAX_TILES;
		}
	};
	private String googleVersion;
	private String yandexVersion;
	private boolean dirty;
	private boolean destroyed;

	public MapTileCache()
	{
		this(new File(FILE_NAME));
	}

	public MapTileCache(File file)
	{
		this.file = file;
		load();
	}

	@Override
	public synchronized void lookup(List tiles)
	{
		for (Object o : tiles)
		{
			MapTileObject tile = (MapTileObject)o;
			if (tile.data == null)
			{
				// In an access-ordered map get reorders the entries, so lookup needs the lock just
				// as store does.
				byte[] data = (byte[])this.tiles.get(tile.getId());
				if (data != null)
				{
					tile.data = data;
					tile.decode(logger);
				}
			}
		}
	}

	@Override
	public synchronized void store(List tiles)
	{
		// After destroy the cache stays empty, and flush never writes it.
		if (destroyed)
			return;
		for (Object o : tiles)
		{
			MapTileObject tile = (MapTileObject)o;
			if (tile.data != null)
			{
				this.tiles.put(tile.getId(), tile.data);
				dirty = true;
			}
		}
	}

	/**
	 * Takes the server's tile set versions; tiles of a provider whose version changed are dropped.
	 * A null argument changes nothing.
	 */
	public void applyTileSettings(BMapTilesVer settings)
	{
		if (settings == null)
			return;
		boolean reset = false;
		// The event is fired after leaving the lock, so listeners never run while the cache is
		// locked.
		synchronized (this)
		{
			if (settings.google != null && !settings.google.equals(googleVersion))
			{
				// reset is only set when tiles were really removed. The new version still marks
				// the cache dirty so that the version itself gets written.
				reset |= removeTypes(0, 2);
				googleVersion = settings.google;
				dirty = true;
			}
			if (settings.yandex != null && !settings.yandex.equals(yandexVersion))
			{
				reset |= removeTypes(3, 4);
				yandexVersion = settings.yandex;
				dirty = true;
			}
		}
		if (reset)
			firePropertyChange(MAP_TILE_CACHE_RESET_PROPERTY, null, null);
	}

	private boolean removeTypes(int fromType, int toType)
	{
		boolean removed = false;
		// Removal goes through the iterator, because removing through the map during the loop
		// would throw ConcurrentModificationException.
		for (Iterator it = tiles.keySet().iterator(); it.hasNext();)
		{
			String id = (String)it.next();
			// The key's first '_' field is the map type, in the format of MapTileObject.getId. A
			// key with no '_' makes substring throw.
			int type = Integer.parseInt(id.substring(0, id.indexOf('_')));
			if (type >= fromType && type <= toType)
			{
				it.remove();
				removed = true;
			}
		}
		return removed;
	}

	private void load()
	{
		// With no file the versions stay null, so the first non-null version from the server
		// counts as a change.
		if (!file.isFile())
			return;
		try (ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file))))
		{
			// The read order must match flush: Google version, Yandex version, then the map.
			googleVersion = (String)in.readObject();
			yandexVersion = (String)in.readObject();
			// putAll goes through removeEldestEntry, so a file with more than MAX_TILES entries
			// keeps only the last ones in the stored map's iteration order.
			tiles.putAll((Map)in.readObject());
		}
		catch (IOException | ClassNotFoundException | ClassCastException ex)
		{
			logger.log(Level.WARNING, "tile cache " + file + " is not readable, starting empty", ex);
			// A failed read can leave a half-filled map, so everything is reset to the state of an
			// absent file.
			tiles.clear();
			googleVersion = null;
			yandexVersion = null;
		}
	}

	/** Writes the cache to its file when it changed since the last write. */
	public synchronized void flush()
	{
		// A destroyed cache is never written, so its emptied map does not overwrite the file.
		if (!dirty || destroyed)
			return;
		try (ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(file))))
		{
			out.writeObject(googleVersion);
			out.writeObject(yandexVersion);
			// The tiles are copied into a plain HashMap. The anonymous subclass is an inner class
			// that refers to this cache and would drag it into the stream.
			out.writeObject(new HashMap(tiles));
			// If writing an object throws, dirty stays set and a later flush tries again.
			dirty = false;
		}
		catch (IOException ex)
		{
			logger.log(Level.WARNING, "tile cache " + file + " cannot be written", ex);
		}
	}

	/** Empties the cache in memory; it takes no more tiles. */
	public synchronized void destroy()
	{
		destroyed = true;
		tiles.clear();
	}
}
