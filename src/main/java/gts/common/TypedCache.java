/*
 * Base for the per-type caches: a map from property name to parsed value, backed by a UIProperties
 * store that holds the text form. A read that misses the map parses the stored text and remembers
 * the result. Writes update the map and the store together, and storing null removes the entry
 * from both.
 */
package gts.common;

import java.util.HashMap;

abstract class TypedCache extends HashMap {
	public TypedCache(UIProperties cache) {
		super();
		this.cache = cache;
	}

	public abstract String serialize(Object value);

	public abstract Object deserialize(String str);

	@Override
	public Object get(Object key) {
		Object value = super.get(key);

		// A null entry can't be told apart from absence, so every lookup of a missing key re-reads
		// and re-parses the property.
		if (value == null) {
			// Fall back to the backing properties and remember the parsed value
			value = deserialize(cache.getProperty(key.toString()));

			if (value != null) {
				// Passes false as the update flag, whereas store passes true when a caller writes
				// a new value.
				storeValue(key.toString(), value, false);
			}
		}

		return (value);
	}

	public Object store(String property, Object value) {
		return (storeValue(property, value, true));
	}

	private Object storeValue(String property, Object value, boolean updateCache) {
		Object existing = null;

		// A null value removes the entry instead, so put(key, null) clears both the map and the
		// backing property.
		if (value == null) {
			existing = remove(property);
		} else {
			synchronized (this) {
				existing = super.put(property, value);
			}

			cache.setProperty(property, serialize(value), updateCache);
		}

		return (existing);
	}

	@Override
	public Object remove(Object key) {
		if (key == null) {
			return (null);
		}

		Object existing = null;

		synchronized (this) {
			existing = super.remove(key);
		}

		// The backing property is cleared even when the map held no entry for this key.
		cache.updateProperty(key.toString(), null);
		return (existing);
	}

	@Override
	public Object put(Object key, Object value) {
		return (store((String) key, value));
	}

	final UIProperties cache;
}
