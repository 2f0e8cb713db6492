package gts.common;

import gts.client.swing.GComponent;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Settings of the program, kept as text in a Properties object that IniWriter stores in app.ini.
 * Values are read and written as objects through one typed cache per value class; the class of
 * the value chooses its cache.
 */
public class UIProperties implements GComponent.PropertiesHelper {
	static final Logger LOG = Logger.getLogger("UIProperties");

	/**
	 * Number of changes not yet written to app.ini; IniWriter subtracts what it wrote.
	 */
	volatile int version;

	/**
	 * getProperty falls back to this defaults table, so removing a key makes its default.ini value
	 * readable again.
	 */
	final Properties properties = new Properties(loadDefaults());

	private final Map<Class<?>, TypedCache> caches = new LinkedHashMap<Class<?>, TypedCache>();

	private IniWriter writer;

	public UIProperties() {
		caches.put(Boolean.class, new BooleanCache(this));
		caches.put(Integer.class, new IntegerCache(this));
		caches.put(Long.class, new LongCache(this));
		caches.put(Double.class, new DoubleCache(this));
		caches.put(String.class, new StringCache(this));
		caches.put(Color.class, new ColorCache(this));
		caches.put(Font.class, new FontCache(this));
		caches.put(Point.class, new PointCache(this));
		caches.put(Dimension.class, new DimensionCache(this));
		caches.put(Rectangle.class, new RectangleCache(this));
		caches.put(Rectangle2D.Double.class, new Rectangle2DCache(this));
		caches.put(int[].class, new IntArrayCache(this));
		caches.put(boolean[].class, new BooleanArrayCache(this));
	}

	/**
	 * The values of the settings that the program reads without a default of its own, shipped in
	 * default.ini beside this class; app.ini overrides them and never stores them.
	 */
	private static Properties loadDefaults() {
		Properties defaults = new Properties();
		try (java.io.InputStream in = UIProperties.class.getResourceAsStream("default.ini")) {
			// A missing resource leaves the defaults empty instead of failing.
			if (in != null) {
				defaults.load(in);
			}
		} catch (IOException e) {
			LOG.log(Level.WARNING, "Error reading default.ini: ", e);
		}
		return defaults;
	}

	/**
	 * Reads app.ini from the working folder and starts the thread that writes changes back.
	 */
	public void initialize() {
		File file = new File("app.ini");

		// A missing app.ini is not an error, and only the defaults apply; on a read error the keys
		// loaded before it stay.
		if (file.exists()) {
			try (FileInputStream fis = new FileInputStream(file)) {
				properties.load(fis);
			} catch (IOException e) {
				LOG.log(Level.WARNING, String.format("Error reading file \"%s\": ", file.getName()), e);
			}
		}

		// Calling initialize again loads the file over the current keys but starts no second
		// writer.
		if (writer == null) {
			writer = new IniWriter(this);
			writer.setName("IniWriter");
			// As a daemon, this thread alone does not keep the JVM running.
			writer.setDaemon(true);
			writer.start();
		}
	}

	/**
	 * Drops the parsed values, so the next reads parse them again from the properties.
	 */
	public void reload() {
		for (TypedCache cache : caches.values()) {
			synchronized (cache) {
				cache.clear();
			}
		}
	}

	public String getProperty(String key) {
		return (properties.getProperty(key));
	}

	/**
	 * @param changed false when the text only mirrors what the properties already hold, which is
	 * not written again
	 */
	public void setProperty(String key, String value, boolean changed) {
		// A null value always counts as a change, even with changed false, because the key is
		// removed.
		if (value == null) {
			updateProperty(key, null);
			return;
		}

		properties.setProperty(key, value);

		if (changed) {
			changed();
		}
	}

	/**
	 * Sets or, with a null value, removes the text of a key and counts the change.
	 */
	public void updateProperty(String key, String value) {
		if (value != null) {
			properties.setProperty(key, value);
		} else {
			// Later reads of this key then get its default.ini value, if there is one.
			properties.remove(key);
		}

		changed();
	}

	private void changed() {
		// The increment runs under the lock because ++ on a volatile is not atomic; notifyAll also
		// needs the properties monitor held.
		synchronized (properties) {
			version++;
			properties.notifyAll();
		}
	}

	/**
	 * The cache of a class or of its nearest superclass that has one, so that subclasses such as
	 * ColorUIResource are stored as their base class.
	 */
	private TypedCache getCache(Class<?> clazz) {
		// Only superclasses are walked, not interfaces. ColorUIResource finds the Color cache,
		// while a Rectangle2D.Float or an Integer[] reaches Object and throws.
		for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
			TypedCache cache = caches.get(c);

			if (cache != null) {
				return (cache);
			}
		}

		throw new IllegalArgumentException("No settings of class " + clazz.getName());
	}

	@Override
	public <T> T getObject(String key, Class<T> clazz) {
		// Asking for a subclass reads through its base class's cache, and cast then throws unless
		// the stored object is of that subclass.
		return (clazz.cast(getCache(clazz).get(key)));
	}

	@Override
	public <T> T getObject(String key, Class<T> clazz, T defaultData) {
		T value = getObject(key, clazz);
		// A missing key and a stored null both give defaultData. The primitive overloads box their
		// default, so they never unbox a null.
		return ((value != null) ? value : defaultData);
	}

	/**
	 * Stores a value under the cache of its class; null removes the key.
	 */
	@Override
	public void setObject(String key, Object object) {
		put(key, object);
	}

	/**
	 * Stores a value under the cache of its class; null removes the key.
	 */
	public void put(String key, Object value) {
		if (value == null) {
			boolean removed = false;

			// Null removes the key from every cache that holds it.
			for (TypedCache cache : caches.values()) {
				if (cache.containsKey(key)) {
					cache.remove(key);
					removed = true;
				}
			}

			// When no cache holds the key, its text is removed here and counted as a change.
			if (!removed) {
				updateProperty(key, null);
			}
		} else {
			// The runtime class picks the cache, not the declared type of the caller.
			getCache(value.getClass()).put(key, value);
		}
	}

	public Boolean getBoolean(String key) {
		return (getObject(key, Boolean.class));
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		return (getObject(key, Boolean.class, defaultValue));
	}

	public Boolean getBoolean(String key, Boolean defaultValue) {
		return (getObject(key, Boolean.class, defaultValue));
	}

	public Integer getInteger(String key) {
		return (getObject(key, Integer.class));
	}

	public int getInteger(String key, int defaultValue) {
		return (getObject(key, Integer.class, defaultValue));
	}

	public Integer getInteger(String key, Integer defaultValue) {
		return (getObject(key, Integer.class, defaultValue));
	}

	public Double getDouble(String key) {
		return (getObject(key, Double.class));
	}

	public double getDouble(String key, double defaultValue) {
		return (getObject(key, Double.class, defaultValue));
	}

	public String getString(String key) {
		return (getObject(key, String.class));
	}

	public String getString(String key, String defaultValue) {
		return (getObject(key, String.class, defaultValue));
	}

	public Color getColor(String key) {
		return (getObject(key, Color.class));
	}

	public Color getColor(String key, Color defaultValue) {
		return (getObject(key, Color.class, defaultValue));
	}

	public Font getFont(String key) {
		return (getObject(key, Font.class));
	}

	public Font getFont(String key, Font defaultValue) {
		return (getObject(key, Font.class, defaultValue));
	}

	public Dimension getDimension(String key, Dimension defaultValue) {
		return (getObject(key, Dimension.class, defaultValue));
	}

	public Rectangle getRectangle(String key, Rectangle defaultValue) {
		return (getObject(key, Rectangle.class, defaultValue));
	}
}
