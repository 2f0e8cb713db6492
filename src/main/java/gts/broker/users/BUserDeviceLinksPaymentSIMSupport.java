/*
 * Pairs an id list with a single payment flag, taking the ids as int[], Integer[] or
 * List<Integer>; it defines no clone method of its own.
 */
package gts.broker.users;

import gts.broker.BObject;
import gts.broker.BUtilities;

import java.util.List;

public class BUserDeviceLinksPaymentSIMSupport extends BObject {
    private static final long serialVersionUID = 0L;

    public int[] ids;
    public boolean payment;

    /**
     * The int[] is stored by reference, not copied.
     */
    public BUserDeviceLinksPaymentSIMSupport(int[] ids, boolean payment) {
        this.ids = ids;
        this.payment = payment;
    }

    public BUserDeviceLinksPaymentSIMSupport(Integer[] ids, boolean payment) {
        this.ids = BUtilities.getIntegerArray(ids);
        this.payment = payment;
    }

    public BUserDeviceLinksPaymentSIMSupport(List<Integer> ids, boolean payment) {
        this.ids = BUtilities.getIntegerArray(ids);
        this.payment = payment;
    }
}
