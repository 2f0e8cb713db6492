/*
 * Caches boolean arrays by property name. Each array is converted to and from its stored text
 * through CommonUtils, which keeps the backing properties in text form.
 */
package gts.common;

class BooleanArrayCache extends TypedCache {
	BooleanArrayCache(UIProperties cache) {
		super(cache);
	}

	public String formatBooleanArray(boolean[] value) {
		return (CommonUtils.booleanArrayToString(value));
	}

	public boolean[] parseBooleanArray(String str) {
		return (CommonUtils.toBooleanArray(str));
	}

	@Override
	public Object deserialize(String str) {
		return (parseBooleanArray(str));
	}

	@Override
	public String serialize(Object value) {
		return (formatBooleanArray((boolean[]) value));
	}
}
