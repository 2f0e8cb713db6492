/*
 * Caches Rectangle values by property name. Each rectangle is converted to and from the backing
 * text through the CommonUtils helpers.
 */
package gts.common;

import java.awt.Rectangle;

class RectangleCache extends TypedCache {
	RectangleCache(UIProperties cache) {
		super(cache);
	}

	public String formatRectangle(Rectangle value) {
		return (CommonUtils.rectangleToString(value));
	}

	public Rectangle parseRectangle(String str) {
		return (CommonUtils.toRectangle(str));
	}

	@Override
	public Object deserialize(String str) {
		return (parseRectangle(str));
	}

	@Override
	public String serialize(Object value) {
		return (formatRectangle((Rectangle) value));
	}
}
