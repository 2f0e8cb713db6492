/*
 * Holds many user ids against one device id, taken as int[], Integer[] or List<Integer>, with the
 * boxed and list forms converted by BUtilities.getIntegerArray.
 */
package gts.broker.users;

import gts.broker.BObject;
import gts.broker.BUtilities;

import java.util.Arrays;
import java.util.List;

public class BUserDeviceLinks1 extends BObject {
    private static final long serialVersionUID = 0L;

    public int[] userIds;
    public int deviceId;

    /**
     * userIds is kept as the same array object the caller passed, so the caller's later changes to
     * it show here.
     */
    public BUserDeviceLinks1(int[] userIds, int deviceId) {
        this.userIds = userIds;
        this.deviceId = deviceId;
    }

    public BUserDeviceLinks1(Integer[] userIds, int deviceId) {
        this.userIds = BUtilities.getIntegerArray(userIds);
        this.deviceId = deviceId;
    }

    public BUserDeviceLinks1(List<Integer> userIds, int deviceId) {
        this.userIds = BUtilities.getIntegerArray(userIds);
        this.deviceId = deviceId;
    }

    public BUserDeviceLinks1 clone() {
        return new BUserDeviceLinks1(this.userIds != null ? Arrays.copyOf(this.userIds, this.userIds.length) : null, this.deviceId);
    }
}
