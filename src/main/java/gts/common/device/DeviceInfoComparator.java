/*
 * Sorts BDeviceInfo entries by deviceId and then, within one device, by endDate, both compared as
 * doubles. For example, two entries of device 5 put the earlier endDate first. A null on either
 * side gives 0.
 */
package gts.common.device;

import gts.broker.devices.BDeviceInfo;

import java.util.Comparator;

public class DeviceInfoComparator implements Comparator {

    public int compareByDeviceInfo(BDeviceInfo o1, BDeviceInfo o2) {
        int compare = 0;
        if (o1 != null && o2 != null) {
            compare = Double.compare(o1.deviceId, o2.deviceId);
            if (compare == 0) {
                compare = Double.compare(o1.endDate, o2.endDate);
            }
        }
        return compare;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByDeviceInfo((BDeviceInfo) o1, (BDeviceInfo) o2);
    }
}
