/*
 * Couples an array of ids with one enterPopup value for the whole array. The ids can arrive as
 * int[], Integer[] or List<Integer>, and the latter two are turned into int[] by
 * BUtilities.getIntegerArray.
 */
package gts.broker.zones;

import gts.broker.BObject;
import gts.broker.BUtilities;

import java.util.Arrays;
import java.util.List;

public class BZonesProfileDeviceLinksEnterPopup extends BObject
{
    private static final long serialVersionUID = 0L;

    public int[] ids;
    public boolean enterPopup;

    /**
     * No copy is made of this array, whereas clone copies ids with Arrays.copyOf and leaves a null
     * array null.
     */
    public BZonesProfileDeviceLinksEnterPopup(
        int[] ids,
        boolean enterPopup)
    {
        this.ids = ids;
        this.enterPopup = enterPopup;
    }

    public BZonesProfileDeviceLinksEnterPopup(
        Integer[] ids,
        boolean enterPopup)
    {
        this.ids = BUtilities.getIntegerArray(ids);
        this.enterPopup = enterPopup;
    }

    public BZonesProfileDeviceLinksEnterPopup(
        List<Integer> ids,
        boolean enterPopup)
    {
        this.ids = BUtilities.getIntegerArray(ids);
        this.enterPopup = enterPopup;
    }

    @Override
    public BZonesProfileDeviceLinksEnterPopup clone()
    {
        return new BZonesProfileDeviceLinksEnterPopup(
            ids != null ? Arrays.copyOf(ids, ids.length) : null,
            enterPopup);
    }
}
