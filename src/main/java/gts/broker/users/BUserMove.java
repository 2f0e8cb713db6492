/*
 * Names a set of ids and one target manager id, accepting the ids as int[], Integer[] or
 * List<Integer> and converting the last two forms with BUtilities.getIntegerArray.
 */
package gts.broker.users;

import gts.broker.BObject;
import gts.broker.BUtilities;

import java.util.Arrays;
import java.util.List;

public class BUserMove extends BObject {
    private static final long serialVersionUID = 0L;

    public int[] ids;
    public int managerId;

    public BUserMove(int[] ids, int managerId) {
        this.ids = ids;
        this.managerId = managerId;
    }

    public BUserMove(Integer[] ids, int managerId) {
        this.ids = BUtilities.getIntegerArray(ids);
        this.managerId = managerId;
    }

    public BUserMove(List<Integer> ids, int managerId) {
        this.ids = BUtilities.getIntegerArray(ids);
        this.managerId = managerId;
    }

    public BUserMove clone() {
        // The clone gets a fresh copy of ids; a null array stays null.
        return new BUserMove(this.ids != null ? Arrays.copyOf(this.ids, this.ids.length) : null, this.managerId);
    }

}
