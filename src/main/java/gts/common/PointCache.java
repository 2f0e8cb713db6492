/*
 * Caches Point values by property name. The conversion between each x and y pair and the stored
 * text goes through CommonUtils.
 */
package gts.common;

import java.awt.Point;

class PointCache extends TypedCache {
	PointCache(UIProperties cache) {
		super(cache);
	}

	public String formatPoint(Point value) {
		return (CommonUtils.pointToString(value));
	}

	public Point parsePoint(String str) {
		return (CommonUtils.toPoint(str));
	}

	@Override
	public Object deserialize(String str) {
		return (parsePoint(str));
	}

	@Override
	public String serialize(Object value) {
		return (formatPoint((Point) value));
	}
}
