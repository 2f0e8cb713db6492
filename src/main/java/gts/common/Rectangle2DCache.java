/*
 * Caches Rectangle2D.Double values by property name. The conversion goes through CommonUtils, and
 * serialize accepts only Rectangle2D.Double objects because of its cast.
 */
package gts.common;

import java.awt.geom.Rectangle2D;

class Rectangle2DCache extends TypedCache {
	Rectangle2DCache(UIProperties cache) {
		super(cache);
	}

	public String formatRectangle2D(Rectangle2D.Double value) {
		return (CommonUtils.rectangle2DToString(value));
	}

	public Rectangle2D.Double parseRectangle2D(String str) {
		return (CommonUtils.toRectangle2D(str));
	}

	@Override
	public Object deserialize(String str) {
		return (parseRectangle2D(str));
	}

	@Override
	public String serialize(Object value) {
		return (formatRectangle2D((Rectangle2D.Double) value));
	}
}
