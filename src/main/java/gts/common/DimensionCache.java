/*
 * Caches Dimension values by property name. Each width and height pair is converted to and from
 * stored text through the CommonUtils helpers.
 */
package gts.common;

import java.awt.Dimension;

class DimensionCache extends TypedCache {
	DimensionCache(UIProperties cache) {
		super(cache);
	}

	public String formatDimension(Dimension value) {
		return (CommonUtils.dimensionToString(value));
	}

	public Dimension parseDimension(String str) {
		return (CommonUtils.toDimension(str));
	}

	@Override
	public Object deserialize(String str) {
		return (parseDimension(str));
	}

	@Override
	public String serialize(Object value) {
		return (formatDimension((Dimension) value));
	}
}
