/*
 * Caches Color values by property name. The conversion to and from the text in the backing
 * properties is delegated to CommonUtils.
 */
package gts.common;

import java.awt.Color;

class ColorCache extends TypedCache {
	ColorCache(UIProperties cache) {
		super(cache);
	}

	public String formatColor(Color value) {
		return (CommonUtils.colorToString(value));
	}

	public Color parseColor(String str) {
		return (CommonUtils.toColor(str));
	}

	@Override
	public Object deserialize(String str) {
		return (parseColor(str));
	}

	@Override
	public String serialize(Object value) {
		return (formatColor((Color) value));
	}
}
