/*
 * Carries a list of ids with one payment flag that applies to all of them; the ids come in as
 * int[], Integer[] or List<Integer>, and boxed input is turned into int[] by
 * BUtilities.getIntegerArray.
 */
package gts.broker.users;

import gts.broker.BObject;
import gts.broker.BUtilities;

import java.util.Arrays;
import java.util.List;

public class BUserDeviceLinksPayment extends BObject {
    private static final long serialVersionUID = 0L;

    public int[] ids;
    public boolean payment;

    public BUserDeviceLinksPayment(int[] ids, boolean payment) {
        this.ids = ids;
        this.payment = payment;
    }

    public BUserDeviceLinksPayment(Integer[] ids, boolean payment) {
        this.ids = BUtilities.getIntegerArray(ids);
        this.payment = payment;
    }

    public BUserDeviceLinksPayment(List<Integer> ids, boolean payment) {
        this.ids = BUtilities.getIntegerArray(ids);
        this.payment = payment;
    }

    public BUserDeviceLinksPayment clone() {
        // Copies ids with Arrays.copyOf so the clone shares no array with this object.
        return new BUserDeviceLinksPayment(this.ids != null ? Arrays.copyOf(this.ids, this.ids.length) : null, this.payment);
    }
}
