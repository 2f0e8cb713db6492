/*
 * Holds an id array with two single-byte fields, flag and value, that are stored and cloned
 * unchanged; ids come in as int[], Integer[] or List<Integer>, with boxed input converted by
 * BUtilities.getIntegerArray.
 */
package gts.broker.users;

import gts.broker.BObject;
import gts.broker.BUtilities;

import java.util.Arrays;
import java.util.List;

public class BUserRouteLinks1 extends BObject {
    private static final long serialVersionUID = 0L;

    public int[] ids;
    public byte flag;
    public byte value;

    public BUserRouteLinks1(int[] ids, byte flag, byte value) {
        this.ids = ids;
        this.flag = flag;
        this.value = value;
    }

    public BUserRouteLinks1(Integer[] ids, byte flag, byte value) {
        this.ids = BUtilities.getIntegerArray(ids);
        this.flag = flag;
        this.value = value;
    }

    public BUserRouteLinks1(List<Integer> ids, byte flag, byte value) {
        this.ids = BUtilities.getIntegerArray(ids);
        this.flag = flag;
        this.value = value;
    }

    public BUserRouteLinks1 clone() {
        // Only ids needs copying; flag and value are primitives and are passed on as they are.
        return new BUserRouteLinks1(this.ids != null ? Arrays.copyOf(this.ids, this.ids.length) : null, this.flag, this.value);
    }
}
