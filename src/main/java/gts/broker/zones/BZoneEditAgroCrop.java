/*
 * Request that assigns one agricultural crop id to every zone listed in ids. The constructors take
 * ids as int[], kept by reference, or as Integer[] or List, converted through
 * BUtilities.getIntegerArray. clone copies a non-null id array with Arrays.copyOf.
 */
package gts.broker.zones;

import gts.broker.BObject;
import gts.broker.BUtilities;

import java.util.Arrays;
import java.util.List;

/**
 * Изменение идентификатора с/х культуры зон
 *
 */
public class BZoneEditAgroCrop extends BObject {
    private static final long serialVersionUID = 0L;

    public int[] ids;
    public int   agroCropId;

    public BZoneEditAgroCrop(int[] ids, int agroCropId) {
        this.ids = ids;
        this.agroCropId = agroCropId;
    }

    public BZoneEditAgroCrop(Integer[] ids, int agroCropId) {
        this.ids = BUtilities.getIntegerArray(ids);
        this.agroCropId = agroCropId;
    }

    public BZoneEditAgroCrop(List<Integer> ids, int agroCropId) {
        this.ids = BUtilities.getIntegerArray(ids);
        this.agroCropId = agroCropId;
    }

    public BZoneEditAgroCrop clone() {
        return new BZoneEditAgroCrop(ids != null ? Arrays.copyOf(ids, ids.length) : null, agroCropId);
    }
}
