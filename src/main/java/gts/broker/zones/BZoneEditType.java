/*
 * Request that sets one type byte on a set of zone ids. Ids arrive as int[], stored by reference,
 * or as Integer[] or List, converted through BUtilities.getIntegerArray. clone copies a non-null
 * id array with Arrays.copyOf.
 */
package gts.broker.zones;

import gts.broker.BObject;
import gts.broker.BUtilities;

import java.util.Arrays;
import java.util.List;

/**
 * Изменение типа зон
 *
 */
public class BZoneEditType extends BObject {
    private static final long serialVersionUID = 0L;

    public int[] ids;
    public byte  type;

    public BZoneEditType(int[] ids, byte type) {
        this.ids = ids;
        this.type = type;
    }

    public BZoneEditType(Integer[] ids, byte type) {
        this.ids = BUtilities.getIntegerArray(ids);
        this.type = type;
    }

    public BZoneEditType(List<Integer> ids, byte type) {
        this.ids = BUtilities.getIntegerArray(ids);
        this.type = type;
    }

    public BZoneEditType clone() {
        return new BZoneEditType(ids != null ? Arrays.copyOf(ids, ids.length) : null, this.type);
    }
}
