/*
 * Joins an array of ids with one exitPopup value applied to each. The ids come as int[], Integer[]
 * or List<Integer>, and the two boxed forms are converted by BUtilities.getIntegerArray.
 */
package gts.broker.zones;

import gts.broker.BObject;
import gts.broker.BUtilities;

import java.util.Arrays;
import java.util.List;

public class BZonesProfileDeviceLinksExitPopup extends BObject
{
    private static final long serialVersionUID = 0L;

    public int[] ids;
    public boolean exitPopup;

    /**
     * This array is stored by reference, not copied; clone, in contrast, duplicates ids with
     * Arrays.copyOf and keeps null ids null.
     */
    public BZonesProfileDeviceLinksExitPopup(
        int[] ids,
        boolean exitPopup)
    {
        this.ids = ids;
        this.exitPopup = exitPopup;
    }

    public BZonesProfileDeviceLinksExitPopup(
        Integer[] ids,
        boolean exitPopup)
    {
        this.ids = BUtilities.getIntegerArray(ids);
        this.exitPopup = exitPopup;
    }

    public BZonesProfileDeviceLinksExitPopup(
        List<Integer> ids,
        boolean exitPopup)
    {
        this.ids = BUtilities.getIntegerArray(ids);
        this.exitPopup = exitPopup;
    }

    @Override
    public BZonesProfileDeviceLinksExitPopup clone()
    {
        return new BZonesProfileDeviceLinksExitPopup(
            ids != null ? Arrays.copyOf(ids, ids.length) : null,
            exitPopup);
    }
}
