/*
 * Holds an array of ids and one exitOn value for all of them, built from int[], Integer[] or
 * List<Integer>; the boxed inputs pass through BUtilities.getIntegerArray.
 */
package gts.broker.zones;

import gts.broker.BObject;
import gts.broker.BUtilities;

import java.util.Arrays;
import java.util.List;

public class BZonesProfileDeviceLinksExitOn extends BObject
{
    private static final long serialVersionUID = 0L;

    public int[] ids;
    public boolean exitOn;

    /**
     * Shares the passed array with the caller; clone gives the copy its own array via
     * Arrays.copyOf, or null if ids is null.
     */
    public BZonesProfileDeviceLinksExitOn(
        int[] ids,
        boolean exitOn)
    {
        this.ids = ids;
        this.exitOn = exitOn;
    }

    public BZonesProfileDeviceLinksExitOn(
        Integer[] ids,
        boolean exitOn)
    {
        this.ids = BUtilities.getIntegerArray(ids);
        this.exitOn = exitOn;
    }

    public BZonesProfileDeviceLinksExitOn(
        List<Integer> ids,
        boolean exitOn)
    {
        this.ids = BUtilities.getIntegerArray(ids);
        this.exitOn = exitOn;
    }

    @Override
    public BZonesProfileDeviceLinksExitOn clone()
    {
        return new BZonesProfileDeviceLinksExitOn(
            ids != null ? Arrays.copyOf(ids, ids.length) : null,
            exitOn);
    }
}
