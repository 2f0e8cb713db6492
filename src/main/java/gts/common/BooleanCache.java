/*
 * Caches Boolean values by property name and stores each one as the text "1" or "0" in the backing
 * properties.
 */
package gts.common;

class BooleanCache extends TypedCache {
	BooleanCache(UIProperties cache) {
		super(cache);
	}

	public String formatBoolean(Boolean value) {
		return ((value != null) ? (value.booleanValue() ? "1" : "0") : null);
	}

	public Boolean parseBoolean(String str) {
		// Any non-null text other than exactly "1" parses as false, so "true" reads back as false.
		return ((str != null) ? Boolean.valueOf(str.equals("1")) : null);
	}

	@Override
	public Object deserialize(String str) {
		return (parseBoolean(str));
	}

	@Override
	public String serialize(Object value) {
		return (formatBoolean((Boolean) value));
	}
}
