/*
 * Caches Font values by property name. The text in the backing properties is produced and parsed
 * by CommonUtils.
 */
package gts.common;

import java.awt.Font;

class FontCache extends TypedCache {
	FontCache(UIProperties cache) {
		super(cache);
	}

	public String formatFont(Font value) {
		return (CommonUtils.fontToString(value));
	}

	public Font parseFont(String str) {
		return (CommonUtils.toFont(str));
	}

	@Override
	public Object deserialize(String str) {
		return (parseFont(str));
	}

	@Override
	public String serialize(Object value) {
		return (formatFont((Font) value));
	}
}
