/*
 * Pairs one user id with a list of device group ids, accepting the ids as a primitive array, a
 * boxed array or a list; boxed forms go through BUtilities.getIntegerArray, and clone gives the
 * copy its own array.
 */
package gts.broker.users;

import gts.broker.BObject;
import gts.broker.BUtilities;

import java.util.Arrays;
import java.util.List;

public class BUserDeviceGroupLinks0 extends BObject {
    private static final long serialVersionUID = 0L;

    public int userId;
    public int[] deviceGroupIds;

    /**
     * Keeps the passed array itself, so later changes made by the caller show through this object.
     */
    public BUserDeviceGroupLinks0(int userId, int[] deviceGroupIds) {
        this.userId = userId;
        this.deviceGroupIds = deviceGroupIds;
    }

    public BUserDeviceGroupLinks0(int userId, Integer[] deviceGroupIds) {
        this.userId = userId;
        this.deviceGroupIds = BUtilities.getIntegerArray(deviceGroupIds);
    }

    public BUserDeviceGroupLinks0(int userId, List<Integer> deviceGroupIds) {
        this.userId = userId;
        this.deviceGroupIds = BUtilities.getIntegerArray(deviceGroupIds);
    }

    public BUserDeviceGroupLinks0 clone() {
        return new BUserDeviceGroupLinks0(this.userId, this.deviceGroupIds != null ? Arrays.copyOf(this.deviceGroupIds, this.deviceGroupIds.length) : null);
    }
}
