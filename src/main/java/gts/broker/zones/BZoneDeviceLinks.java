/*
 * Request to attach a set of devices to one zone, carrying the zone id and the device ids. Ids
 * arrive as int[], Integer[] or List, and the latter two are converted through
 * BUtilities.getIntegerArray. Externalization writes zoneId as an int and then the array through
 * BClasses, and readExternal restores them in that same order.
 */
package gts.broker.zones;

import gts.broker.BClasses;
import gts.broker.BObject;
import gts.broker.BUtilities;

import java.io.Externalizable;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Arrays;
import java.util.List;

/**
 * Добавление датчиков в зону
 *
 */
public class BZoneDeviceLinks extends BObject implements Externalizable {
    private static final long serialVersionUID = 0L;

    public static short CLASS_ID = 137;

    public int   zoneId;
    public int[] deviceIds;

    public BZoneDeviceLinks() {

    }

    public BZoneDeviceLinks(int zoneId, int[] deviceIds) {
        this.zoneId = zoneId;
        // The given array is kept by reference, so later changes the caller makes to it show
        // through here.
        this.deviceIds = deviceIds;
    }

    public BZoneDeviceLinks(int zoneId, Integer[] deviceIds) {
        this.zoneId = zoneId;
        this.deviceIds = BUtilities.getIntegerArray(deviceIds);
    }

    public BZoneDeviceLinks(int zoneId, List<Integer> deviceIds) {
        this.zoneId = zoneId;
        this.deviceIds = BUtilities.getIntegerArray(deviceIds);
    }

    public void writeExternal(ObjectOutput out) throws java.io.IOException {
        out.writeInt(this.zoneId);
        BClasses.writeIntegerArray(this.deviceIds, out);
    }

    public void readExternal(ObjectInput in) throws java.io.IOException, ClassNotFoundException {
        this.zoneId = in.readInt();
        this.deviceIds = BClasses.readIntegerArray(in);
    }

    public BZoneDeviceLinks clone() {
        // Arrays.copyOf gives the clone its own array of the same length, and a null array stays
        // null.
        return new BZoneDeviceLinks(zoneId, deviceIds != null ? Arrays.copyOf(deviceIds, deviceIds.length) : null);
    }
}
