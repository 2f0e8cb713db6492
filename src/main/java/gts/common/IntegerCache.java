/*
 * Caches Integer values by property name and stores each one as its decimal toString text.
 */
package gts.common;

class IntegerCache extends TypedCache {
	IntegerCache(UIProperties cache) {
		super(cache);
	}

	public String formatInteger(Integer value) {
		return ((value != null) ? value.toString() : null);
	}

	public Integer parseInteger(String str) {
		// Unparsable text, such as "12x" or a value beyond int range, yields null just like a
		// missing property.
		if (str != null) {
			try {
				return (Integer.valueOf(str));
			} catch (NumberFormatException e) {
			}
		}

		return (null);
	}

	@Override
	public Object deserialize(String str) {
		return (parseInteger(str));
	}

	@Override
	public String serialize(Object value) {
		return (formatInteger((Integer) value));
	}
}
