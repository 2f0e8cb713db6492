/*
 * Request that applies one outline colour value to a set of zone ids. An int[] is stored by
 * reference, while Integer[] and List inputs are converted through BUtilities.getIntegerArray.
 * clone copies a non-null id array with Arrays.copyOf, so the original and the clone can be
 * changed separately.
 */
package gts.broker.zones;

import gts.broker.BObject;
import gts.broker.BUtilities;

import java.util.Arrays;
import java.util.List;

/**
 * Изменение цвета контура зон
 *
 */
public class BZoneEditOutlineColor extends BObject {
    private static final long serialVersionUID = 0L;

    public int[] ids;
    public int   outlineColor;

    public BZoneEditOutlineColor(int[] ids, int outlineColor) {
        this.ids = ids;
        this.outlineColor = outlineColor;
    }

    public BZoneEditOutlineColor(Integer[] ids, int outlineColor) {
        this.ids = BUtilities.getIntegerArray(ids);
        this.outlineColor = outlineColor;
    }

    public BZoneEditOutlineColor(List<Integer> ids, int outlineColor) {
        this.ids = BUtilities.getIntegerArray(ids);
        this.outlineColor = outlineColor;
    }

    public BZoneEditOutlineColor clone() {
        return new BZoneEditOutlineColor(ids != null ? Arrays.copyOf(ids, ids.length) : null, this.outlineColor);
    }
}
