/*
 * Request that moves the listed zone ids into a target zones profile. An int[] is kept by
 * reference, while Integer[] and List inputs are converted through BUtilities.getIntegerArray.
 * clone copies a non-null id array with Arrays.copyOf, so the clone's ids change independently.
 */
package gts.broker.zones;

import gts.broker.BObject;
import gts.broker.BUtilities;

import java.util.Arrays;
import java.util.List;

/**
 * Перемещение зон в профиль
 *
 */
public class BZoneMove extends BObject {
    private static final long serialVersionUID = 0L;

    public int[] ids;
    public int   zonesProfileId;

    public BZoneMove(int[] ids, int zonesProfileId) {
        this.ids = ids;
        this.zonesProfileId = zonesProfileId;
    }

    public BZoneMove(Integer[] ids, int zonesProfileId) {
        this.ids = BUtilities.getIntegerArray(ids);
        this.zonesProfileId = zonesProfileId;
    }

    public BZoneMove(List<Integer> ids, int zonesProfileId) {
        this.ids = BUtilities.getIntegerArray(ids);
        this.zonesProfileId = zonesProfileId;
    }

    public BZoneMove clone() {
        return new BZoneMove(ids != null ? Arrays.copyOf(ids, ids.length) : null, this.zonesProfileId);
    }
}
