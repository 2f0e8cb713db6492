/*
 * Request that sets one radius value, as a double, on a set of zone ids. Ids come as int[], kept
 * as given, or as Integer[] or List, converted through BUtilities.getIntegerArray. clone copies a
 * non-null id array with Arrays.copyOf.
 */
package gts.broker.zones;

import gts.broker.BObject;
import gts.broker.BUtilities;

import java.util.Arrays;
import java.util.List;

/**
 * Изменение радиуса
 *
 */
public class BZoneEditRadius extends BObject {
    private static final long serialVersionUID = 0L;

    public int[]  ids;
    public double radius;

    public BZoneEditRadius(int[] ids, double radius) {
        this.ids = ids;
        this.radius = radius;
    }

    public BZoneEditRadius(Integer[] ids, double radius) {
        this.ids = BUtilities.getIntegerArray(ids);
        this.radius = radius;
    }

    public BZoneEditRadius(List<Integer> ids, double radius) {
        this.ids = BUtilities.getIntegerArray(ids);
        this.radius = radius;
    }

    public BZoneEditRadius clone() {
        return new BZoneEditRadius(ids != null ? Arrays.copyOf(ids, ids.length) : null, radius);
    }
}
