/*
 * Holds a set of ids with one edit flag, built from an int array, a boxed array or a list of
 * integers; the boxed and list forms are converted by BUtilities.getIntegerArray.
 */
package gts.broker.users;

import gts.broker.BObject;
import gts.broker.BUtilities;

import java.util.Arrays;
import java.util.List;

public class BUserDeviceGroupLinks1 extends BObject {
    private static final long serialVersionUID = 0L;

    public int[] ids;
    public boolean edit;

    public BUserDeviceGroupLinks1(int[] ids, boolean edit) {
        this.ids = ids;
        this.edit = edit;
    }

    public BUserDeviceGroupLinks1(Integer[] ids, boolean edit) {
        this.ids = BUtilities.getIntegerArray(ids);
        this.edit = edit;
    }

    public BUserDeviceGroupLinks1(List<Integer> ids, boolean edit) {
        this.ids = BUtilities.getIntegerArray(ids);
        this.edit = edit;
    }

    public BUserDeviceGroupLinks1 clone() {
        // Arrays.copyOf gives the clone a separate array of the same length; a null array stays
        // null.
        return new BUserDeviceGroupLinks1(this.ids != null ? Arrays.copyOf(this.ids, this.ids.length) : null, this.edit);
    }
}
