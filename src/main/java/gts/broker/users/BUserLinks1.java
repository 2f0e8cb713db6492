/*
 * Applies one setting map to an array of ids; the ids arrive as int[], Integer[] or List<Integer>,
 * and clone copies the array with Arrays.copyOf and the map with its own clone method.
 */
package gts.broker.users;

import gts.broker.BJSONMap;
import gts.broker.BObject;
import gts.broker.BUtilities;

import java.util.Arrays;
import java.util.List;

public class BUserLinks1 extends BObject {
    private static final long serialVersionUID = 0L;

    public int[] ids;
    public BJSONMap setting;

    public BUserLinks1(int[] ids, BJSONMap settting) {
        this.ids = ids;
        this.setting = settting;
    }

    public BUserLinks1(Integer[] ids, BJSONMap setting) {
        this.ids = BUtilities.getIntegerArray(ids);
        this.setting = setting;
    }

    public BUserLinks1(List<Integer> ids, BJSONMap setting) {
        this.ids = BUtilities.getIntegerArray(ids);
        this.setting = setting;
    }

    public BUserLinks1 clone() {
        // Each part is null-checked separately, so a null array or a null map stays null in the
        // copy.
        return new BUserLinks1(this.ids != null ? Arrays.copyOf(this.ids, this.ids.length) : null, this.setting != null ? this.setting.clone() : null);
    }
}
