/*
 * Links one root id to an array of manager ids, which may be given as int[], Integer[] or
 * List<Integer>; boxed input goes through BUtilities.getIntegerArray, and clone gives the copy its
 * own array.
 */
package gts.broker.users;

import gts.broker.BObject;
import gts.broker.BUtilities;

import java.util.Arrays;
import java.util.List;

public class BUserLinks0 extends BObject {
    private static final long serialVersionUID = 0L;

    public int rootId;
    public int[] managerIds;

    /**
     * The managerIds array is kept by reference, not copied.
     */
    public BUserLinks0(int rootId, int[] managerIds) {
        this.rootId = rootId;
        this.managerIds = managerIds;
    }

    public BUserLinks0(int rootId, Integer[] managerIds) {
        this.rootId = rootId;
        this.managerIds = BUtilities.getIntegerArray(managerIds);
    }

    public BUserLinks0(int rootId, List<Integer> managerIds) {
        this.rootId = rootId;
        this.managerIds = BUtilities.getIntegerArray(managerIds);
    }

    public BUserLinks0 clone() {
        return new BUserLinks0(this.rootId, this.managerIds != null ? Arrays.copyOf(this.managerIds, this.managerIds.length) : null);
    }
}
