/*
 * Pairs an array of ids with one enterAlarm value that applies to all of them. The three
 * constructors take the ids as int[], Integer[] or List<Integer>, and the last two are converted
 * through BUtilities.getIntegerArray.
 */
package gts.broker.zones;

import gts.broker.BObject;
import gts.broker.BUtilities;

import java.util.Arrays;
import java.util.List;

public class BZonesProfileDeviceLinksEnterAlarm extends BObject
{
    private static final long serialVersionUID = 0L;

    public int[] ids;
    public boolean enterAlarm;

    /**
     * Keeps the caller's array without copying, unlike clone, which copies it and keeps null as
     * null.
     */
    public BZonesProfileDeviceLinksEnterAlarm(
        int[] ids,
        boolean enterAlarm)
    {
        this.ids = ids;
        this.enterAlarm = enterAlarm;
    }

    public BZonesProfileDeviceLinksEnterAlarm(
        Integer[] ids,
        boolean enterAlarm)
    {
        this.ids = BUtilities.getIntegerArray(ids);
        this.enterAlarm = enterAlarm;
    }

    public BZonesProfileDeviceLinksEnterAlarm(
        List<Integer> ids,
        boolean enterAlarm)
    {
        this.ids = BUtilities.getIntegerArray(ids);
        this.enterAlarm = enterAlarm;
    }

    @Override
    public BZonesProfileDeviceLinksEnterAlarm clone()
    {
        return new BZonesProfileDeviceLinksEnterAlarm(
            ids != null ? Arrays.copyOf(ids, ids.length) : null,
            enterAlarm);
    }
}
