/*
 * Bundles an array of ids with a single enterOn value shared by every id. Constructors accept
 * int[], Integer[] or List<Integer>, and the boxed forms go through BUtilities.getIntegerArray.
 */
package gts.broker.zones;

import gts.broker.BObject;
import gts.broker.BUtilities;

import java.util.Arrays;
import java.util.List;

public class BZonesProfileDeviceLinksEnterOn extends BObject
{
    private static final long serialVersionUID = 0L;

    public int[] ids;
    public boolean enterOn;

    /**
     * Stores the given array by reference, so the caller's edits show through; clone instead
     * copies it and passes null through as null.
     */
    public BZonesProfileDeviceLinksEnterOn(
        int[] ids,
        boolean enterOn)
    {
        this.ids = ids;
        this.enterOn = enterOn;
    }

    public BZonesProfileDeviceLinksEnterOn(
        Integer[] ids,
        boolean enterOn)
    {
        this.ids = BUtilities.getIntegerArray(ids);
        this.enterOn = enterOn;
    }

    public BZonesProfileDeviceLinksEnterOn(
        List<Integer> ids,
        boolean enterOn)
    {
        this.ids = BUtilities.getIntegerArray(ids);
        this.enterOn = enterOn;
    }

    @Override
    public BZonesProfileDeviceLinksEnterOn clone()
    {
        return new BZonesProfileDeviceLinksEnterOn(
            ids != null ? Arrays.copyOf(ids, ids.length) : null,
            enterOn);
    }
}
