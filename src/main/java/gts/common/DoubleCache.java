/*
 * Caches Double values by property name and stores each one as its Double.toString text.
 */
package gts.common;

class DoubleCache extends TypedCache {
	DoubleCache(UIProperties cache) {
		super(cache);
	}

	public String formatDouble(Double value) {
		return ((value != null) ? value.toString() : null);
	}

	public Double parseDouble(String str) {
		// Text that Double.valueOf rejects, such as "abc", falls through to null, the same result
		// as a missing property.
		if (str != null) {
			try {
				return (Double.valueOf(str));
			} catch (NumberFormatException e) {
			}
		}

		return (null);
	}

	@Override
	public Object deserialize(String str) {
		return (parseDouble(str));
	}

	@Override
	public String serialize(Object value) {
		return (formatDouble((Double) value));
	}
}
