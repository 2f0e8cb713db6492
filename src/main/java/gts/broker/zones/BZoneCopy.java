/*
 * Request that names a target zones profile and the ids of the zones to copy into it. The three
 * constructors accept a primitive array, stored as is, or an Integer array or List, which
 * BUtilities.getIntegerArray converts. clone copies a non-null id array with Arrays.copyOf, so the
 * clone's array can change without affecting the original.
 */
package gts.broker.zones;

import gts.broker.BObject;
import gts.broker.BUtilities;

import java.util.Arrays;
import java.util.List;

/**
 * Копирование зон в профиль
 *
 */
public class BZoneCopy extends BObject {
    private static final long serialVersionUID = 0L;

    public int   zonesProfileId;
    public int[] ids;

    public BZoneCopy(int zonesProfileId, int[] ids) {
        this.zonesProfileId = zonesProfileId;
        this.ids = ids;
    }

    public BZoneCopy(int zonesProfileId, Integer[] ids) {
        this.zonesProfileId = zonesProfileId;
        this.ids = BUtilities.getIntegerArray(ids);
    }

    public BZoneCopy(int zonesProfileId, List<Integer> ids) {
        this.zonesProfileId = zonesProfileId;
        this.ids = BUtilities.getIntegerArray(ids);
    }

    public BZoneCopy clone() {
        return new BZoneCopy(zonesProfileId, ids != null ? Arrays.copyOf(ids, ids.length) : null);
    }
}
