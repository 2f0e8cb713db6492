/*
 * Groups an array of ids with a single exitAlarm value covering each of them. Three constructors
 * take int[], Integer[] or List<Integer>, and the boxed forms are converted via
 * BUtilities.getIntegerArray.
 */
package gts.broker.zones;

import gts.broker.BObject;
import gts.broker.BUtilities;

import java.util.Arrays;
import java.util.List;

public class BZonesProfileDeviceLinksExitAlarm extends BObject
{
    private static final long serialVersionUID = 0L;

    public int[] ids;
    public boolean exitAlarm;

    /**
     * The caller's array is kept as is, so it stays shared; clone ends that sharing by copying
     * ids, and a null array stays null.
     */
    public BZonesProfileDeviceLinksExitAlarm(
        int[] ids,
        boolean exitAlarm)
    {
        this.ids = ids;
        this.exitAlarm = exitAlarm;
    }

    public BZonesProfileDeviceLinksExitAlarm(
        Integer[] ids,
        boolean exitAlarm)
    {
        this.ids = BUtilities.getIntegerArray(ids);
        this.exitAlarm = exitAlarm;
    }

    public BZonesProfileDeviceLinksExitAlarm(
        List<Integer> ids,
        boolean exitAlarm)
    {
        this.ids = BUtilities.getIntegerArray(ids);
        this.exitAlarm = exitAlarm;
    }

    @Override
    public BZonesProfileDeviceLinksExitAlarm clone()
    {
        return new BZonesProfileDeviceLinksExitAlarm(
            ids != null ? Arrays.copyOf(ids, ids.length) : null,
            exitAlarm);
    }
}
