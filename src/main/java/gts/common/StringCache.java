/*
 * Caches String values by property name; both directions pass the text through unchanged.
 */
package gts.common;

class StringCache extends TypedCache {
	StringCache(UIProperties cache) {
		super(cache);
	}

	public String format(String value) {
		return (value);
	}

	public String parse(String str) {
		return (str);
	}

	@Override
	public Object deserialize(String str) {
		return (parse(str));
	}

	@Override
	public String serialize(Object value) {
		return (format((String) value));
	}
}
