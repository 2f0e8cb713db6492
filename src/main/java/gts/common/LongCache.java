/*
 * Caches Long values by property name and stores each one as its decimal toString text.
 */
package gts.common;

class LongCache extends TypedCache {
	LongCache(UIProperties cache) {
		super(cache);
	}

	public String formatLong(Long value) {
		return ((value != null) ? value.toString() : null);
	}

	public Long parseLong(String str) {
		// Malformed or out-of-range text yields null, so a bad entry reads the same as a missing
		// one.
		if (str != null) {
			try {
				return (Long.valueOf(str));
			} catch (NumberFormatException e) {
			}
		}

		return (null);
	}

	@Override
	public Object deserialize(String str) {
		return (parseLong(str));
	}

	@Override
	public String serialize(Object value) {
		return (formatLong((Long) value));
	}
}
