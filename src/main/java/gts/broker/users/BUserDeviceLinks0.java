/*
 * Bundles one user id with an array of device ids, accepted as int[], Integer[] or List<Integer>;
 * only the primitive constructor stores the array directly, and clone duplicates it so the copy
 * and the source can be changed independently.
 */
package gts.broker.users;

import gts.broker.BObject;
import gts.broker.BUtilities;

import java.util.Arrays;
import java.util.List;

public class BUserDeviceLinks0 extends BObject {
    private static final long serialVersionUID = 0L;

    public int userId;
    public int[] deviceIds;

    public BUserDeviceLinks0(int userId, int[] deviceIds) {
        this.userId = userId;
        this.deviceIds = deviceIds;
    }

    public BUserDeviceLinks0(int userId, Integer[] deviceIds) {
        this.userId = userId;
        this.deviceIds = BUtilities.getIntegerArray(deviceIds);
    }

    public BUserDeviceLinks0(int userId, List<Integer> deviceIds) {
        this.userId = userId;
        this.deviceIds = BUtilities.getIntegerArray(deviceIds);
    }

    /**
     * A null deviceIds array is passed through as null rather than copied.
     */
    public BUserDeviceLinks0 clone() {
        return new BUserDeviceLinks0(this.userId, this.deviceIds != null ? Arrays.copyOf(this.deviceIds, this.deviceIds.length) : null);
    }
}
