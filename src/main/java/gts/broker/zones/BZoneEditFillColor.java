/*
 * Request that applies one fill colour value to a set of zone ids. Ids can be supplied as int[],
 * stored as the same array, or as Integer[] or List, converted by BUtilities.getIntegerArray.
 * clone duplicates a non-null id array, so edits to one copy do not reach the other.
 */
package gts.broker.zones;

import gts.broker.BObject;
import gts.broker.BUtilities;

import java.util.Arrays;
import java.util.List;

/**
 * Изменение цвета заполнения зон
 *
 */
public class BZoneEditFillColor extends BObject {
    private static final long serialVersionUID = 0L;

    public int[] ids;
    public int   fillColor;

    public BZoneEditFillColor(int[] ids, int fillColor) {
        this.ids = ids;
        this.fillColor = fillColor;
    }

    public BZoneEditFillColor(Integer[] ids, int fillColor) {
        this.ids = BUtilities.getIntegerArray(ids);
        this.fillColor = fillColor;
    }

    public BZoneEditFillColor(List<Integer> ids, int fillColor) {
        this.ids = BUtilities.getIntegerArray(ids);
        this.fillColor = fillColor;
    }

    public BZoneEditFillColor clone() {
        return new BZoneEditFillColor(ids != null ? Arrays.copyOf(ids, ids.length) : null, this.fillColor);
    }
}
