/*
 * Request that sets one transparency value, held as an int, on a set of zone ids. An int[] is
 * stored as the same array; Integer[] and List inputs pass through BUtilities.getIntegerArray.
 * clone duplicates a non-null id array with Arrays.copyOf, so the two objects do not share it.
 */
package gts.broker.zones;

import gts.broker.BObject;
import gts.broker.BUtilities;

import java.util.Arrays;
import java.util.List;

/**
 * Изменение прозрачности зон
 *
 */
public class BZoneEditTransparentColor extends BObject {
    private static final long serialVersionUID = 0L;

    public int[] ids;
    public int   transparent;

    public BZoneEditTransparentColor(int[] ids, int transparent) {
        this.ids = ids;
        this.transparent = transparent;
    }

    public BZoneEditTransparentColor(Integer[] ids, int transparent) {
        this.ids = BUtilities.getIntegerArray(ids);
        this.transparent = transparent;
    }

    public BZoneEditTransparentColor(List<Integer> ids, int transparent) {
        this.ids = BUtilities.getIntegerArray(ids);
        this.transparent = transparent;
    }

    public BZoneEditTransparentColor clone() {
        return new BZoneEditTransparentColor(ids != null ? Arrays.copyOf(ids, ids.length) : null, this.transparent);
    }
}
