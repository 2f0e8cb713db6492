package gts.common.map.cache;

import gts.broker.maps.BMapTiles;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

/**
 * One 256 px map tile: its place (map type, scale, index), its bounds in degrees and, once
 * loaded, the image bytes from the server and the decoded image.
 */
public class MapTileObject
{
	public int mapType;
	public int scale;
	public int indexX;
	public int indexY;
	public double minLon;
	public double maxLon;
	public double minLat;
	public double maxLat;
	/** Image bytes as the server sent them; null while not loaded. */
	public byte[] data;
	/** Decoded image; null while not loaded or when the bytes could not be decoded. */
	public BufferedImage tileImage;

	public MapTileObject()
	{
	}

	/**
	 * Id sent to the server: map type, scale, column and row joined by '_' (no commas, since ids
	 * are sent comma-separated).
	 */
	public String getId()
	{
		// This id is also the MapTileCache key. removeTypes reads the map type back from the text
		// before the first '_'.
		return mapType + "_" + scale + "_" + indexX + "_" + indexY;
	}

	/**
	 * Decodes data into tileImage. Undecodable bytes leave the image null.
	 */
	public void decode(Logger log)
	{
		// The image is cleared first so that a failed decode never leaves the previous image
		// behind.
		tileImage = null;
		if (data == null || data.length == 0)
			return;
		try
		{
			// ImageIO.read returns null when no reader knows the format. Then the image stays null
			// and nothing is logged.
			tileImage = ImageIO.read(new ByteArrayInputStream(data));
		}
		catch (IOException ex)
		{
			log.log(Level.WARNING, "tile " + getId() + " cannot be decoded", ex);
		}
	}

	/**
	 * Hands the server's answer to the tiles it was asked for: data[i] belongs to tiles[i].
	 * A missing answer or a null entry leaves the tile without data.
	 */
	public static void Initialize(Logger log, List tiles, BMapTiles mapTiles)
	{
		byte[][] data = (mapTiles != null ? mapTiles.data : null);
		for (int i = 0; i < tiles.size(); i++)
		{
			MapTileObject tile = (MapTileObject)tiles.get(i);
			// Extra data entries are ignored. Tiles beyond data.length get null, and decode then
			// clears their image.
			tile.data = (data != null && i < data.length ? data[i] : null);
			tile.decode(log);
		}
	}

	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof MapTileObject))
			return false;
		MapTileObject tile = (MapTileObject)obj;
		// Equality is by place alone; bounds and data are ignored. hashCode uses the same four
		// fields.
		return tile.mapType == mapType && tile.scale == scale && tile.indexX == indexX && tile.indexY == indexY;
	}

	@Override
	public int hashCode()
	{
		return ((mapType * 31 + scale) * 31 + indexX) * 31 + indexY;
	}

	@Override
	public String toString()
	{
		return getId();
	}
}
