/*
 * Caches int arrays by property name. Each array is converted to and from its stored text through
 * CommonUtils.
 */
package gts.common;

class IntArrayCache extends TypedCache {
	IntArrayCache(UIProperties cache) {
		super(cache);
	}

	public String formatIntArray(int[] value) {
		return (CommonUtils.intArrayToString(value));
	}

	public int[] parseIntArray(String str) {
		return (CommonUtils.toIntArray(str));
	}

	@Override
	public Object deserialize(String str) {
		return (parseIntArray(str));
	}

	@Override
	public String serialize(Object value) {
		return (formatIntArray((int[]) value));
	}
}
